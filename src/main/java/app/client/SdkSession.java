package app.client;

import android.content.Context;
import android.content.SharedPreferences;

import app.client.util.ValueUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The state SdkApi's calls share: the config and app info from initSdk, and the current dialog
 * from openDialog, bindVip or consultGoods.
 */
public class SdkSession {

	private Map config;
	private Map appInfo;
	private Map visitor;
	private Map visitorInfo;
	private String chatWinSign;
	private List customers;
	private String recId;

	/** key of the current config as a String, null when unset */
	public String getString(String key) {
		Object value = config == null ? null : config.get(key);
		return value == null ? null : value.toString();
	}

	public void setConfig(Map config) { this.config = config; }
	public Map getAppInfo() { return appInfo; }
	public void setAppInfo(Map appInfo) { this.appInfo = appInfo; }
	/**
	 * recId is kept as text and parsed on each call: null when unset or empty,
	 * NumberFormatException when not numeric.
	 */
	public Long getRecId() { return ValueUtils.toLong(recId); }
	public void setRecId(String recId) { this.recId = recId; }
	public void setVisitorInfo(Map visitorInfo) { this.visitorInfo = visitorInfo; }
	public void setChatWinSign(String chatWinSign) { this.chatWinSign = chatWinSign; }
	public void setCustomers(List customers) { this.customers = customers; }

	/**
	 * The visitor's "recId", where the map holds one, becomes the current dialog.
	 */
	public void setVisitor(Map visitor) {
		this.visitor = visitor;
		// A map without "recId" leaves the current dialog as it was; a null "recId" becomes "", so
		// hasSession turns false.
		if(visitor != null && visitor.containsKey("recId")) setRecId(ValueUtils.asString(visitor.get("recId")));
	}

	/**
	 * 本设备的访客ID：第一次调用时生成，保存在 SharedPreferences 中
	 */
	public String getVisitorId(Context context) {
		// The ID is private to the app and lasts until its data is cleared; every later call
		// returns the stored value.
		SharedPreferences prefs = context.getSharedPreferences("app.client.sdk", Context.MODE_PRIVATE);
		String visitorId = prefs.getString("visitorId", null);
		if(visitorId == null){
			visitorId = UUID.randomUUID().toString();
			prefs.edit().putString("visitorId", visitorId).apply();
		}
		return visitorId;
	}

	/**
	 * True only for a non-empty recId.
	 */
	public boolean hasSession() {
		return !ValueUtils.isEmpty(recId);
	}
}
