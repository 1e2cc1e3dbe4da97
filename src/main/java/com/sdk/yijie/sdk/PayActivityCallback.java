/*
 * Receives the result of the pay-info request started by PayManager.pay. On REQUST_SUCCESS it
 * opens YijiePayActivity from the requesting activity; otherwise it reports GET_PAY_INFO_FAIL with
 * the reply text to PayManager's listener.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.content.Intent;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.pay.activity.YijiePayActivity;

final class PayActivityCallback implements YJInfoListener {
    PayActivityCallback(PayManager owner,Activity activity) {
        this.owner = owner;
        this.activity=activity;
    }

    final PayManager owner;
    final Activity activity;
    @Override
    public void onCallBack(int status, String info) {
        if (status==YJResultData.REQUST_SUCCESS) {
            Intent intent = new Intent(activity.getApplicationContext(), YijiePayActivity.class);
            // The start goes through an Activity, so the intent needs no new-task flag, even
            // though its component is built from the application context.
            activity.startActivity(intent);
        } else {
            // PayManager.pay sets the listener before it sends the request that leads here.
            owner.getPayListener().payFail(YJResultData.GET_PAY_INFO_FAIL, info);
        }
    }

}
