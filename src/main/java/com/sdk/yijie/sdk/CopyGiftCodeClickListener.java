/*
 * Copies the dialog's gift code to the system clipboard, shows a long toast and closes the dialog,
 * all in one click handler.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyGiftCodeClickListener extends SafeClickListener {
    final GiftDetailDialog dialog;

    CopyGiftCodeClickListener(GiftDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Uses android.text.ClipboardManager, whose setText stores plain text; the dialog's
        // context has to supply the clipboard service for the cast to succeed.
        ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(dialog.giftCode);
        Toast.makeText(dialog.context, "", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
