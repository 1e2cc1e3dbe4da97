/*
 * Lets a user change the account password. The save listener checks the three inputs, and only
 * input that passes every check reaches modifyPassword, which sends the old and new values to
 * AccountSecurityManager.changePassword. Results and validation failures are both turned into
 * message codes by sendMessage, and mHandler shows the toast, or on success sets the result and
 * closes the window. Each field has an eye icon that flips its own flag to switch the field
 * between masked and plain text.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.yijie.sdk.AccountSecurityManager;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.SdkUtils;

/**
 * 修改密码的窗口<br/>
 */
public class ChangePasswordActivity extends Activity {

    /**
     * These are message codes for mHandler, not server codes. CHANGE_PWD_SUCCESS is public because
     * it is also the result code passed to setResult, so a caller can test resultCode against it.
     */
    private final static int CHANGE_PWD_FAIL = 2;
    public final static int CHANGE_PWD_SUCCESS = 1;
    /**
     * This local code is separate from YJResultData.NETWORK_ERROR; modifyPassword maps that
     * callback code onto this one.
     */
    private final static int NETWORK_ERROR = 6;

    EditText oldPasswdInput, newPasswdInput, passwdInput;
    ImageView showOldPwdImage, showNewPwdImage, showPwdImage;
    /**
     * Each flag is true while its field shows plain text. All start false, so the first tap on an
     * icon reveals the text.
     */
    boolean showOldPwdFlag = false;
    boolean showNewPwdFlag = false;
    boolean showPwdFlag = false;

    protected int getResourceId(String name) {
        return ResourceUtil.getViewId(this,name);
    }

