/*
 * Handles the pay-info reply for a wallet recharge. Status 0 opens YijieRechargeWalletActivity
 * from the requesting activity; any other status reports failure code 4 with the reply text to
 * PayManager's listener.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.content.Intent;

import com.sdk.helper.YJInfoListener;
import com.sdk.pay.activity.YijieRechargeWalletActivity;

final class RechargeWalletCallback implements YJInfoListener {

    RechargeWalletCallback(PayManager owner,Activity activity) {
        this.owner = owner;
        this.activity=activity;
    }
    final PayManager owner;
    final Activity activity;
    @Override
    public void onCallBack(int status, String info) {
        if (status==0) {
            Intent intent = new Intent(activity, YijieRechargeWalletActivity.class);
            activity.startActivity(intent);
        } else {
            // rechargeWallet sets this listener before it sends the request.
            owner.getPayListener().payFail(4, info);
        }
    }

}
