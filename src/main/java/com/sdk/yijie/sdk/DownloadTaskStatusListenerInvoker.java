/*
 * Carries one status-change event as a Runnable and forwards session, status and data to the
 * dispatcher's statusListener, read when run() executes; any Throwable it raises is logged and
 * swallowed so it does not reach the running thread.
 */
package com.sdk.yijie.sdk;

class DownloadTaskStatusListenerInvoker implements Runnable {
	final DownloadDispatcher owner;
	final ChannelSession session;
	final TaskStatus status;
	final Object data;

	DownloadTaskStatusListenerInvoker(
			DownloadDispatcher dispatcher,
			ChannelSession session, TaskStatus status,
			Object data) {
		owner = dispatcher;
		this.session = session;
		this.status = status;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			owner.statusListener.onDownloadTaskStatusChanged(session, status, data);
		} catch (Throwable throwable) {
			Logger.log("DownloadTaskStatusListenerInvoker Throwable:"
					+ throwable.getMessage());
			throwable.printStackTrace();
		}
	}
}
