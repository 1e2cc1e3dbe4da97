/*
 * Starts the QQ sign-in as soon as the activity is created and routes the result back through the
 * Tencent SDK to the same listener.
 */
package com.sdk.usercenter.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.yijie.sdk.QQLoginListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Runs the QQ sign-in; QQLoginListener takes the answer, sends it to the server and finishes this
 * activity.
 */
public class QQLoginActivity extends Activity {
    public Tencent mTencent;
    private IUiListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // qqAppId is "" until ThirdLoginInfo.parseLoginParams has read it from the server, so that
        // request must finish before this screen opens.
        mTencent = Tencent.createInstance(ThirdLoginInfo.qqAppId, this);
        listener = new QQLoginListener(this, null);
        mTencent.login(this, "all", listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the sign-in screen's result to the Tencent SDK, which dispatches it to listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
