// Stand-in for the obfuscated JSON library's exception.
package d.b.a;

public class d_2 extends Exception {

	public d_2(Throwable cause) { super(cause); }
}
