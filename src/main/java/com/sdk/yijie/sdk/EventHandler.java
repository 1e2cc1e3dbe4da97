/*
 * Callback that takes a numeric message type and an untyped payload.
 */
package com.sdk.yijie.sdk;

public interface EventHandler {
	void handleMessage(int messageType, Object data);
}
