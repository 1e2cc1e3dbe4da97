/*
 * Cumulative foreground seconds plus the wall-clock ms of the last update.
 */
package com.sdk.yijie.sdk;

public class UsageRecord {

	public int durationSeconds;

	public long lastTimestamp;

	public UsageRecord() {
		durationSeconds = 0;
		lastTimestamp = 0;
	}
}
