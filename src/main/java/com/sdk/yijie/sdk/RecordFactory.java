/*
 * Callers of createRecord must handle a null TrafficStats result.
 */
package com.sdk.yijie.sdk;

/**
 * 流量记录工厂，当前总是返回 null
 */
public class RecordFactory {

	public static TrafficStats createRecord() {
		return null;
	}

}
