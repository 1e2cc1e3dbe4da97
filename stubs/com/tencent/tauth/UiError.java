// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (not served): the members the client calls.
package com.tencent.tauth;

/**
 * A failed QQ sign-in, as handed to {@link IUiListener#onError}.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
