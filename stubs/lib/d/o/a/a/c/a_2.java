// Stand-in for the obfuscated HTTP helper's callback base: b turns the response into T on the
// network thread, then one of the a methods runs on the main thread; id is 0.
package d.o.a.a.c;

import okhttp3.Call;
import okhttp3.Response;

public abstract class a_2<T> {

	public abstract T b(Response response, int id) throws Exception;

	public abstract void a(T result, int id);

	public abstract void a(Call call, Exception e, int id);
}
