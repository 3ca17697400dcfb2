/*
 * Turns a list of polled server message maps into ChatMessage objects and, when run, saves them
 * all in one batch through ChatRecordDao. Every message gets this device's visitor ID from the
 * session rather than from the map.
 */
package app.client.task;

import android.content.Context;

import app.client.SdkSession;
import app.client.model.ChatMessage;
import app.client.util.ValueUtils;

import cn.kuaishang.core.ChatRecordDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 保存轮询得到的客服消息
 */
public class MessageProcessor implements Runnable {

	private Context context;
	private SdkSession session;
	/**
	 * Each item must be a Map; any other element throws ClassCastException in run.
	 */
	private List messages;

	public MessageProcessor(Context context, SdkSession session, List messages) {
		this.context = context;
		this.session = session;
		this.messages = messages;
	}

	@Override
	public void run() {
		List<ChatMessage> records = new ArrayList<ChatMessage>();
		for(Object item : messages){
			Map record = (Map) item;
			ChatMessage msg = new ChatMessage();
			// A non-numeric string here throws NumberFormatException and stops the whole batch
			// before anything is saved.
			msg.setCompId(ValueUtils.toInteger(record.get("compId")));
			msg.setSenderId(ValueUtils.toInteger(record.get("senderId")));
			msg.setRecId(ValueUtils.toLong(record.get("recId")));
			// The session reads this ID from SharedPreferences and creates it on first use.
			msg.setVisitorId(session.getVisitorId(context));
			msg.setRecType(ValueUtils.toInteger(record.get("recType")));
			msg.setRecContent(ValueUtils.asString(record.get("recContent")));
			msg.setSenderName(ValueUtils.asString(record.get("senderName")));
			msg.setAddTime(ValueUtils.asString(record.get("addTime")));
			msg.setLocalId(ValueUtils.asString(record.get("localId")));
			records.add(msg);
		}
		// One transaction for the whole list; a message without localId gets a fresh UUID inside
		// saveRecords.
		ChatRecordDao.getInstance(context).saveRecords(records);
	}
}
