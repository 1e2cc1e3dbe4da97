/*
 * Shows a generated account and password from GlobalState and, when the player continues, saves an
 * image of the window before finishing login. captureWindow runs CaptureWindowTask on the UI
 * thread, which fills the shared screenshot field and sends message 3. QuickRegHandler then runs
 * saveScreenshot on a new thread, and that method answers with message 1 or 2. Finally the handler
 * either opens AccountSwitchDialog or calls onLoginSuccess.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.usercenter.YJUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QuickRegDialog extends Dialog {
    private TextView accountInput;
    private TextView passwordInput;
    /**
     * Written by CaptureWindowTask and read by saveScreenshot on another thread; it stays null
     * until a capture has run.
     */
    Bitmap screenshot;
    Activity activity;
    Handler handler;
    RelativeLayout quickReg;

    public QuickRegDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "sf_dialog_style"));
        this.screenshot = null;
        // The no-argument Handler constructor binds to the looper of the thread that builds the
        // dialog, and QuickRegHandler's toasts and dialogs run there.
        this.handler = new QuickRegHandler(this);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.activity = activity;
        // This must happen before setContentView in onCreate, because window features cannot be
        // requested once content is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    protected int getResId(String name) {
        return ResourceUtil.getViewId(this.getContext(), name);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this.getContext(), ResourceUtil.getLayoutId(this.getContext(), "snowfish_quick_reg_dialog"), null);
        view.findViewById(this.getResId("back_button")).setOnClickListener(new QuickRegBackListener(this));
        view.findViewById(this.getResId("btn_enter_game")).setOnClickListener(new EnterGameListener(this));
        this.accountInput = (TextView)view.findViewById(this.getResId("account_input"));
        this.passwordInput = (TextView)view.findViewById(this.getResId("passwd_input"));
        this.accountInput.setText(GlobalState.getUserName());
        this.passwordInput.setText(GlobalState.getPassword());
        this.quickReg = (RelativeLayout)view.findViewById(this.getResId("quick_reg"));
        this.setContentView(view);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, not key repeats, closes the dialog and opens a MessageDialog with
        // an empty message; everything else goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.dismiss();
            new MessageDialog(this.activity, "").show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stores the login info, dismisses the dialog and marks the SDK logged in. Only then does it
     * pass a YJUserInfo built from GlobalState to the login listener.
     */
    final void onLoginSuccess() {
        UserLoginStorage.saveUserLoginInfo(this.activity, false);
        this.dismiss();
        SdkUtils.setLoggedIn(true);
        YJUserInfo userInfo = new YJUserInfo(GlobalState.getUserId(), GlobalState.getUserName(), GlobalState.getSessionId(), GlobalState.getExtend());
        UserCenterManager.getInstance().getLoginListener().loginSuccess(userInfo);
    }

    final void captureWindow() {
        this.activity.runOnUiThread(new CaptureWindowTask(this));
    }

    final void saveScreenshot() {
        if (this.screenshot != null) {
            try {
                // Copies the top-left area of the capture at quickReg's size: a 600×400 panel
                // gives a 600×400 ARGB_8888 bitmap filled from source rect (0,0,600,400).
                Bitmap bitmap = Bitmap.createBitmap(this.quickReg.getWidth(), this.quickReg.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                Rect srcRect = new Rect(0, 0, this.quickReg.getWidth(), this.quickReg.getHeight());
                Rect dstRect = new Rect(0, 0, this.quickReg.getWidth(), this.quickReg.getHeight());
                canvas.drawBitmap(this.screenshot, srcRect, dstRect, paint);
                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File dir = new File(storagePath, "usersys");
                if (!dir.exists()) {
                    dir.mkdir();
                }

                File file = new File(dir, "screenshot.png");

                try {
                    // Any earlier screenshot.png is replaced. An IOException here is only printed,
                    // and writing is still attempted below.
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileOutputStream stream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                // Registers the file with the media store and broadcasts a media scan for it
                // before sending message 1.
                MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), file.getAbsolutePath(), "screenshot.png", null);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
                this.activity.sendBroadcast(intent);
                this.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When no capture exists, message 2 is sent; QuickRegHandler handles it like message 1
            // apart from the toast text.
            this.handler.sendEmptyMessage(2);
        }

    }
}
