// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not served): the members the client calls.
package com.tencent.tauth;

/**
 * Receives the answer of a QQ sign-in.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
