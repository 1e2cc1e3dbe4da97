package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class InputDialog extends Dialog {
    public InputDialog(Context context, boolean z) {
        super(context, android.R.style.Theme);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        requestWindowFeature(1);
        getWindow().setSoftInputMode(32);
        if (z) {
            getWindow().setFlags(1024, 1024);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
