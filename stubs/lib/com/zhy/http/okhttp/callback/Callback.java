// Stand-in for okhttputils' callback base: parseNetworkResponse turns the response into T on the
// network thread, then onResponse or onError runs on the main thread; id is 0.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

	public abstract T parseNetworkResponse(Response response, int id) throws Exception;

	public abstract void onResponse(T response, int id);

	public abstract void onError(Call call, Exception e, int id);
}
