/*
 * Builds a chunk of user event records: a 32-bit count placeholder at offset 0, then one
 * fixed-layout record per addUserEvent call. endChunk writes the final count over the placeholder.
 * In each record, the event type and network type are 16-bit fields, the ids and the timestamp go
 * through writeLongValue, and the version, role and level are strings. Every event is also logged.
 */
package com.sdk.yijie.sdk;

/**
 * User event chunk
 * 
 */
public class UserEventChunk extends MessageWithUnknownFields {
	private int propertyCount;

	private static final int chunkType = Codes.Code69;

	public UserEventChunk() {
		super(chunkType);
		getUnknownFields().writeFixed32(0); // initially property count is 0
		propertyCount = 0;
	}

	public void endChunk() {
		getUnknownFields().writeIntAt(propertyCount, 0);
	}

	public void addUserEvent(int eventType, long deviceId, long appid, String appVersion, long channelid,

							 long userid, String userRoleid, String userlevel, int networkType, long timestamp,
							 int eventValue1, int eventValue2) {
		propertyCount++;
		ByteWriter writer = getUnknownFields();
		writer.writeFixed16(eventType);
		writer.writeLongValue(deviceId);
		writer.writeLongValue(appid);
		// The strings go straight to writeString; unlike DeviceInfoChunk.addString, this method
		// does not replace null with an empty string.
		writer.writeString(appVersion);
		writer.writeLongValue(channelid);
		writer.writeLongValue(userid);
		writer.writeString(userRoleid);
		writer.writeString(userlevel);
		writer.writeFixed16(networkType);
		writer.writeLongValue(timestamp);
		// The two int event values are widened to long and written with writeLongValue.
		writer.writeLongValue(eventValue1);
		writer.writeLongValue(eventValue2);

		String msg = "addUserEvent eventType:" + eventType + ", deviceId:" + deviceId + ", appid:" + appid
				+ ", appVersion:" + appVersion + ", channelid:" + channelid + ", userid:" + userid
				+ ", userRoleid:" + userRoleid +", userlevel:" + userlevel+ ", networkType:" + networkType+ ", timestamp:"
				+ timestamp+ ", eventValue1:" +eventValue1 + ", eventValue2:" + eventValue2;
		Logger.log(msg);
		DebugLog.print("【" + "ChunkBuilder" + "】" + msg);
	}
}
