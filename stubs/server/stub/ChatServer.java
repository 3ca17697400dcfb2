// Stand-in for the chat server that SdkApi calls, which can't be had here: one app, one agent and
// everything else in memory, on the JDK's HttpServer at 127.0.0.1, for the tests and the example.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatServer {

	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final int CUST_ID = 1;

	private final HttpServer http;
	private final String compId, appKey, custName;
	private final String appId = UUID.randomUUID().toString(), appSecret = UUID.randomUUID().toString();
	private final Map<String, JSONObject> visitors = new HashMap<>();
	private final Map<Long, Dialog> dialogs = new HashMap<>();
	private final Map<String, JSONObject> goods = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<JSONObject> leaveWords = new ArrayList<>();
	private long nextRecId = 1;

	private static class Dialog {
		long recId;
		JSONObject visitor;
		boolean open = true;
		String evaluate, evaluateDesc;
		List<JSONObject> records = new ArrayList<>(), undelivered = new ArrayList<>();
	}

	public ChatServer(String compId, String appKey, String custName) throws Exception {
		this.compId = compId;
		this.appKey = appKey;
		this.custName = custName;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The agent's line, which the visitor's next requestMessage receives. */
	public synchronized void say(long recId, String text) throws Exception {
		Dialog d = dialogs.get(recId);
		d.undelivered.add(record(d, true, 1, text));
	}

	public void close() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange ex) {
		try{
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes(), out;
			if(path.startsWith("/files/") && files.containsKey(path.substring(7))){
				out = files.get(path.substring(7));
			}else{
				JSONObject reply = new JSONObject();
				try{
					reply.put("data", answer(path, fields(ex.getRequestHeaders().getFirst("Content-Type"), body)));
					reply.put("code", 200).put("msg", "ok");
				}catch(IllegalArgumentException e){
					reply.put("code", 400).put("msg", e.getMessage());
				}
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			ex.close();
		}
	}

	private Map<String, Object> fields(String type, byte[] body) throws Exception {
		Map<String, Object> f = new HashMap<>();
		if(type != null && type.startsWith("multipart/")){
			MultipartReader reader = new MultipartReader(ResponseBody.create(body, MediaType.get(type)));
			for(MultipartReader.Part part; (part = reader.nextPart()) != null;){
				String disposition = part.headers().get("Content-Disposition");
				Matcher m = PART_NAME.matcher(disposition);
				m.find();
				byte[] value = part.body().readByteArray();
				f.put(m.group(1), disposition.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
			}
		}else{
			for(String pair : new String(body, StandardCharsets.UTF_8).split("&")){
				String[] kv = pair.split("=", 2);
				if(kv.length == 2) f.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		// compId always, and the other credentials where SdkApi sends them
		for(Map.Entry<String, String> e : Map.of("compId", compId, "appId", appId, "appKey", appKey, "appSecret", appSecret).entrySet()){
			if((e.getKey().equals("compId") || f.containsKey(e.getKey())) && !e.getValue().equals(f.get(e.getKey()))){
				throw new IllegalArgumentException("wrong " + e.getKey());
			}
		}
		return f;
	}

	private Object answer(String path, Map<String, Object> f) throws Exception {
		String content = (String) f.get("content");
		switch(path){
		case "/app/init":
			return new JSONObject().put("config", config())
				.put("form", new JSONObject().put("compId", compId).put("appId", appId).put("appKey", appKey).put("appSecret", appSecret));
		case "/app/gotoDialog.do": {
			JSONObject visitor = visitor(f);
			if(!visitor.has("recId")){
				Dialog d = new Dialog();
				d.recId = nextRecId++;
				d.visitor = visitor;
				dialogs.put(d.recId, d);
				visitor.put("recId", d.recId);
			}
			return new JSONObject().put("result", UUID.randomUUID().toString()).put("config", config()).put("visitor", visitor)
				.put("custs", new JSONArray().put(new JSONObject().put("custId", CUST_ID).put("custName", custName)));
		}
		case "/app/endDialog.do": {
			Dialog d = dialog(f);
			d.open = false;
			d.visitor.remove("recId");
			return null;
		}
		case "/app/ecBindVip.do":
			return visitor(f).put("vipInfo", new JSONObject((String) f.get("vipInfo")));
		case "/app/ecGoodsConsult.do": {
			JSONObject goodsInfo = new JSONObject((String) f.get("goodsInfo"));
			goods.put(goodsInfo.getString("goodsNo"), goodsInfo);
			JSONObject visitor = visitor(f).put("vipInfo", new JSONObject((String) f.get("vipInfo")));
			if(visitor.has("recId")) record(dialogs.get(visitor.getLong("recId")), false, 4, goodsInfo.toString());
			return visitor;
		}
		case "/app/requestMessage.do": {
			Dialog d = dialog(f);
			JSONArray delivered = new JSONArray(d.undelivered);
			d.undelivered.clear();
			return delivered;
		}
		case "/app/sendPredicte.do":
			return record(dialog(f), false, 5, content);
		case "/app/queryInfoAndRecord.do": {
			Dialog d = dialog(f);
			JSONArray records = new JSONArray();
			for(JSONObject r : d.records){
				if(r.getString("addTime").compareTo((String) f.get("addTime")) > 0) records.put(r);
			}
			JSONObject viInfo = new JSONObject(d.visitor.toString()).put("open", d.open)
				.put("evaluate", d.evaluate).put("evaluateDesc", d.evaluateDesc);
			return new JSONObject().put("viInfo", viInfo).put("viRecords", records);
		}
		case "/sdk/app/sendGoodsInfoToCustomer": {
			JSONObject item = goods((String) f.get("goodsId"));
			String recId = (String) f.get("recId");
			Dialog d = recId.isEmpty() ? null : dialogs.get(Long.valueOf(recId));
			if(d != null && d.open) record(d, false, 4, item.toString());
			return item;
		}
		case "/sdk/app/getCurrentViewGoodsInfo": {
			JSONObject item = goods((String) f.get("recId"));
			return new JSONObject().put("json", "<div class=\"goods\"><img src=\"" + item.optString("goodsPhoto") + "\"/><a href=\""
				+ item.optString("goodsLinks") + "\">" + item.optString("goodsName") + "</a><span>" + item.optString("goodsPrice") + "</span></div>");
		}
		case "/app/uploadFile.do": {
			Dialog d = dialog(f);
			String id = UUID.randomUUID().toString();
			files.put(id, (byte[]) f.get("file"));
			JSONObject r = record(d, false, 2, url() + "/files/" + id);
			return new JSONObject().put("fileUrl", r.get("recContent")).put("addTime", r.get("addTime"));
		}
		case "/app/sendServiceEvaluate.do": {
			Dialog d = dialog(f);
			d.evaluate = (String) f.get("serviceEvaluate");
			d.evaluateDesc = (String) f.get("serviceEvaluateDesc");
			JSONObject r = record(d, false, 3, "┣sdk_content_valuate_success§" + d.evaluate + "┫");
			return new JSONObject().put("addTime", r.get("addTime"));
		}
		case "/app/sendLeaveWord.do":
			if(content == null || content.isEmpty()) throw new IllegalArgumentException("content is empty");
			leaveWords.add(new JSONObject().put("visitorId", f.get("visitorId")).put("linkman", f.get("linkman")).put("content", content));
			return null;
		case "/app/sendMessage.do":
			return record(dialog(f), false, 1, content);
		default:
			throw new IllegalArgumentException("no such endpoint: " + path);
		}
	}

	private JSONObject config() throws Exception {
		return new JSONObject().put("bsPath", url());
	}

	/** The visitor by visitorId, made on first sight with the device fields. */
	private JSONObject visitor(Map<String, Object> f) throws Exception {
		String visitorId = (String) f.get("visitorId");
		if(!visitors.containsKey(visitorId)){
			JSONObject visitor = new JSONObject().put("visitorId", visitorId);
			for(String key : new String[]{"appName", "appVersion", "appSys", "appDevice"}) visitor.put(key, f.get(key));
			visitors.put(visitorId, visitor);
		}
		return visitors.get(visitorId);
	}

	private Dialog dialog(Map<String, Object> f) {
		Dialog d = dialogs.get(Long.valueOf((String) f.get("recId")));
		if(d == null || !d.open) throw new IllegalArgumentException("no open dialog " + f.get("recId"));
		return d;
	}

	private JSONObject goods(String goodsNo) {
		if(!goods.containsKey(goodsNo)) throw new IllegalArgumentException("unknown goods " + goodsNo);
		return goods.get(goodsNo);
	}

	private JSONObject record(Dialog d, boolean agent, int recType, String content) throws Exception {
		JSONObject r = new JSONObject().put("recId", d.recId).put("compId", compId)
			.put("senderId", agent ? CUST_ID : 0).put("senderName", agent ? custName : d.visitor.getString("visitorId"))
			.put("recType", recType).put("recContent", content)
			.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
			.put("localId", UUID.randomUUID().toString());
		d.records.add(r);
		return r;
	}
}
