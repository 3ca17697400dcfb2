/*
 * Keeps chat lines in a local SQLite table keyed by localId, with columns matching ChatMessage's
 * fields. getInstance shares one helper per application context; saveRecords upserts a batch in
 * one transaction, queryRecords returns rows as maps filtered by equal column values, and
 * deleteRecord removes one row by key.
 */
package cn.kuaishang.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.client.model.ChatMessage;
import app.client.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 本地聊天记录，按 localId 保存
 */
public class ChatRecordDao extends SQLiteOpenHelper {

	private static final String TABLE = "chat_record";
	/**
	 * Shared helper, replaced when getInstance gets a different application context.
	 */
	private static ChatRecordDao instance;

	private final Context context;

	private ChatRecordDao(Context context) {
		super(context, "sdk_chat.db", null, 1);
		this.context = context;
	}

	/** one instance for the application */
	public static synchronized ChatRecordDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Any Context of the same application maps to one helper; a different application context
		// creates a new one.
		if(instance == null || instance.context != app) instance = new ChatRecordDao(app);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (localId TEXT PRIMARY KEY, recId INTEGER, compId INTEGER,"
			+ " senderId INTEGER, visitorId TEXT, senderName TEXT, recType INTEGER, recContent TEXT, addTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts or replaces all messages in one transaction; a message without localId gets a new one.
	 */
	public boolean saveRecords(List<ChatMessage> messages) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try{
			for(ChatMessage msg : messages){
				// Sets the ID on the caller's object too, so the caller can later delete by it, as
				// ChatRecordDaoTest does.
				if(ValueUtils.isEmpty(msg.getLocalId())) msg.setLocalId(UUID.randomUUID().toString());
				ContentValues values = new ContentValues();
				values.put("localId", msg.getLocalId());
				values.put("recId", msg.getRecId());
				values.put("compId", msg.getCompId());
				values.put("senderId", msg.getSenderId());
				values.put("visitorId", msg.getVisitorId());
				values.put("senderName", msg.getSenderName());
				values.put("recType", msg.getRecType());
				values.put("recContent", msg.getRecContent());
				values.put("addTime", msg.getAddTime());
				// CONFLICT_REPLACE makes a repeated localId overwrite the earlier row instead of
				// failing.
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Without this call endTransaction rolls back, so an exception on any message leaves
			// none of the batch stored and the method returns false.
			db.setTransactionSuccessful();
			return true;
		}catch(Exception e){
			return false;
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * Rows whose columns equal cond's values, every row for a null cond.
	 */
	public List queryRecords(Map cond) {
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		if(cond != null){
			for(Object key : cond.keySet()){
				where.append(where.length() == 0 ? "" : " AND ").append(key).append("=?");
				args.add(ValueUtils.asString(cond.get(key)));
			}
		}
		List rows = new ArrayList();
		// An empty or null filter passes a null selection, which selects every row.
		Cursor c = getReadableDatabase().query(TABLE, null, where.length() == 0 ? null : where.toString(),
			args.toArray(new String[0]), null, null, null);
		try{
			while(c.moveToNext()){
				HashMap row = new HashMap();
				for(int i=0;i<c.getColumnCount();i++){
					String name = c.getColumnName(i);
					// recId is read as a Long for its 64-bit range, other integer columns as
					// Integer, everything else as a String; so row values compare equal to 7L and
					// 1.
					Object value = c.isNull(i) ? null : name.equals("recId") ? (Object) c.getLong(i)
						: c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getInt(i) : c.getString(i);
					row.put(name, value);
				}
				rows.add(row);
			}
		}finally{
			c.close();
		}
		return rows;
	}

	public void deleteRecord(String localId) {
		getWritableDatabase().delete(TABLE, "localId=?", new String[]{localId});
	}
}
