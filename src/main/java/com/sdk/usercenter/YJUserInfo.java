/*
 * Holds a logged-in user's id, name, session id and extra data, as passed to loginSuccess. The
 * fields are set by the constructor and stay public and mutable.
 */
package com.sdk.usercenter;

/**
 * 用户类
 */
public class YJUserInfo {

    public long user_id;
    public String user_name;
    public String session_id;
    public String extend;

    public YJUserInfo (long user_id, String user_name, String session_id, String extend) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.session_id = session_id;
        this.extend = extend;
    }
}
