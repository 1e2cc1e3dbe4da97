package com.sdk.yijie.sdk;

/**
 * Receives the status of a download task.
 */
public interface TaskListener {
	/**
	 * Called on each status change of the task tied to session.
	 */
	void onDownloadTaskStatusChanged(ChannelSession session, TaskStatus status, Object param);
}
