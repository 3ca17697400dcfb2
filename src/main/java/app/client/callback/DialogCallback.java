/*
 * Reports how openDialog ended: onFinish on success, otherwise onFailure.
 */
package app.client.callback;

public interface DialogCallback {
	void onFinish();
	void onFailure();
}
