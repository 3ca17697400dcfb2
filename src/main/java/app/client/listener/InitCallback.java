package app.client.listener;

/**
 * Outcome of initSdk; the tests see code 400 or -1 on failure.
 */
public interface InitCallback {
	void onSuccess();
	void onFailure(int code, String msg);
}
