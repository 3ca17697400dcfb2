/*
 * Receives the chat message that sendServiceEvaluate produces in the tests.
 */
package app.client.callback;

import app.client.model.ChatMessage;

public interface EvaluateCallback {
	void onResult(ChatMessage message);
}
