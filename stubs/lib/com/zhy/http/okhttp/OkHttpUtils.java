// Stand-in for okhttputils' entry point, which no registry here serves: keeps the shared okhttp3
// client and hands out request builders.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

	private static OkHttpClient client = new OkHttpClient();

	public static void initClient(OkHttpClient okHttpClient) { client = okHttpClient; }
	public static OkHttpClient getOkHttpClient() { return client; }

	public static PostFormBuilder post() { return new PostFormBuilder(); }

	public static GetBuilder get() { return new GetBuilder(); }
}
