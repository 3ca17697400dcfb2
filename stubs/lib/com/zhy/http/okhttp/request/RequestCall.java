// Stand-in for okhttputils' request call: runs one okhttp3 request on the shared client and hands
// its result or failure to the callback on Android's main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

	private final Request request;

	public RequestCall(Request request) { this.request = request; }

	/** Sends asynchronously; a null callback ignores the answer. */
	public <T> void execute(final Callback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try{
					if(callback == null) return;
					if(!response.isSuccessful()) throw new IOException("HTTP " + response.code());
					// Unlike okhttputils, this stub never calls onBefore or onAfter and always
					// passes id 0.
					final T result = callback.parseNetworkResponse(response, 0);
					main.post(() -> callback.onResponse(result, 0));
				}catch(Exception e){
					onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
				}finally{
					response.close();
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				if(callback != null) main.post(() -> callback.onError(call, e, 0));
			}
		});
	}
}
