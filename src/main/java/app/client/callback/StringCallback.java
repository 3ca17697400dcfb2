/*
 * Delivers one string result, or a failure message, to the caller.
 */
package app.client.callback;

public interface StringCallback {
	void onResult(String result);
	void onFailure(String msg);
}
