package com.sdk.usercenter;

/**
 *
 * 登陆监听
 */
public interface YJLoginListener {
    /**
     *登陆成功通知
     */
    void loginSuccess(YJUserInfo userInfo);

    /**
     * 登出通知
     */
    void logoutSuccess();

    /**
     *登陆失败通知
     */
    void loginFail(String message);

}
