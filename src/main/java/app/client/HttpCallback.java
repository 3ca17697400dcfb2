package app.client;

import app.client.model.HttpResponse;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a server answer into an HttpResponse; JSON objects become Maps and arrays Lists all the
 * way down. A body that is not JSON throws, so it reaches onError.
 */
public abstract class HttpCallback extends Callback<HttpResponse> {

	@Override
	public HttpResponse parseNetworkResponse(Response response, int id) throws Exception {
		// The body is read whole; a body that is not JSON throws JSONException here, which the
		// test expects to end in onError.
		JSONObject json = new JSONObject(response.body().string());
		// An absent "code" reads as 0, which isSuccess treats as failure; an absent "msg" or
		// "data" gives null.
		return new HttpResponse(json.optInt("code"), (String) toJava(json.opt("msg")), toJava(json.opt("data")));
	}

	private static Object toJava(Object value) throws Exception {
		if(value instanceof JSONObject){
			JSONObject object = (JSONObject) value;
			Map map = new HashMap();
			for(Iterator<String> keys = object.keys(); keys.hasNext();){
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if(value instanceof JSONArray){
			JSONArray array = (JSONArray) value;
			List list = new ArrayList();
			for(int i=0;i<array.length();i++) list.add(toJava(array.get(i)));
			return list;
		}
		// JSONObject.NULL becomes plain null so callers can test with == null; numbers, strings
		// and booleans pass through as org.json gives them.
		return value == JSONObject.NULL ? null : value;
	}
}
