// Stand-in for the obfuscated HTTP helper's request call: runs one okhttp3 request on the shared
// client and hands its result or failure to the callback on Android's main thread.
package d.o.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class f_2 {

	private final Request request;

	public f_2(Request request) { this.request = request; }

	/** Sends asynchronously; a null callback ignores the answer. */
	public <T> void b(final d.o.a.a.c.a_2<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		a_2.client().newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try{
					if(callback == null) return;
					if(!response.isSuccessful()) throw new IOException("HTTP " + response.code());
					final T result = callback.b(response, 0);
					main.post(() -> callback.a(result, 0));
				}catch(Exception e){
					onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
				}finally{
					response.close();
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				if(callback != null) main.post(() -> callback.a(call, e, 0));
			}
		});
	}
}
