/*
 * A single callback for a successful logout.
 */
package com.sdk.usercenter;

public interface YJLogoutListener {
    /**
     * 登出成功通知
     */
    void logoutSuccess();
}
