/*
 * Carries the target, index and argument for CallbackHandler's what-1 case, which calls
 * target.handleMessage(index, arg).
 */
package com.sdk.yijie.sdk;

public class PendingCall {
	final BackgroundWorker owner;
	public EventHandler target;
	public int index;
	public Object arg;

	public PendingCall(BackgroundWorker worker) {
		this.owner = worker;
	}
}
