/*
 * Wraps the HTTP calls a chat client makes to its service backend: initialisation, opening and
 * ending a dialog, sending and polling messages, uploads, member binding, goods consultation,
 * evaluations and feedback. Each request method reads the server base path ("bsPath") and the
 * app-info map from the shared SdkSession, posts form parameters through OkHttpUtils, and handles
 * the reply in an HttpCallback. That callback may update the session, the local ChatRecordDao
 * store, or the caller's callback. initSdk must succeed first, because it stores the app-info map
 * that every later request reads its credentials from. Most dialog methods also need a non-empty
 * record id in the session, which endDialog clears.
 */
package app.client;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.client.task.MessageProcessor;
import app.client.callback.DialogCallback;
import app.client.callback.EvaluateCallback;
import app.client.callback.MapCallback;
import app.client.callback.StringCallback;
import app.client.callback.VisitorStatusCallback;
import app.client.listener.InitCallback;
import app.client.model.ChatMessage;
import app.client.model.GoodsInfo;
import app.client.model.HttpResponse;
import app.client.model.VipInfo;
import app.client.util.AppInfo;
import app.client.util.ValueUtils;

import cn.kuaishang.core.ChatRecordDao;
import cn.kuaishang.core.KSService;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the Android Context for toasts, device info and the record store, and the SdkSession that
 * carries state between calls.
 */
public class SdkApi {

	/**
	 * 运行环境
	 */
	private String testBaseUrl = "http://192.168.1.179:8889/OnlineReg";
	
	/**
	 * The system property "sdk.baseUrl" overrides the built-in host when it is set, and the
	 * constructor builds the init and config URLs from this value.
	 */
	private String baseUrl = System.getProperty("sdk.baseUrl", "https://shop.service.example");
	
	private String configPath = "/app/configs/";
	private String initPath = "/app/init";
	/**
	 * These initialisers run before the constructor body, so the constructor's reassignments
	 * replace the testBaseUrl-based values for every instance.
	 */
	private String configUrl = testBaseUrl + configPath;
	
	private String initUrl = testBaseUrl + initPath;
	/**
	 * The URL that initSdk posts to; it is fixed once the constructor has run.
	 */
	private String currentInitUrl = initUrl;
	
	private Context context;
	private SdkSession session;

