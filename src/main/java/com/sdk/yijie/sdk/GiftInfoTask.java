/*
 * Reads gift records from a reply wrapper that is already past the record count. It turns each
 * record into a JSON object and hands the array, as text, to the listener held by the
 * GiftInfoCallback that started it.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJResultData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class GiftInfoTask implements Runnable {
    final GiftInfoCallback callback;

    final long total;

    final ResponseWrapper responseWrapper;

    GiftInfoTask(GiftInfoCallback callback, long total, ResponseWrapper responseWrapper) {
        this.callback = callback;
        this.total = total;
        this.responseWrapper = responseWrapper;
    }

    @Override
    public void run() {
        JSONArray jsonArray = new JSONArray();

        int i;
        // One record is read per pass; a total of 3 gives three passes and, with no errors, a
        // three-element array.
        for (i = 0; i < total; i++) {

            try {
                JSONObject jsonObject = new JSONObject();
                // Each record has eleven fields in a fixed order: an unsigned byte, two unsigned
                // ints, three strings, two unsigned ints, then three strings. Changing the read
                // order would shift every later field.
                jsonObject.put("isget", responseWrapper.readUnsignedByte());
                jsonObject.put("giftid", responseWrapper.readUnsignedInt());
                jsonObject.put("gameid", responseWrapper.readUnsignedInt());
                jsonObject.put("giftname", responseWrapper.getString());
                jsonObject.put("content", responseWrapper.getString());
                jsonObject.put("icon", responseWrapper.getString());
                jsonObject.put("total", responseWrapper.readUnsignedInt());
                jsonObject.put("remain", responseWrapper.readUnsignedInt());
                jsonObject.put("starttime", responseWrapper.getString());
                jsonObject.put("endtime", responseWrapper.getString());
                jsonObject.put("code", responseWrapper.getString());
                jsonArray.put(jsonObject);
                Logger.log("getGiftInfo response: #recordInfo=" + jsonObject.toString() );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Called on this worker thread once all records are read.
        this.callback.listener.onCallBack(YJResultData.REQUST_SUCCESS,jsonArray.toString());
    }
}
