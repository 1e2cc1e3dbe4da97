/*
 * Lazily created singleton that owns one UploadTask. triggerUpload asks it to try an upload now
 * and logs anything thrown.
 */
package com.sdk.yijie.sdk;

public class UploadManager {
	private static UploadManager instance;
	private UploadTask uploader;

	public static UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
			instance.uploader = new UploadTask();
		}
		return instance;
	}

	public void triggerUpload() {
		try {
			instance.uploader.scheduleUpload(0L);
		} catch (Throwable th) {
			DebugLog.log(th);
		}
	}
}
