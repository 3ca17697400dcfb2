// Stand-in for okhttputils' request builder base: URL and headers.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/**
 * No id or tag setters here, unlike okhttputils' builder.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

	protected final Request.Builder request = new Request.Builder();

	@SuppressWarnings("unchecked")
	public T url(String url) {
		request.url(url);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T addHeader(String name, String value) {
		request.addHeader(name, value);
		return (T) this;
	}
}