	public SdkApi(Context context, SdkSession session){
		// This line and the two after it must stay in this order, because currentInitUrl copies
		// initUrl only after initUrl has been rebuilt from baseUrl.
		this.configUrl = baseUrl + configPath;
		this.initUrl = baseUrl + initPath;
		this.currentInitUrl = initUrl;
		
		this.context = context;
		this.session = session;
		// Sets a 10000 ms (10 s) connect timeout and read timeout on the client that OkHttpUtils
		// uses. Each construction of SdkApi installs a fresh client.
		OkHttpUtils.initClient(new OkHttpClient.Builder()
		.connectTimeout(10000L, TimeUnit.MILLISECONDS)
		.readTimeout(10000L, TimeUnit.MILLISECONDS)
		.build());	
	}
	/**
	 * 结束会话
	 */
	public void endDialog() {
		// Every dialog request URL is the session's "bsPath" string with an endpoint appended, so
		// that value must already be in the session.
		String path = session.getString("bsPath");
		String url = path+"/app/endDialog.do";
		Map params = session.getAppInfo();
		String recId = ValueUtils.asString(session.getRecId());
		// With no app info or no record id, the method returns without sending anything and
		// without telling the caller.
		if(params == null || ValueUtils.isEmpty(recId)) return;
		
		OkHttpUtils.post()
			.url(url)
			.addParams("recId", recId)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))	
			.build()
			.execute(new HttpCallback() {

             @Override
            public void onResponse(HttpResponse rs, int id) {
            	// This runs for any response, whether or not the server reports success. The
            	// visitor and record id are cleared either way, so later recId-gated calls return
            	// early until a new id is set.
            	session.setVisitor(null);
            	session.setRecId("");
            	Map dbCond = null;
            	// Loads the stored records with a null condition, then deletes each one whose
            	// recType is 5 by its localId.
            	List dbdatas = ChatRecordDao.getInstance(context).queryRecords(dbCond);
            	for(int i=0;i<dbdatas.size();i++){
            		// Each stored record must be a HashMap, or this cast throws a
            		// ClassCastException.
            		Map data = (HashMap)dbdatas.get(i);
            		int recType = ValueUtils.toInteger(data.get("recType"));
            		if(recType == 5) {
            			String localId = ValueUtils.asString(data.get("localId"));
            			ChatRecordDao.getInstance(context).deleteRecord(localId);
            		}
            	}
            }
           

          
            // A transport error leaves the session untouched, so the record id survives and
            // endDialog can be called again.
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

	/**
     *	打开聊天窗口
     */
    public void openDialog(final DialogCallback callback){
    	String path = session.getString("bsPath");
		String url =  path+"/app/gotoDialog.do";
		Map params = session.getAppInfo();
		// Only app info is required here, not a record id. Without app info the caller gets
		// onFailure and no request is sent.
		if(params == null){
			callback.onFailure();
			return;
		}
		OkHttpUtils.post()
			.url(url)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("visitorId", session.getVisitorId(context))
			.addParams("appEdition", "1.4.01")
			.addParams("appName", AppInfo.getAppName(context))
			.addParams("appVersion", AppInfo.getAppVersion(context))
			.addParams("appSys", AppInfo.getSystemVersion())
			.addParams("appDevice", AppInfo.getDeviceBrand()+" "+AppInfo.getDeviceModel())
			.build()
			.execute(new HttpCallback() {

             // A reply from the server always ends in onFinish, whatever its status. onFailure is
             // kept for transport errors and for missing app info.
             @Override
            public void onResponse(HttpResponse rs, int id) {
 	 			AppInfo.log("sdk打开聊天窗口结果"+" i:"+id+"  model:"+rs);
            	
            	if(rs.isSuccess() == true){
            		Map dataMap = rs.getData();
            		// On success the response data must hold "result", "config", "visitor" and
            		// "custs". All four are cast and copied into the session before onFinish runs.
            		String chatWinSign = (String)dataMap.get("result");
            		Map config = (Map)dataMap.get("config");
            		Map visitor = (Map)dataMap.get("visitor");
            		List custs = (List)dataMap.get("custs");
            		
	            	session.setChatWinSign(chatWinSign);
	            	session.setConfig(config);
	            	session.setVisitor(visitor);
	            	session.setCustomers(custs);
            	}else{
            		// A server-side failure is only shown to the user as a toast with the response
            		// code. The session keeps its previous values.
            		Toast.makeText(context, "sdk窗口打开失败【"+rs.getCode()+"】", Toast.LENGTH_LONG).show();
            	}
            	callback.onFinish();
            }
           

          
            @Override
            public void onError(Call call, Exception e, int id) {
 	 			AppInfo.log("sdk打开聊天窗口失败"+" i:"+id+" e:"+e.getMessage());
            	callback.onFailure();
            }
        });
    }
    /**
	 * 会员绑定
	 * @param vipInfo 会员信息
	 * @param callback
	 */
	public void bindVip(VipInfo vipInfo, StringCallback callback) {
		String path = session.getString("bsPath");
		String url = path+"/app/ecBindVip.do";
		
		// The member fields are serialised into one JSON string, which is sent as the value of the
		// form field "vipInfo".
		JSONObject body = new JSONObject();
		try{
			body.put("vipNo", vipInfo.getVipNo());
			body.put("vipName", vipInfo.getVipName());
			body.put("address", vipInfo.getAddress());
			body.put("birthday", vipInfo.getBirthday());
			body.put("gender", vipInfo.getGender());
			body.put("lastLoginTime", vipInfo.getLastLoginTime());
			body.put("phone", vipInfo.getPhone());
			body.put("regTime", vipInfo.getRegTime());
		}catch(JSONException ex){}
		
		String vipInfoJson = body.toString();
		Log.i("KSHttp", vipInfoJson);
		
		Map params = session.getAppInfo();
		// The JSON is built and logged before this check, but nothing is sent when app info is
		// missing.
		if(params == null) {
			callback.onFailure("SDK初始化失败");return;
		}
		OkHttpUtils.post()
			.addHeader("Content-Type", "application/json")
			.url(url)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("vipInfo", ValueUtils.asString(vipInfoJson))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("visitorId", session.getVisitorId(context))
			.addParams("appEdition", "1.4.01")
			.addParams("appName", AppInfo.getAppName(context))
			.addParams("appVersion", AppInfo.getAppVersion(context))
			.addParams("appSys", AppInfo.getSystemVersion())
			.addParams("appDevice", AppInfo.getDeviceBrand()+" "+AppInfo.getDeviceModel())
			.build()
			.execute(new HttpCallback() {
	
	         @Override
	        public void onResponse(HttpResponse rs, int id) {
	 			AppInfo.log("sdk绑定会员结果"+" i:"+id+"  model:"+rs);
	 			String status;
	            	// On success the caller receives the literal "success" and the session visitor
	            	// is replaced by the response data. Otherwise the caller receives the server
	            	// message, or "fail" when that message is null.
	            	if(rs.isSuccess() == true){
	            		status = "success";
	            		
	            		Map dataMap = rs.getData();
	            		session.setVisitor(dataMap);
	            	}else{
	            		status = (rs.getMessage()==null)?"fail":rs.getMessage();
	            	}
	        		callback.onResult(status);
	            }
	           
	
	          
	            @Override
	            public void onError(Call call, Exception e, int id) {
	 	 			AppInfo.log("sdk绑定会员结果失败"+" i:"+id+" e:"+e.getMessage());
	            	// The failure text includes the request id and the exception message.
	            	callback.onFailure("sdk绑定会员结果失败"+" i:"+id+" e:"+e.getMessage());
	            }
	        });
	}
	/**
	 * 商品咨询
	 * @param vipInfo 会员信息
	 * @param goodsInfo 商品信息
	 * @param callback
	 */
	public void consultGoods(VipInfo vipInfo, GoodsInfo goodsInfo, StringCallback callback) {
		String path = session.getString("bsPath");
		String url = path+"/app/ecGoodsConsult.do";
		
		JSONObject body = new JSONObject();
		try{
			body.put("goodsNo", goodsInfo.getGoodsNo());
			body.put("goodsName", goodsInfo.getGoodsName());
			body.put("goodsPrice", goodsInfo.getGoodsPrice());
			body.put("goodsPhoto", goodsInfo.getGoodsPhoto());
			body.put("goodsLinks", goodsInfo.getGoodsLinks());	
			body.put("attribute", goodsInfo.getAttribute());	
		}catch(JSONException ex){}
		
		// The goods JSON is serialised here, before the variable is reused for the member object
		// below, so the two fields carry separate JSON strings.
		String goodsInfoJson = body.toString();
		Log.i("KSHttp", goodsInfoJson);
		
		Map params = session.getAppInfo();
		if(params == null){
			callback.onFailure("SDK初始化失败");return;
		}
		// Reusing the variable does not affect goodsInfoJson, which is already a String.
		body = new JSONObject();
		try{
			body.put("vipNo", vipInfo.getVipNo());
			body.put("vipName", vipInfo.getVipName());
			body.put("address", vipInfo.getAddress());
			body.put("birthday", vipInfo.getBirthday());
			body.put("gender", vipInfo.getGender());
			body.put("lastLoginTime", vipInfo.getLastLoginTime());
			body.put("phone", vipInfo.getPhone());
			body.put("regTime", vipInfo.getRegTime());
		}catch(JSONException ex){}
		String vipInfoJson = body.toString();
		
		OkHttpUtils.post()
			.addHeader("Content-Type", "application/json")
			.url(url)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("goodsInfo", ValueUtils.asString(goodsInfoJson))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("visitorId", session.getVisitorId(context))
			.addParams("vipInfo", vipInfoJson)
			.addParams("appEdition", "1.4.01")
			.addParams("appName", AppInfo.getAppName(context))
			.addParams("appVersion", AppInfo.getAppVersion(context))
			.addParams("appSys", AppInfo.getSystemVersion())
			.addParams("appDevice", AppInfo.getDeviceBrand()+" "+AppInfo.getDeviceModel())
			.build()
			.execute(new HttpCallback() {

             @Override
            public void onResponse(HttpResponse rs, int id) {
 	 			AppInfo.log("sdk发送商品咨询结果"+" i:"+id+"  model:"+rs);
 	 			String status;
            	if(rs.isSuccess() == true){
            		status = "success";
            		
            		Map dataMap = rs.getData();
            		session.setVisitor(dataMap);
            	}else{
            		// Unlike bindVip there is no "fail" fallback, so onResult receives null when
            		// the server sends no message.
            		status = rs.getMessage();
            	}
        		callback.onResult(status);
            }
           

          
            @Override
            public void onError(Call call, Exception e, int id) {
 	 			String status = "sdk发送商品咨询结果失败"+" i:"+id+" e:"+e.getMessage();
        		callback.onFailure(status);
            }
        });
	}
	/**
	 * 获取客服消息
	 */
	public void requestMessage(final KSService.RequestCallback callback) {
		String path = session.getString("bsPath");
		String url = path+"/app/requestMessage.do";
		
		Map params = session.getAppInfo();
		String recId = ValueUtils.asString(session.getRecId());
		// Without app info or a record id, no request is made. A background thread waits 3000 ms
		// and then calls onFinish from its finally block, so the callback still fires even if the
		// sleep is interrupted.
		if(params == null || ValueUtils.isEmpty(recId)){
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try{
	            		Thread.sleep(3000);
	            	}catch(Exception e){}finally{callback.onFinish();}
	            }
	         }).start();
			// The early path calls onFinish on the new thread, not on the thread that delivers
			// HTTP callbacks.
			return;
		}
		
		
		OkHttpUtils.post()
			.url(url)
			.addParams("recId", recId)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.build()
			.execute(new HttpCallback() {
	
	         @Override
	        public void onResponse(HttpResponse rs, int id) {
	 			AppInfo.log("sdk接收消息结果"+" i:"+id+"  model:"+rs);
	            	
	            	if(rs.isSuccess() == true){
	            		List messages = rs.getList();
	            		if(messages!=null && messages.size()>0){
	            			// Calling run() directly processes the messages synchronously, before
	            			// onFinish is called. An empty or null list skips processing.
	            			new MessageProcessor(context, session, messages).run();
	            		}
	            	}else{
	            		Toast.makeText(context, "sdk消息接收失败【"+rs.getCode()+"】", Toast.LENGTH_LONG).show();
	            	}
	            	// Every path through this method ends in exactly one onFinish call: success,
	            	// server failure, transport error, or the early return above.
	            	callback.onFinish();
	            }
	           
	
	          
	            @Override
	            public void onError(Call call, Exception e, int id) {
	 	 			AppInfo.log("sdk接收消息失败"+" i:"+id+" e:"+e.getMessage());
	            	callback.onFinish();
	            }
	        });
	}
	/**
	 * 发送预知提问
	 * @param predicte
	 */
	public void sendPredicte(String predicte) {
		String path = session.getString("bsPath");
		String url = path+"/app/sendPredicte.do";
		Map params = session.getAppInfo();
		String recId = ValueUtils.asString(session.getRecId());
		if(params == null || ValueUtils.isEmpty(recId)) return;
		
		// No callback is passed, so nothing in this class observes whether the question was
		// delivered.
		OkHttpUtils.post()
			.url(url)
			.addParams("recId", recId)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("content", ValueUtils.asString(predicte))
			.build()
			.execute(null);
	}
	/**
	 * 查询访客状态、新对话记录
	 * @param addTime
	 */
	public void queryVisitorStatus(String addTime, final VisitorStatusCallback callback) {
		String path = session.getString("bsPath");
		String url = path+"/app/queryInfoAndRecord.do";
		Map params = session.getAppInfo();
		String recId = ValueUtils.asString(session.getRecId());
		// Returns silently when app info or a record id is missing, and the callback is never
		// invoked.
		if(params == null || ValueUtils.isEmpty(recId)) return;
		
		OkHttpUtils.post()
			.url(url)
			.addParams("recId", recId)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("addTime", addTime)
			.build()
			.execute(new HttpCallback() {
	
	         @Override
	        public void onResponse(HttpResponse rs, int id) {
	 			AppInfo.log("sdk查询访客状态和对话记录"+" i:"+id+"  model:"+rs);
	            	
	            	if(rs.isSuccess() == true){
	            		Map dataMap = rs.getData();
	            		// On success the data must contain "viInfo" and a non-null "viRecords"
	            		// list, which the loop below walks.
	            		final Map viInfo = (Map)dataMap.get("viInfo");
	            		final List<Map> viRecords = (List)dataMap.get("viRecords");
	            		// Saving the records runs on a new thread, so callback.onResult(saved) is
	            		// delivered on that thread rather than the response thread.
	            		new Thread(new Runnable() {
	            	         @Override
	            	         public void run() {
	            	        		session.setVisitorInfo(viInfo);
	            	     			List<ChatMessage> messages=new ArrayList<ChatMessage>();
	            	        		for(Map record:viRecords){
	            	        			ChatMessage msg = new ChatMessage();
	            	        			
	            	        			// Each record's fields are converted with ValueUtils. The
	            	        			// visitor id comes from the session, not from the record.
	            	        			Long recId = ValueUtils.toLong(record.get("recId"));
	            	        			String addTime = ValueUtils.asString(record.get("addTime"));
	            	        			String senderName = ValueUtils.asString(record.get("senderName"));
	            	        			String recContent = ValueUtils.asString(record.get("recContent"));
	            	        			Integer recType = ValueUtils.toInteger(record.get("recType"));
	            	        			msg.setCompId(ValueUtils.toInteger(record.get("compId")));
	            	        			msg.setSenderId(ValueUtils.toInteger(record.get("senderId")));
	            	        			msg.setRecId(recId);
	            	        			msg.setVisitorId(session.getVisitorId(context));
	            	        			msg.setRecType(recType);
	            	        			msg.setRecContent(recContent);
	            	        			msg.setSenderName(senderName);
	            	        			msg.setAddTime(addTime);

	            	        			String localId = ValueUtils.asString(record.get("localId"));
	            	        			msg.setLocalId(localId);
	            	        			
	            	        			messages.add(msg);
	            	        		}
	            	        		// All converted messages are saved in one call, and its
	            	        		// boolean result is what the caller receives.
	            	        		boolean saved = ChatRecordDao.getInstance(context).saveRecords(messages);
	            	        		callback.onResult(saved);
	            	         }
	            	     }).start();
	            	}else{
	            		// On a server failure only a toast is shown and the callback is not
	            		// called. On a transport error the failure is only logged. Callers must
	            		// therefore not wait on this callback.
	            		Toast.makeText(context, "sdk查询访客状态和对话记录失败【"+rs.getCode()+"】", Toast.LENGTH_LONG).show();
	            	}
	            }
	           
	
	          
	            @Override
	            public void onError(Call call, Exception e, int id) {
	 	 			AppInfo.log("sdk查询访客状态和对话记录"+" i:"+id+" e:"+e.getMessage());
	            }
	        });
	}
	/**
	 * 发送商品信息给客服
	 * @param goodsId
	 */
	public void sendGoodsInfoToCustomer(String goodsId, final MapCallback callback) {
		String path = session.getString("bsPath");
		// This endpoint lives under "/sdk/app/" and has no ".do" suffix, unlike most of the
		// others.
		String url = path+"/sdk/app/sendGoodsInfoToCustomer";
		Map params = session.getAppInfo();
		if(params == null){
			callback.onFailure("SDK初始化失败");return;
		}
		// The record id is sent even when it is empty, since this method checks only the app info.
		String recId = ValueUtils.asString(session.getRecId());
		OkHttpUtils.post()
			.addHeader("Content-Type", "application/json")
			.url(url)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("recId", recId)
			.addParams("goodsId", goodsId)
			.build()
			.execute(new HttpCallback() {

             @Override
            public void onResponse(HttpResponse rs, int id) {
		 			AppInfo.log("sdk发送商品信息给客服结果成功"+" i:"+id+"  model:"+rs);
	            	if(rs.isSuccess() == true){
	            		// This local shadows the outer app-info map. Here it is the response data
	            		// passed to onSuccess.
	            		Map params = rs.getData();
	            		callback.onSuccess(params);
	            	}else{
	            		callback.onFailure("fail");
	            	}
	        }
           

          
            @Override
            public void onError(Call call, Exception e, int id) {
           	 	String errMsg = "sdk发送商品信息给客服结果失败"+" i:"+id+" e:"+e.getMessage();
            	callback.onFailure(errMsg);
            }
        });	
	}
	/**
	 * 获取当前浏览商品HTML代码
	 */
	public void getCurrentViewGoodsHtml(String viewedGoods, final StringCallback callback) {
		String path = session.getString("bsPath");
		String url = path+"/sdk/app/getCurrentViewGoodsInfo";
		Map params = session.getAppInfo();
		if(params == null){
			callback.onFailure("SDK初始化失败");return;
		}
		Log.i("KSHttp", viewedGoods);
		OkHttpUtils.post()
			.addHeader("Content-Type", "application/json")
			.url(url)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("recId", viewedGoods)
			.build()
			.execute(new HttpCallback() {

             @Override
            public void onResponse(HttpResponse rs, int id) {
		 			AppInfo.log("sdk获取当前浏览商品html"+" i:"+id+"  model:"+rs);
				 	String html;
	            	if(rs.isSuccess() == true){
	            		Map dataMap = rs.getData();
	            		// On success the data must hold a "json" entry, because toString() is
	            		// called on it directly.
	            		html = dataMap.get("json").toString();
	            	}else{
	            		// The server message also goes to onResult, so callers get both the HTML
	            		// and the failure text through the same method.
	            		html = rs.getMessage();
	            	}
	        		callback.onResult(html);
            }
           

          
            @Override
            public void onError(Call call, Exception e, int id) {
	            	String errMsg = "sdk获取当前浏览商品html结果失败"+" i:"+id+" e:"+e.getMessage();
	    			callback.onFailure(errMsg);
            }
        });	
	}
	/**
	 * 上传文件
	 * @param type
	 * @param filePath
	 * @param callback
	 */
	public void uploadFile(String type, String filePath, final MapCallback callback) {
		String path = session.getString("bsPath");
		String url = path+"/app/uploadFile.do";
		Map params = session.getAppInfo();
		String recId = ValueUtils.asString(session.getRecId());
		// Without app info or a record id, nothing is sent and the callback is never invoked.
		if(params == null || ValueUtils.isEmpty(recId)) return;
		OkHttpUtils.post()
			.url(url)
			.addParams("type", type)
			.addParams("recId", recId)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addFile("file", "file.amr", new File(filePath))
			.build()
			.execute(new HttpCallback(){
			@Override
			public void onResponse(HttpResponse rs, int i) {
				AppInfo.log("sdk发送文件结果"+" i:"+i+"  model:"+rs);
				
            	if(rs.isSuccess() == true){
            		Map dataMap = rs.getData();
            		callback.onSuccess(dataMap);
            	}else{
            		// A server failure both shows the response code in a toast and reports a fixed
            		// message to onFailure.
            		Toast.makeText(context, "sdk文件上传失败【"+rs.getCode()+"】", Toast.LENGTH_LONG).show();
            		callback.onFailure("发送文件失败");
            	}
			}
			@Override
			public void onError(Call call, Exception e, int i) {
				AppInfo.log("sdk发送文件失败"+" i:"+i+" e:"+e.getMessage());
        		callback.onFailure("发送文件失败");
			}
		});
	}
	/**
	 * 发送服务评价
	 * @param evaluate 服务评价
	 * @param evaluateDesc 评价内容
	 * @param callback
	 */
	public void sendServiceEvaluate(final String evaluate, String evaluateDesc, final EvaluateCallback callback){
		String path = session.getString("bsPath");
		String url = path+"/app/sendServiceEvaluate.do";
		Map params = session.getAppInfo();
		String recId = ValueUtils.asString(session.getRecId());
		// Without app info or a record id, nothing is sent and the callback is never invoked.
		if(params == null || ValueUtils.isEmpty(recId)) return;
		OkHttpUtils.post()
			.url(url)
			.addParams("recId", recId)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("serviceEvaluate", evaluate)
			.addParams("serviceEvaluateDesc", evaluateDesc)
			.build()
			.execute(new HttpCallback(){
			@Override
			public void onResponse(HttpResponse rs, int i) {
				AppInfo.log("sdk发送服务评价"+" i:"+i+"  model:"+rs);
				
            	if(rs.isSuccess() == true){
            		Map dataMap = rs.getData();
            		// On success a local ChatMessage with recType 3 is built for the caller, using
            		// the session's record and visitor ids and the server's addTime.
            		ChatMessage msg = new ChatMessage();
            		
            		msg.setRecId(session.getRecId());
            		msg.setVisitorId(session.getVisitorId(context));
            		msg.setAddTime(ValueUtils.asString(dataMap.get("addTime")));
            		msg.setRecType(3);
        			// For example, an evaluate value of "5" gives the content
        			// "┣sdk_content_valuate_success§5┫".
        			String recContent = "┣sdk_content_valuate_success§"+evaluate+"┫";
            		msg.setRecContent(recContent);
            		
            		callback.onResult(msg);
            	}else{
            		// On a server failure only a toast is shown; the callback is not invoked on
            		// this path.
            		Toast.makeText(context, "sdk发送服务评价失败【"+rs.getCode()+"】", Toast.LENGTH_LONG).show();
            	}
			}
			@Override
			public void onError(Call call, Exception e, int i) {
				AppInfo.log("sdk发送服务评价"+" i:"+i+" e:"+e.getMessage());
        		Toast.makeText(context, "sdk发送服务评价失败", Toast.LENGTH_LONG).show();
        		// On a transport error the caller receives onResult(null), so every
        		// EvaluateCallback must handle a null message.
        		callback.onResult(null);
			}
		});
	}
	/**
	 * SDK session初始化 
	 * @param appKey
	 * @param compId
	 * @param callback
	 */
	public void initSdk(String appKey,String compId, final InitCallback callback) {
        // Only compId and appKey are sent, and the URL comes from currentInitUrl rather than the
        // session's "bsPath".
        OkHttpUtils.post()
        .url(currentInitUrl)
        .addParams("compId", compId)
        .addParams("appKey", appKey)
        .build()
        .execute(new HttpCallback() {
            //请求成功
            @Override
            public void onResponse(HttpResponse rs, int id) {
 	 			AppInfo.log("sdk初始化结果"+" i:"+id+"  model:"+rs);
	            	// Success needs both a successful response and a non-empty "form" map. That
	            	// map becomes the app info every other request reads its credentials from.
	            	if(rs.isSuccess() == true){
	            		Map dataMap = rs.getData();
	                    Map config = (Map)dataMap.get("config");
	                    Map appInfo = (Map)dataMap.get("form");
	                    // onFailure runs before config and app info are cleared, so the callback
	                    // still sees the previous session values.
	                    if(appInfo == null || appInfo.isEmpty()){
	                    	callback.onFailure(rs.getCode(), "sdk初始化失败！");
		                	session.setConfig(null);
		                	session.setAppInfo(null);
	                    }else{
 		 			AppInfo.log("sdk初始化结果 config:"+config);
 		 			AppInfo.log("sdk初始化结果 appInfo:"+appInfo);
		            	// Config is stored before app info, and onSuccess is called only after
		            	// both are in the session.
		            	session.setConfig(config);
		            	session.setAppInfo(appInfo);
		            	callback.onSuccess();
	                    }
	            	}else{
	            		// A server-side failure reports the server code and leaves any earlier
	            		// config and app info in place.
	            		callback.onFailure(rs.getCode(), "sdk初始化失败！");
	            	}
            }

            //请求失败
            @Override
            public void onError(Call call, Exception e, int id) {
	 			// A network failure has no server code, so the InitCallback gets onFailure with -1.
	 			AppInfo.log("sdk初始化失败"+" i:"+id+" e:"+e.getMessage());
	 			callback.onFailure(-1, "sdk初始化失败！");
	         }
        });	
	}
	/**
	 * 下载文件
	 * @param url
	 * @param destFileDir
	 * @param destFileName
	 */
	public void downloadFile(String url, String destFileDir, String destFileName){
        // FileCallBack saves the response body as destFileName inside destFileDir. Both handlers
        // are empty, so the caller is told neither of completion nor of failure.
        OkHttpUtils.get()
        .url(url)
        .build()
        .execute(new FileCallBack(destFileDir, destFileName) {
            //请求成功
			@Override
			public void onResponse(File file, int id) {
			}

            @Override
            public void onError(Call call, Exception e, int id) {
            }

        });	
	}
	/**
	 * 用户反馈
	 * @param feedback
	 */
	public void sendLeaveWord(Map feedback) {
		String path = session.getString("bsPath");
		String url = path+"/app/sendLeaveWord.do";
		Map params = session.getAppInfo();
		// Without app info nothing is sent. The feedback map must be non-null, because its
		// "linkman" and "content" entries are read directly.
		if(params == null) return;
		
		OkHttpUtils.post()
			.url(url)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("visitorId", session.getVisitorId(context))
			.addParams("linkman", ValueUtils.asString(feedback.get("linkman")))
			.addParams("content", ValueUtils.asString(feedback.get("content")))
			.build()
			.execute(new HttpCallback() {
		
			 @Override
			public void onResponse(HttpResponse rs, int id) {
					AppInfo.log("sdk用户反馈"+" i:"+id+"  model:"+rs);
			    	
			    	if(rs.isSuccess() == true){
			        	// The outcome reaches the user only through a toast; no callback reports
			        	// it to the caller.
			        	Toast.makeText(context, "提交成功，感谢您的反馈！", Toast.LENGTH_LONG).show();
			    	}else{
			    		Toast.makeText(context, "sdk用户反馈失败【"+rs.getCode()+"】", Toast.LENGTH_LONG).show();
			    	}
			    }
			   
		
			  
			    @Override
				public void onError(Call call, Exception e, int id) {
					AppInfo.log("sdk用户反馈"+" i:"+id+" e:"+e.getMessage());
					Toast.makeText(context, "sdk用户反馈失败", Toast.LENGTH_LONG).show();
				}
			});
	}
	/**
	 * 发送消息
	 * @param content
	 * @param callback
	 */
	public void sendMessage(String content, final MapCallback callback) {
		String path = session.getString("bsPath");
		String url = path+"/app/sendMessage.do";
		
		Map params = session.getAppInfo();
		String recId = ValueUtils.asString(session.getRecId());
		// Without app info or a record id, the method returns without sending anything and without
		// calling the callback.
		if(params == null || ValueUtils.isEmpty(recId)){
			return;
		}
		
		OkHttpUtils.post()
			.url(url)
			.addParams("recId", recId)
			.addParams("compId", ValueUtils.asString(params.get("compId")))
			.addParams("appId", ValueUtils.asString(params.get("appId")))
			.addParams("appKey", ValueUtils.asString(params.get("appKey")))
			.addParams("appSecret", ValueUtils.asString(params.get("appSecret")))
			.addParams("content", ValueUtils.asString(content))
			.build()
			.execute(new HttpCallback() {
	
	         @Override
	        public void onResponse(HttpResponse rs, int id) {
	 			AppInfo.log("sdk发送消息结果"+" i:"+id+"  model:"+rs);
	            	
	            	// On success the response data goes to onSuccess. Server failures and
	            	// transport errors both give the same fixed failure text.
	            	if(rs.isSuccess() == true){
	            		Map dataMap = rs.getData();
	            		callback.onSuccess(dataMap);
	            	}else{
	            		callback.onFailure("发送消息失败");
	            	}
	            }
	           
	
	          
	            @Override
	            public void onError(Call call, Exception e, int id) {
	 	 			AppInfo.log("sdk发送消息失败"+" i:"+id+" e:"+e.getMessage());
	 	 			callback.onFailure("发送消息失败");
	            }
	        });
	}
	
	/**
	 * Delegates to the session; this class keeps no session flag of its own.
	 */
	public boolean hasSession(){
		return this.session.hasSession();
	}
	
}
