package com.sdk.yijie.sdk;

import java.util.ArrayList;

/**
 * Reply chunk Code5 with the logged-in session: u8 result, str msg, then if result is 0: i64
 * userId, str sessionId, str userName, str thirdUserName, str avatarUrl, u8 subAccountSwitch, u8 n,
 * n x {str name, i64 id}.
 */
public class LoginRespChunk extends KeyedResult {
	public int result;
	public String msg;
	public long userId;
	public String sessionId;
	public String userName;
	public String thirdUserName;
	public String avatarUrl;
	public int subAccountSwitch;
	public ArrayList<IdNamePair> subAccounts = new ArrayList<IdNamePair>();

	public LoginRespChunk() {
		// The public constructor keys the chunk Code5; the protected one lets subclasses reuse the
		// layout under another key.
		this(Codes.Code5);
	}

	protected LoginRespChunk(int key) {
		super(key);
	}
}
