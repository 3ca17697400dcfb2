// Stand-in for the obfuscated HTTP helper's request builder base: URL and headers.
package d.o.a.a.b;

import okhttp3.Request;

public abstract class c_2 {

	protected final Request.Builder request = new Request.Builder();

	public c_2 a(String url) {
		request.url(url);
		return this;
	}

	public c_2 a(String name, String value) {
		request.addHeader(name, value);
		return this;
	}
}
