package com.sdk.yijie.sdk;

import com.sdk.utils.MD5Util;

/**
 * Code16 request (phone register or login, bind, reset password): u8 type, str account, str code,
 * str MD5(value).
 */
public class LoginRequest extends RequestBuilder {
	public LoginRequest(int type, String account, String code, String value) {
		// Field order must match the Code16 payload; value is always sent as its MD5.
		writeByte(type);
		writeString(account);
		writeString(code);
		writeString(MD5Util.MD5(value));
	}
}
