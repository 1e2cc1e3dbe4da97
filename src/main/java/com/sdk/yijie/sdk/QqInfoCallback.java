/*
 * Parses the login reply as JSON and stores its "qq" string as PayState's return URL. status is
 * ignored. A missing key or malformed text is only printed, and the earlier return URL stays.
 */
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
            JSONObject json = new JSONObject(info);
            PayState.setReturnUrl(json.getString("qq"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
