/*
 * Handles the enter-game tap on the quick-registration dialog. It starts the window capture chain,
 * then reports a login event to Statistics as JSON holding the user id.
 */
package com.sdk.yijie.sdk;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class EnterGameListener extends SafeClickListener {
    final QuickRegDialog dialog;

    EnterGameListener(QuickRegDialog host) {
        this.dialog = host;
    }

    public void onNoDoubleClick(View view) {
        this.dialog.captureWindow();
        // Report the login to statistics
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",GlobalState.getUserId());
            Statistics.INSTANCE.login(jsonObject.toString());
        } catch (JSONException e) {
            // The capture has already been queued, so a JSON error only skips the statistics
            // report.
            e.printStackTrace();
        }
    }
}
