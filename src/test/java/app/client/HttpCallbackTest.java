/*
 * Checks HttpCallback's parsing by feeding hand-built okhttp responses straight to
 * parseNetworkResponse, with no network: nested JSON becomes Maps and Lists, the error code and
 * message carry through, and a body that is not JSON throws JSONException.
 */
package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.client.model.HttpResponse;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

	private static HttpResponse read(String body) throws Exception {
		// The request URL only makes the Response valid; nothing is sent to it.
		Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
			.protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(body, null)).build();
		// The anonymous subclass only fills in the abstract callbacks, which these tests never
		// trigger.
		return new HttpCallback() {
			public void onResponse(HttpResponse rs, int id) {}
			public void onError(Call call, Exception e, int id) {}
		}.parseNetworkResponse(response, 0);
	}

	@Test
	public void readsDataIntoMapsAndLists() throws Exception {
		HttpResponse rs = read("{\"code\":200,\"msg\":\"ok\",\"data\":{\"visitor\":{\"recId\":3},\"custs\":[{\"custId\":1}]}}");
		assertTrue(rs.isSuccess());
		Map visitor = (Map) rs.getData().get("visitor");
		// The number comes back as an Integer, which is why it equals the int 3.
		assertEquals(3, visitor.get("recId"));
		assertEquals(1, ((Map) ((List) rs.getData().get("custs")).get(0)).get("custId"));

		rs = read("{\"code\":200,\"data\":[{\"recType\":1}]}");
		// Array data leaves getData null and is read through getList instead.
		assertNull(rs.getData());
		assertEquals(1, ((Map) rs.getList().get(0)).get("recType"));
	}

	@Test
	public void readsAnErrorCodeAndItsMessage() throws Exception {
		HttpResponse rs = read("{\"code\":400,\"msg\":\"wrong appKey\",\"data\":null}");
		assertFalse(rs.isSuccess());
		assertEquals(400, rs.getCode());
		assertEquals("wrong appKey", rs.getMessage());
		// JSON null turns into Java null in toJava, so getData gives null.
		assertNull(rs.getData());
	}

	@Test
	public void bodyThatIsNotJsonThrows() throws Exception {
		try{
			read("<html>502 Bad Gateway</html>");
			fail();
		}catch(JSONException expected){
		}
	}
}
