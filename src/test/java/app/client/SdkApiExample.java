/*
 * Runs one whole chat against the local ChatServer and prints each outcome: init, open a dialog,
 * send a line, have the agent reply and poll it into local storage, query the visitor status, then
 * end the dialog. Every step waits on one shared reference that print then clears.
 */
package app.client;

import app.client.callback.DialogCallback;
import app.client.callback.MapCallback;
import app.client.listener.InitCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ChatServer;

/**
 * The SDK as an app uses it, against the stand-in chat server: mvn -q test -Dtest=SdkApiExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkApiExample {

	@Test
	public void chat() throws Exception {
		ChatServer server = new ChatServer("1001", "key-1", "客服小王");
		// Set before the SdkApi is built, so its requests go to this local server.
		System.setProperty("sdk.baseUrl", server.url());
		SdkSession session = new SdkSession();
		SdkApi api = new SdkApi(RuntimeEnvironment.getApplication(), session);
		AtomicReference<Object> step = new AtomicReference<>();

		api.initSdk("key-1", "1001", new InitCallback() {
			public void onSuccess() { step.set("onSuccess"); }
			public void onFailure(int code, String msg) { step.set("onFailure " + code + " " + msg); }
		});
		print("initSdk", step);

		api.openDialog(new DialogCallback() {
			public void onFinish() { step.set("onFinish, recId " + session.getRecId()); }
			public void onFailure() { step.set("onFailure"); }
		});
		print("openDialog", step);

		api.sendMessage("你好，我想问一下发货时间", new MapCallback() {
			public void onSuccess(Map data) { step.set(data); }
			public void onFailure(String msg) { step.set(msg); }
		});
		print("sendMessage", step);

		// Queues an agent reply for the dialog opened above, so requestMessage has something to
		// fetch.
		server.say(session.getRecId(), "您好，今天下单明天发货");
		api.requestMessage(() -> step.set("onFinish, saved locally: "
			+ cn.kuaishang.core.ChatRecordDao.getInstance(RuntimeEnvironment.getApplication()).queryRecords(null)));
		print("requestMessage", step);

		api.queryVisitorStatus("", saved -> step.set("onResult " + saved));
		print("queryVisitorStatus", step);

		api.endDialog();
		// endDialog takes no callback, so the example polls hasSession until it turns false.
		SdkApiTest.await(() -> !api.hasSession());
		System.out.println("endDialog: hasSession " + api.hasSession());
		server.close();
	}

	private static void print(String call, AtomicReference<Object> step) {
		// Callbacks arrive on the main looper, which await idles until this step is set;
		// getAndSet(null) readies the reference for the next call.
		SdkApiTest.await(() -> step.get() != null);
		System.out.println(call + ": " + step.getAndSet(null));
	}
}
