/*
 * Drives each SdkApi call against a fresh ChatServer per test, whose URL goes in through the
 * sdk.baseUrl property. Callbacks run on the main looper, so every check waits with await, which
 * idles that looper until a condition holds. Helper callbacks put each result in an
 * AtomicReference: successes store their value, failures a "failure: " string or an error code.
 * Most tests call openChat first, because openDialog fails without a prior initSdk.
 */
package app.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.client.callback.DialogCallback;
import app.client.callback.MapCallback;
import app.client.callback.StringCallback;
import app.client.listener.InitCallback;
import app.client.model.GoodsInfo;
import app.client.model.VipInfo;

import cn.kuaishang.core.ChatRecordDao;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.ChatServer;

/** Each SdkApi job, as an app calls it, against the stand-in chat server. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {

	private ChatServer server;
	private Context context;
	private SdkSession session;
	private SdkApi api;

	@Before
	public void setUp() throws Exception {
		server = new ChatServer("1001", "key-1", "客服小王");
		// Each test starts a new server on its own URL, so the property is reset before the SdkApi
		// is built.
		System.setProperty("sdk.baseUrl", server.url());
		context = RuntimeEnvironment.getApplication();
		session = new SdkSession();
		api = new SdkApi(context, session);
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, so each server is stopped.
		server.close();
	}

	/** Idles the main looper until done, for ten seconds at most. */
	public static void await(BooleanSupplier done) {
		// Ten seconds from now; each pass runs queued main-thread work, then sleeps 10 ms so the
		// network threads can progress.
		long deadline = System.currentTimeMillis() + 10000;
		while(!done.getAsBoolean()){
			// Fails the test instead of hanging when a callback never comes.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper();
			try{ Thread.sleep(10); }catch(InterruptedException e){ throw new RuntimeException(e); }
		}
	}

	/** Waits for one callback's value. */
	private static Object result(AtomicReference<Object> value) {
		// Waits for a non-null value, so tests reusing one reference set it back to null before
		// each call.
		await(() -> value.get() != null);
		return value.get();
	}

	private static MapCallback mapCallback(AtomicReference<Object> value) {
		return new MapCallback() {
			public void onSuccess(Map data) { value.set(data); }
			public void onFailure(String msg) { value.set("failure: " + msg); }
		};
	}

	private static StringCallback stringCallback(AtomicReference<Object> value) {
		return new StringCallback() {
			public void onResult(String result) { value.set(result); }
			public void onFailure(String msg) { value.set("failure: " + msg); }
		};
	}

	private Object init(String appKey) {
		AtomicReference<Object> value = new AtomicReference<>();
		api.initSdk(appKey, "1001", new InitCallback() {
			public void onSuccess() { value.set("success"); }
			// Only the code is kept: 400 for a wrong key, -1 when the server is unreachable.
			public void onFailure(int code, String msg) { value.set(code); }
		});
		return result(value);
	}

	private Object openDialog() {
		AtomicReference<Object> value = new AtomicReference<>();
		api.openDialog(new DialogCallback() {
			public void onFinish() { value.set("finish"); }
			public void onFailure() { value.set("failure"); }
		});
		return result(value);
	}

	/**
	 * initSdk first, since openDialog fails without it.
	 */
	private void openChat() {
		init("key-1");
		openDialog();
	}

	private Map sendMessage(String content) {
		AtomicReference<Object> value = new AtomicReference<>();
		api.sendMessage(content, mapCallback(value));
		// The cast throws ClassCastException if the call failed, since failures store a String.
		return (Map) result(value);
	}

	private int localRows(int recType) {
		// Counts local rows by recType; in these tests 1 marks the visitor's sent line and 5 a
		// predicted question.
		return ChatRecordDao.getInstance(context).queryRecords(Map.of("recType", recType)).size();
	}

	@Test
	public void initSdkSucceedsOnlyWithTheRightKey() {
		assertEquals(400, init("wrong"));
		assertEquals("success", init("key-1"));
		server.close();
		// With the server closed the request gets no answer, and the callback reports -1.
		assertEquals(-1, init("key-1"));
	}

	@Test
	public void openDialogNeedsInitSdk() {
		// Without initSdk, openDialog fails and no session exists.
		assertEquals("failure", openDialog());
		assertFalse(api.hasSession());
		init("key-1");
		assertEquals("finish", openDialog());
		assertTrue(api.hasSession());
	}

	@Test
	public void sendMessageAnswersWithTheRecord() {
		openChat();
		Map record = sendMessage("你好");
		assertEquals("你好", record.get("recContent"));
		assertEquals(1, record.get("recType"));
	}

	@Test
	public void requestMessageSavesTheAgentsLine() throws Exception {
		openChat();
		// Queues an agent line for the dialog's recId; requestMessage should fetch it and store it
		// locally.
		server.say(session.getRecId(), "您好，请问有什么可以帮您？");
		AtomicReference<Object> value = new AtomicReference<>();
		api.requestMessage(() -> value.set("finish"));
		assertEquals("finish", result(value));
		// The reply is found in the local table by its content, which shows requestMessage saved
		// it.
		assertEquals(1, ChatRecordDao.getInstance(context).queryRecords(Map.of("recContent", "您好，请问有什么可以帮您？")).size());
	}

	@Test
	public void queryVisitorStatusSavesRecordsAndEndDialogDropsPredictedQuestions() {
		openChat();
		sendMessage("你好");
		api.sendPredicte("怎么退货");
		// sendPredicte gives no answer: ask again until the server has it
		for(int tries = 0; localRows(5) == 0; tries++){
			// Fifty tries at most; every query must report true while the server catches up.
			assertTrue(tries < 50);
			AtomicReference<Object> value = new AtomicReference<>();
			api.queryVisitorStatus("", saved -> value.set(saved));
			assertEquals(true, result(value));
		}
		// The line sent above was stored exactly once as well.
		assertEquals(1, localRows(1));

		api.endDialog();
		await(() -> !api.hasSession());
		// endDialog removes the predicted-question rows but keeps the conversation's own line.
		assertEquals(0, localRows(5));
		assertEquals(1, localRows(1));
	}

	@Test
	public void goodsCallsServeConsultedGoodsOnly() {
		openChat();
		VipInfo vip = new VipInfo();
		vip.setVipNo("V1");
		vip.setVipName("张三");
		GoodsInfo goods = new GoodsInfo();
		goods.setGoodsNo("G1");
		goods.setGoodsName("保温杯");
		goods.setGoodsPrice(59.5f);
		AtomicReference<Object> value = new AtomicReference<>();
		// bindVip must succeed before consultGoods registers G1 for the dialog.
		api.bindVip(vip, stringCallback(value));
		assertEquals("success", result(value));
		value.set(null);
		api.consultGoods(vip, goods, stringCallback(value));
		assertEquals("success", result(value));

		value.set(null);
		api.sendGoodsInfoToCustomer("G1", mapCallback(value));
		assertEquals("保温杯", ((Map) result(value)).get("goodsName"));
		value.set(null);
		api.sendGoodsInfoToCustomer("G2", mapCallback(value));
		// G2 was never consulted, so the call fails with the server's message "fail".
		assertEquals("failure: fail", result(value));

		value.set(null);
		api.getCurrentViewGoodsHtml("G1", stringCallback(value));
		// The HTML for the consulted goods names them.
		assertTrue(result(value).toString().contains("保温杯"));
	}

	@Test
	public void uploadedFileDownloadsWithTheSameBytes() throws Exception {
		openChat();
		File source = new File(context.getCacheDir(), "voice.amr");
		// Arbitrary bytes; the test only compares them byte for byte after the round trip.
		byte[] bytes = "#!AMR\n voice".getBytes("UTF-8");
		Files.write(source.toPath(), bytes);
		AtomicReference<Object> value = new AtomicReference<>();
		api.uploadFile("voice", source.getPath(), mapCallback(value));
		String fileUrl = (String) ((Map) result(value)).get("fileUrl");

		File dir = new File(context.getCacheDir(), "downloads");
		api.downloadFile(fileUrl, dir.getPath(), "copy.amr");
		File copy = new File(dir, "copy.amr");
		// downloadFile has no callback, so the test waits until the copy reaches the full length.
		await(() -> copy.length() == bytes.length);
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void sendServiceEvaluateGivesTheMarkedMessage() {
		openChat();
		AtomicReference<Object> value = new AtomicReference<>();
		api.sendServiceEvaluate("5", "很满意", message -> value.set(message.getRecContent()));
		// The returned message's content carries the score 5 that was sent.
		assertEquals("┣sdk_content_valuate_success§5┫", result(value));
	}

	@Test
	public void sendLeaveWordToastsTheOutcome() {
		// Before initSdk this call shows no toast, so the first toast awaited below comes from the
		// second call.
		api.sendLeaveWord(Map.of("linkman", "张三", "content", "请回电"));
		init("key-1");
		api.sendLeaveWord(Map.of("linkman", "张三", "content", "请回电"));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		// Empty content is rejected with code 400, which the failure toast shows.
		api.sendLeaveWord(Map.of("linkman", "张三", "content", ""));
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("sdk用户反馈失败【400】", ShadowToast.getTextOfLatestToast());
	}
}
