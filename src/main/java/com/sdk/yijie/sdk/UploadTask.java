/*
 * Builds one statistics packet, posts it to ServerConfig.url and reports the outcome to
 * EventUploader. scheduleUpload calls run on the current thread when no upload is in progress and
 * events are pending. run assembles the chunks, lets EventUploader.trySend refuse the send,
 * encodes the body and dispatches the request. The response lands in resultBuffer, and
 * onDownloadTaskStatusChanged decodes it, calls finishUpload and returns the state to idle.
 */
package com.sdk.yijie.sdk;

import android.util.Log;

import com.sdk.code.YJSDK;

public class UploadTask implements TaskListener, Runnable {
	public static int STATE_IDLE = 0;
	public static int STATE_UPLOADING = 1;

	/**
	 * Holds STATE_UPLOADING while a request is in flight; scheduleUpload does nothing in that
	 * state.
	 */
	private int state;

	private ChannelRegistry taskQueue = new ChannelRegistry();

	private ByteWriter resultBuffer = null;

	public int getState() {
		return this.state;
	}

	public synchronized void setState(int newState) {
		this.state = newState;
	}

	public boolean hasPendingEvents() {
		boolean result = false;
		try {
			result = EventUploader.hasPendingEvents();
		} catch (Throwable th) {
			DebugLog.log(th);
		}
		return result;
	}

	public void scheduleUpload(long delay) {
		DebugLog.log("try StartUpload");
		if (STATE_UPLOADING != getState() && hasPendingEvents()) {
			// Arms one retry for this attempt, which the Error branch consumes.
			this.retryPending = true;
			run();
		}
	}

	private void resetState() {
		setState(STATE_IDLE);
	}

	@Override
	public void onDownloadTaskStatusChanged(ChannelSession session, TaskStatus status, Object data) {
		Log.e("statistics", "onDownloadTaskStatusChanged #status=" + status);
		switch (status) {
			case Finished:
				// a response shorter than 16 bytes carries no result
				boolean success = resultBuffer.getLength() >= 0x10;
				if (success) {
					try {
						BundleDecoder decoder = new BundleDecoder();
						decoder.registerDecoder(Codes.Code70, new StatisticResultParser());
						// Only result code 0 counts as success, and any decode error is caught and
						// reported as a failure.
						StatisticResultChunk result = (StatisticResultChunk) decoder.decode(resultBuffer.toByteArray()).getItem(Codes.Code70);
						success = result.getResult() == 0;
						EventUploader.finishUpload(success);
					} catch (Throwable th) {
						EventUploader.finishUpload(false);
					}
				} else {
					EventUploader.finishUpload(false);
				}
				setState(STATE_IDLE);
				break;
			case Error:
				resetState();
				// retry only once after a failed upload
				if (this.retryPending) {
					DebugLog.setDebug(true);
					// scheduleUpload sets retryPending to true and runs before returning, so the
					// flag is cleared only after the retry is issued and a later error does not
					// retry again. finishUpload(false) for the failed attempt runs after the retry
					// has started.
					scheduleUpload(6000L);
					this.retryPending = false;
				}
				EventUploader.finishUpload(false);
				break;
			default:
				break;
		}
	}

	/**
	 * When true, one retry is armed. scheduleUpload sets it and the Error branch clears it after
	 * issuing the retry.
	 */
	private boolean retryPending = true;

	@Override
	public void run() {
		DebugLog.log("StartUpload");
		Log.e("statistics", "StartUpload");
		setState(STATE_UPLOADING);
		try {
			PacketWriter packet = new PacketWriter();
			packet.setSequence(System.currentTimeMillis());

			// The device info chunk is added only when Prefs reports a SIM change.
			if (Prefs.isSimChanged(DebugLog.getContext())) {
				DeviceInfoChunk deviceInfo = new DeviceInfoChunk();
				deviceInfo.endChunk();
				packet.addEntry(deviceInfo);
			}

			ReportRequest report = new ReportRequest();
			report.fillReport();
			packet.addEntry(report);

			StringTableChunk stringTable = new StringTableChunk();
			stringTable.endChunk();
			packet.addEntry(stringTable);

			UserEventChunk userEvents = new UserEventChunk();
			userEvents.endChunk();
			packet.addEntry(userEvents);

			// EventUploader.trySend can refuse the send, and then the attempt ends as failed
			// without any request.
			boolean canSend = EventUploader.trySend(stringTable, userEvents);
			if (!canSend) {
				setState(STATE_IDLE);
				EventUploader.finishUpload(false);
			} else {
				// The header is built from the plain body length, but only the body is passed
				// through YJEncode; the payload is the header followed by the encoded body.
				byte[] body = packet.buildBody();
				byte[] header = packet.buildHeader(body.length);
				byte[] encoded = YJSDK.YJEncode(body);

				ByteWriter payload = new ByteWriter();
				payload.writeBytes(header);
				payload.writeBytes(encoded);

				// A fresh buffer for each attempt, from which onDownloadTaskStatusChanged reads
				// the response.
				this.resultBuffer = new ByteWriter();
				DownloadTaskDefinition task = new DownloadTaskDefinition(ServerConfig.url, this.resultBuffer, this);
				task.putParam(DownloadTaskDefinition.PARAM_BODY, payload.toByteArray());
				taskQueue.dispatch(task, true);
			}
		} catch (Throwable th) {
			DebugLog.log(th);
			setState(STATE_IDLE);
			EventUploader.finishUpload(false);
		}
	}
}
