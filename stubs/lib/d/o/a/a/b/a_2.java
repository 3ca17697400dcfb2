// Stand-in for the obfuscated HTTP helper's GET builder.
package d.o.a.a.b;

public class a_2 extends c_2 {

	public d.o.a.a.f_2 a() {
		return new d.o.a.a.f_2(request.get().build());
	}
}
