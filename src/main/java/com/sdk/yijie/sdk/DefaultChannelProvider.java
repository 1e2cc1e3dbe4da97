package com.sdk.yijie.sdk;

/**
 * Handles http and https URLs with a DownloadDispatcher.
 */
public class DefaultChannelProvider implements ChannelProvider {
	@Override
	public boolean canHandle(String url) {
		// The prefix test is case-sensitive; null and "HTTP:" are not handled.
		return url != null && (url.startsWith("http:") || url.startsWith("https:"));
	}

	@Override
	public ChannelSession createSession(DownloadTaskDefinition definition) {
		return new DownloadDispatcher(definition);
	}
}
