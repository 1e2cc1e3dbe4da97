/*
 * Empties the ID card field of the RealNameRegisterDialog it holds on click; the cleared text then
 * reaches that field's IdCardTextWatcher like any other edit.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class ClearIdClickListener extends SafeClickListener {
    final RealNameRegisterDialog dialog;

    ClearIdClickListener(RealNameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        dialog.idCardInput.setText("");
    }
}
