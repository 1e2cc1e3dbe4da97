/*
 * Handles the reply to adding a sub-account. On status 0 it reads the whole sub-account list that
 * follows, stores it in GlobalState and reports 0 with empty text. Otherwise it reports 10 for a
 * network error, or 20 with the server message.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

import java.util.ArrayList;

/*package*/ class AddSubAccountCallback implements ResponseCallback {
    final SubAccountManager manager;

    final YJInfoListener listener;

    AddSubAccountCallback(SubAccountManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("addSubAccount #result=" + result + " #notes=" + msg);
        // This default text reaches the listener only when no reply body was read and the note is
        // not "networkerror".
        String backmsg = "添加小号失败";
        if (result) {
            int resultCode = responseWrapper.readUnsignedByte();
            backmsg = responseWrapper.getString();
            if (resultCode == 0) {
                // The list length is one unsigned byte, so there are at most 255 entries; with
                // count 2 the loop reads name, id, name, id.
                int count = responseWrapper.readUnsignedByte();
                Logger.log("addSubAccount #state=" + resultCode + " #count=" + count);

                ArrayList<IdNamePair> accountList = new ArrayList();
                for (int i = 0; i < count; i++) {
                    IdNamePair pair = new IdNamePair();
                    pair.setName(responseWrapper.getString());
                    pair.setId(responseWrapper.readLong());
                    accountList.add(pair);
                }
                // The list is stored before the listener is called.
                GlobalState.setSubAccounts(accountList);
                listener.onCallBack(0, "");
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            listener.onCallBack(10, "");
        } else {
            listener.onCallBack(20, backmsg);
        }
    }
}
