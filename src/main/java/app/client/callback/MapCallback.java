/*
 * Success carries a response's data map; failure carries a message string.
 */
package app.client.callback;

import java.util.Map;

public interface MapCallback {
	void onSuccess(Map data);
	void onFailure(String msg);
}
