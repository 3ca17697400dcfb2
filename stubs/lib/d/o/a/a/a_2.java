// Stand-in for the obfuscated HTTP helper's entry point: keeps the shared okhttp3 client and
// hands out request builders.
package d.o.a.a;

import okhttp3.OkHttpClient;

public class a_2 {

	private static OkHttpClient client = new OkHttpClient();

	public static void a(OkHttpClient okHttpClient) { client = okHttpClient; }
	static OkHttpClient client() { return client; }

	/** form POST */
	public static d.o.a.a.b.d_2 e() { return new d.o.a.a.b.d_2(); }

	/** GET */
	public static d.o.a.a.b.a_2 c() { return new d.o.a.a.b.a_2(); }
}
