package com.sdk.yijie.sdk;

import com.sdk.utils.MD5Util;

/**
 * Account register request (Code6): str account, str MD5(password).
 */
public class AccountRegisterRequest extends RequestBuilder {
	public AccountRegisterRequest(String account, String password) {
		writeString(account);
		// The password is sent only as its MD5 hash.
		writeString(MD5Util.MD5(password));
	}
}
