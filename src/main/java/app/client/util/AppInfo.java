/*
 * Static helpers that read app and device details through ValueUtils.asString, so a missing value
 * becomes an empty string; log writes at info level under the tag KSHttp.
 */
package app.client.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * 应用和设备信息；每个值都放进表单，所以缺少时为 ""
 */
public class AppInfo {

	public static String getAppName(Context context) {
		return ValueUtils.asString(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getAppVersion(Context context) {
		try{
			return ValueUtils.asString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		}catch(Exception e){
			return "";
		}
	}

	public static String getSystemVersion() { return ValueUtils.asString(Build.VERSION.RELEASE); }
	public static String getDeviceBrand() { return ValueUtils.asString(Build.BRAND); }
	public static String getDeviceModel() { return ValueUtils.asString(Build.MODEL); }

	public static void log(String msg) {
		Log.i("KSHttp", msg);
	}
}
