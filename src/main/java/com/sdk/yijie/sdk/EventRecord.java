package com.sdk.yijie.sdk;

/**
 * One statistics event kept aside (pause or exit) until it is stored.
 */
public class EventRecord {
	public long time;
	public int type;
	public int duration;
	public int sessionDuration;
	public String error;
	public int appDuration;
	public EventUserInfo userInfo;

	/**
	 * Arguments are stored in the order given. Swapping the int durations still compiles but mixes
	 * them up.
	 */
	public EventRecord(long time, int type, int duration, int sessionDuration, String error, int appDuration, EventUserInfo userInfo) {
		this.time = time;
		this.type = type;
		this.duration = duration;
		this.sessionDuration = sessionDuration;
		this.error = error;
		this.appDuration = appDuration;
		this.userInfo = userInfo;
	}
}
