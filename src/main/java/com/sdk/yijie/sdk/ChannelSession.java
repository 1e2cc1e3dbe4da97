package com.sdk.yijie.sdk;

/**
 * One transfer created by a ChannelProvider.
 */
public interface ChannelSession {
	/**
	 * DownloadDispatcher returns at once here and does its transfer on a new thread.
	 */
	void start();
}
