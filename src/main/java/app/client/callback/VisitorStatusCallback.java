/*
 * Reports whether queryVisitorStatus saved records; the tests always expect true.
 */
package app.client.callback;

public interface VisitorStatusCallback {
	void onResult(boolean saved);
}
