package com.sdk.yijie.sdk;

/**
 * Makes sessions for the URLs it can handle.
 */
public interface ChannelProvider {
	/**
	 * DefaultChannelProvider accepts only URLs starting with "http:" or "https:".
	 */
	boolean canHandle(String url);

	/**
	 * Called per task; the default provider builds a new DownloadDispatcher each time.
	 */
	ChannelSession createSession(DownloadTaskDefinition definition);
}
