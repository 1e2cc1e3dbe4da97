/*
 * A title-less dialog with a transparent background that holds only a progress bar and cannot be
 * closed by touching outside it. show and dismiss check the calling thread: on the main looper
 * they act at once, otherwise they post the call to a Handler on the main looper, so worker
 * threads may call them.
 */
package com.sdk.yijie.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request is on its way. Showing and hiding always happen on the main
 * thread.
 */
public class LoadingDialog extends Dialog {
	/**
	 * Bound to the main looper whatever thread builds the dialog.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(new ProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void show() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// The qualified super call reaches Dialog.show directly instead of coming back
					// into this override.
					LoadingDialog.super.show();
				}
			});
		}
	}

	@Override
	public void dismiss() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.dismiss();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.super.dismiss();
				}
			});
		}
	}
}
