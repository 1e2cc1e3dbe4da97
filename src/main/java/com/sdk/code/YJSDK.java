/*
 * Declares native functions that turn one byte array into another.
 */
package com.sdk.code;

public class YJSDK
{
	public static native byte[] YJDecode(byte[] paramArrayOfByte);

	public static native byte[] YJEncode(byte[] paramArrayOfByte);
}
