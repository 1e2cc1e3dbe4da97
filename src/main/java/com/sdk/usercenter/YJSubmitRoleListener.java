/*
 * Callbacks for the result of submitting role data: success, or failure with a message.
 */
package com.sdk.usercenter;

public interface YJSubmitRoleListener {

    void submitSuccess();

    void submitFail(String msg);
}
