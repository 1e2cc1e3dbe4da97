package com.sdk.yijie.sdk;

/**
 * Defaults are a zero time, the label "NULL" and the code "0".
 */
public class ChannelInfo {
	public long time = 0;
	public String label = "NULL";
	public String code = "0";
}
