/*
 * Mutable holder of rx and tx counts and byte totals; every field starts at zero.
 */
package com.sdk.yijie.sdk;

/**
 * 流量消耗记录
 */
public class TrafficStats {
	public int rxCount, txCount;
	public long rxBytes, txBytes;
}
