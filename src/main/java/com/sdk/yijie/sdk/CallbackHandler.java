/*
 * Runs messages on the looper this handler is created on. A message with what 0 runs the Runnable
 * carried in obj, and what 1 passes a PendingCall's index and argument to its target's
 * handleMessage. Any Throwable is caught and printed, so one failing callback does not stop the
 * looper.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	final Object owner;

	CallbackHandler(Object owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					Runnable runnable = (Runnable) msg.obj;
					if (runnable != null) {
						runnable.run();
					}
				} else {
					Logger.log("msg.obj == null");
				}
				break;

			case 1:
				// The cast expects a PendingCall; a null obj throws here and ends in the catch
				// below.
				PendingCall call = (PendingCall) msg.obj;
				call.target.handleMessage(call.index, call.arg);
				break;
			default:
				break;
			}
		} catch (Throwable e) {
			DebugLog.printStackTrace(e);
		}
	}
}
