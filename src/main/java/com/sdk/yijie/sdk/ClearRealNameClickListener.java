/*
 * Empties the real-name field of the RealNameRegisterDialog it holds on click; the cleared text
 * then reaches that field's RealNameTextWatcher like any other edit.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class ClearRealNameClickListener extends SafeClickListener {
    final RealNameRegisterDialog dialog;

    ClearRealNameClickListener(RealNameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        dialog.realNameInput.setText("");
    }
}
