/*
 * Decodes the reply to a bind-info query into a JSON string for the listener. On status 0 it reads
 * a bind state, phone and email and passes them with code 0. Otherwise it reports 10 for a network
 * error, or 16 with the server message.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class BindInfoCallback implements ResponseCallback {
    final AccountSecurityManager manager;

    final YJInfoListener listener;

    BindInfoCallback(AccountSecurityManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        String strMsg = "";
        if (result) {
            int resultCode = responseWrapper.readUnsignedByte();
            strMsg = responseWrapper.getString();
            if (resultCode == 0) {
                // The fields follow the message in a fixed order: an unsigned short state (0 to
                // 65535), then phone, then email. Reading them in another order would mix them up.
                int state = responseWrapper.readUnsignedShort();
                String boundPhone = responseWrapper.getString();
                String boundEmail = responseWrapper.getString();

                Logger.log("getBindInfo: #requestResult=" + resultCode + " #msg=" + strMsg +
                        " #bindState=" + state + " #boundPhone=" + boundPhone + " #boundEmail=" + boundEmail);

                // The listener sees the keys state, email and phone, whatever order the fields had
                // in the reply.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", state);
                    jsonObject.put("email", boundEmail);
                    jsonObject.put("phone", boundPhone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                listener.onCallBack(0, jsonObject.toString());
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(10, "");
        } else {
            listener.onCallBack(16, strMsg);
        }
    }
}
