/*
 * Receives a request's outcome: a success flag, the response body wrapper and a message.
 */
package com.sdk.yijie.sdk;

public interface ResponseCallback {
	public abstract void response(boolean success,
			ResponseWrapper responseData, String message);
}
