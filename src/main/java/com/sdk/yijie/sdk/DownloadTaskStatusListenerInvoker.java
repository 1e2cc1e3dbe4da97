package com.sdk.yijie.sdk;

 class DownloadTaskStatusListenerInvoker implements Runnable {
	final DownloadDispatcher owner;
	final ChannelSession listener;
	final  TaskStatus task;
	final Object data;

	 DownloadTaskStatusListenerInvoker(
			DownloadDispatcher dispatcher,
			ChannelSession listener, TaskStatus status,
			Object data) {
		owner = dispatcher;
		this.listener = listener;
		task = status;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			owner.statusListener.onDownloadTaskStatusChanged(listener, task, data);
		} catch (Throwable throwable) {
			Logger.log("DownloadTaskStatusListenerInvoker Throwable:"
					+ throwable.getMessage());
			throwable.printStackTrace();
		}
	}
}
