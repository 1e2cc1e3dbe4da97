/*
 * Holds a decoded statistics reply: a single result value under the type code Codes.Code70.
 */
package com.sdk.yijie.sdk;

public class StatisticResultChunk extends KeyedResult
{

	public static final int TYPE = Codes.Code70;
	
	public int result;
	
	public StatisticResultChunk()
	{
		super(TYPE);
	}

	@Override
	public String toString()
	{
		return "StatisticCallbackChunk #result=" + result;
	}
	
	public int getResult()
	{
		return result;
	}
}
