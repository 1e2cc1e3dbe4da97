/*
 * Callback that receives an integer result code together with an information string.
 */
package com.sdk.helper;

public abstract interface YJInfoListener
{
	public abstract void onCallBack(int code,String info);
}
