// Stand-in for the obfuscated JSON object, over Android's org.json.
package d.b.a;

import org.json.JSONObject;

public class e_2 {

	private final JSONObject json = new JSONObject();

	public e_2 put(String name, Object value) throws d_2 {
		try{
			json.put(name, value);
		}catch(Exception e){
			throw new d_2(e);
		}
		return this;
	}

	@Override
	public String toString() { return json.toString(); }
}
