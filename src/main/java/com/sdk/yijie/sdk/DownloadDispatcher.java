package com.sdk.yijie.sdk;

import android.os.Handler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a task's body to its URL on a worker thread and streams the answer into the task's
 * ByteWriter. The outcome goes to the task's listener through the Handler in the task's tag.
 */
public class DownloadDispatcher implements ChannelSession, Runnable {
	final DownloadTaskDefinition definition;
	final TaskListener statusListener;
	/**
	 * Empty subclass, so BaseHttpConfig's own behaviour is used for both hooks.
	 */
	private ConnectionCustomizer customizer = new BaseHttpConfig() {};

	public DownloadDispatcher(DownloadTaskDefinition definition) {
		this.definition = definition;
		this.statusListener = definition.listener;
	}

	@Override
	public void start() {
		// Each call to start spawns a new thread that runs run.
		new Thread(this).start();
	}

	@Override
	public void run() {
		// No Started report: RequestHandler hides the loading dialog on any status, so only the
		// outcome (Finished or Error) is sent.
		HttpURLConnection connection = null;
		try {
			URL url = new URL(definition.url);
			connection = (HttpURLConnection) url.openConnection();
			// Runs before the method and headers are set, so the values below replace any it set.
			customizer.configureConnection(connection, definition, url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			Object appId = definition.getParam("APPID");
			if (appId != null) {
				connection.setRequestProperty("APPID", String.valueOf(appId));
			}
			customizer.configureRequest(connection);

			// A missing body fails here and is reported as Error.
			byte[] body = (byte[]) definition.getParam(DownloadTaskDefinition.PARAM_BODY);
			// Fixed-length mode streams the body without buffering it and sends Content-Length.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			// Any code other than 200 is an Error, and the answer body is then not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				report(TaskStatus.Error);
				return;
			}
			InputStream in = connection.getInputStream();
			// definition.data must be a ByteWriter, or the cast fails and Error is reported.
			WriterOutputStream sink = new WriterOutputStream((ByteWriter) definition.data);
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				sink.write(chunk, 0, n);
			}
			in.close();
			report(TaskStatus.Finished);
		} catch (Throwable e) {
			DebugLog.log(e);
			report(TaskStatus.Error);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void report(TaskStatus status) {
		DownloadTaskStatusListenerInvoker invoker = new DownloadTaskStatusListenerInvoker(this, this, status, null);
		// With a Handler tag the listener runs on that Handler's thread; otherwise it runs on this
		// worker thread.
		if (definition.tag instanceof Handler) {
			((Handler) definition.tag).post(invoker);
		} else {
			invoker.run();
		}
	}
}
