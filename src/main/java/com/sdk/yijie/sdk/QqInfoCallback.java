package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

final class QqInfoCallback implements YJInfoListener {
    QqInfoCallback(PayManager owner) {
        this.owner = owner;
    }

    final PayManager owner;
    @Override
    public void onCallBack(int status, String info) {
        try {
            JSONObject j = new JSONObject(info);
            PayState.setReturnUrl(j.getString("qq"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
