// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served): the members the client calls.
// No QQ app runs here: login answers cancel unless a test's own call to setLoginAnswer sets another answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * QQ sign-in entry. login hands its answer to the listener on the main thread.
 */
public class Tencent {
    /**
     * The answer of the next login only: null answers onCancel, a UiError answers onError, anything
     * else (the QQ JSONObject) answers onComplete.
     */
    private static Object loginAnswer;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Sets what the next login answers (for tests).
     */
    public static void setLoginAnswer(Object answer) {
        loginAnswer = answer;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final Object answer = loginAnswer;
        loginAnswer = null;
        // The QQ SDK's login opens QQ or a web page and answers after the user acts; this stub
        // posts the answer at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    listener.onCancel();
                } else if (answer instanceof UiError) {
                    listener.onError((UiError) answer);
                } else {
                    listener.onComplete(answer);
                }
            }
        });
        return 0;
    }

    /**
     * The stand-in answers from login itself, so no activity result carries an answer.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * The stand-in keeps no QQ session.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }
}