    /**
     * The no-argument Handler is created while the activity is constructed on the main thread, so
     * it runs on the main looper. Callbacks post here instead of touching views from whatever
     * thread they run on.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_PWD_SUCCESS:
                    Toast.makeText(ChangePasswordActivity.this, ResourceUtil.getStringValue(ChangePasswordActivity.this
                            , "sf_change_psw_success"), Toast.LENGTH_LONG).show();
                    // The result must be set before finish so the caller receives it.
                    setResult(CHANGE_PWD_SUCCESS);
                    finish();
                    break;
                case CHANGE_PWD_FAIL:
                    // modifyPassword passes the callback's data unchanged, which may be null; a
                    // null or empty message falls back to the default one.
                    String info = (String) msg.obj;
                    if (info == null || info.isEmpty()){
                        info = ResourceUtil.getStringValue(ChangePasswordActivity.this, "sf_change_psw_failed");
                    }
                    Toast.makeText(ChangePasswordActivity.this, info, Toast.LENGTH_LONG).show();
                    break;
                case NETWORK_ERROR:
                    Toast.makeText(ChangePasswordActivity.this,
                            ResourceUtil.getStringValue(ChangePasswordActivity.this, "sf_network_error")
                            , Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this
                , ResourceUtil.getLayoutId(this, "snowfish_change_password"), null);
        contentView.findViewById(getResourceId("btn_back")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing here sets no result, so the caller gets the default canceled result.
                finish();
            }
        });

        // The checks run in order and stop at the first failure, which picks the toast. An empty
        // old password, or an invalid new or confirmed one, gives sf_passwd_error; a mismatch
        // gives sf_change_psw_error; a new password equal to the old gives sf_same_psw_error. For
        // example, old "abc123" with new and confirm "abc123" passes the first three checks (if
        // SdkUtils accepts it) and stops at the fourth.
        contentView.findViewById(getResourceId("btn_save_password")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // These fields are assigned further down in onCreate. A tap can only come after
                // that, so they are set by then.
                String oldPasswd = oldPasswdInput.getText().toString();
                String newPasswd = newPasswdInput.getText().toString();
                String confirmedPasswd = passwdInput.getText().toString();

                if (oldPasswd.isEmpty()){
                    sendMessage(CHANGE_PWD_FAIL, ResourceUtil.getStringValue(ChangePasswordActivity.this, "sf_passwd_error"));
                }else if (!SdkUtils.isValidPassword(newPasswd)
                        || !SdkUtils.isValidPassword(confirmedPasswd)) {
                    sendMessage(CHANGE_PWD_FAIL, ResourceUtil.getStringValue(ChangePasswordActivity.this, "sf_passwd_error"));
                }else if (!confirmedPasswd.equals(newPasswd)) {
                    sendMessage(CHANGE_PWD_FAIL, ResourceUtil.getStringValue(ChangePasswordActivity.this, "sf_change_psw_error"));
                } else if (oldPasswd.equals(newPasswd)){
                    sendMessage(CHANGE_PWD_FAIL, ResourceUtil.getStringValue(ChangePasswordActivity.this, "sf_same_psw_error"));
                } else {
                    modifyPassword();
                }
            }
        });
        oldPasswdInput = (EditText)contentView.findViewById(getResourceId("old_password_input"));
        newPasswdInput = (EditText)contentView.findViewById(getResourceId("new_password_input"));
        passwdInput = (EditText)contentView.findViewById(getResourceId("confirmed_password_input"));
        showOldPwdImage = (ImageView) contentView.findViewById(getResourceId("clear_old_password"));
        // The toggle keeps TYPE_CLASS_TEXT in both branches and swaps only the variation:
        // visible-password shows the characters and password masks them. The icon changes to match
        // the new state.
        showOldPwdImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!showOldPwdFlag) {
                    showOldPwdFlag = true;
                    oldPasswdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showOldPwdImage.setImageDrawable(ResourceUtil.getDrawable(ChangePasswordActivity.this, "sf_pwd_show"));
                } else {
                    showOldPwdFlag = false;
                    oldPasswdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showOldPwdImage.setImageDrawable(ResourceUtil.getDrawable(ChangePasswordActivity.this, "sf_pwd_hide"));
                }
            }
        });
        // This is the same toggle for the new-password field, with its own flag.
        showNewPwdImage = (ImageView) contentView.findViewById(getResourceId("clear_new_password"));
        showNewPwdImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!showNewPwdFlag) {
                    showNewPwdFlag = true;
                    newPasswdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showNewPwdImage.setImageDrawable(ResourceUtil.getDrawable(ChangePasswordActivity.this, "sf_pwd_show"));
                } else {
                    showNewPwdFlag = false;
                    newPasswdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showNewPwdImage.setImageDrawable(ResourceUtil.getDrawable(ChangePasswordActivity.this, "sf_pwd_hide"));
                }
            }
        });
        // This is the same toggle for the confirmation field.
        showPwdImage = (ImageView) contentView.findViewById(getResourceId("clear_confirmed_password"));
        showPwdImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!showPwdFlag) {
                    showPwdFlag = true;
                    passwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showPwdImage.setImageDrawable(ResourceUtil.getDrawable(ChangePasswordActivity.this, "sf_pwd_show"));
                } else {
                    showPwdFlag = false;
                    passwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showPwdImage.setImageDrawable(ResourceUtil.getDrawable(ChangePasswordActivity.this, "sf_pwd_hide"));
                }
            }
        });
        setContentView(contentView);
    }

    /**
     * The confirmation value is not sent, because the save listener already required it to equal
     * the new password. Code 0 becomes CHANGE_PWD_SUCCESS, and YJResultData.NETWORK_ERROR becomes
     * the local NETWORK_ERROR with empty text. Any other code becomes CHANGE_PWD_FAIL carrying the
     * callback's data, and mHandler replaces that data with a default text if it is empty.
     */
    final void modifyPassword() {
        String old = oldPasswdInput.getText().toString();
        String pwd = newPasswdInput.getText().toString();
        AccountSecurityManager.getInstance().changePassword(ChangePasswordActivity.this, old, pwd, new YJInfoListener(){
            @Override
            public void onCallBack(int code, String data) {
                if (code == 0) {
                    sendMessage(CHANGE_PWD_SUCCESS, data);
                } else  if(code == YJResultData.NETWORK_ERROR){
                    sendMessage(NETWORK_ERROR, "");
                }else {
                    sendMessage(CHANGE_PWD_FAIL, data);
                }
            }
        });
    }

    /**
     * Validation failures from the click also go through mHandler, so their toasts appear on a
     * later pass of the main loop, the same way as server results.
     */
    final void sendMessage(int what, String info) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = info;
        mHandler.sendMessage(msg);
    }
}
