// Stand-in for okhttputils' GET builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

/**
 * Lacks addParams, which okhttputils' GetBuilder offers for query parameters.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

	public RequestCall build() {
		return new RequestCall(request.get().build());
	}
}
