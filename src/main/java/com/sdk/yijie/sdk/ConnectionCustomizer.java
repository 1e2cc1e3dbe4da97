package com.sdk.yijie.sdk;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Adjusts an HTTP connection before the request is sent.
 */
public interface ConnectionCustomizer {
	/**
	 * Runs before the dispatcher sets POST and its own headers, so those replace values set here.
	 */
	void configureConnection(HttpURLConnection connection, DownloadTaskDefinition definition, URL url);

	/**
	 * Runs after the dispatcher's headers and before the body is written.
	 */
	void configureRequest(HttpURLConnection connection);
}
