/*
 * Login dialog with two tabs: account and password sent as Code3, or phone and SMS code sent
 * through LoginRequest on Code16. Both requests end in onLoginResponse, which decodes the reply,
 * stores the session in GlobalState and loads the avatar. Outcomes travel as messages through
 * showResult to the main-looper handler, so toasts and follow-up dialogs run on the UI thread. A
 * logged-in user goes to AccountSwitchDialog when the sub-account switch is 0, otherwise to
 * onLoginSuccess. The register, find-password and QQ buttons close this dialog before handing
 * over.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.usercenter.YJUserInfo;
import com.sdk.usercenter.thirdlogin.QQLoginActivity;
import com.sdk.usercenter.thirdlogin.ThirdLoginInfo;
import com.sdk.utils.MD5Util;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录对话框: account + password tab and phone + verify-code tab, with links to register, find
 * password, WeChat and QQ sign-in. The tag ("Login" on entry, "" when coming back from another
 * dialog) does not change what it shows.
 */
public class MessageDialog extends Dialog {
    public static IWXAPI wxApi;

    Activity activity;
    Context context;
    TextView accountTab;
    TextView phoneTab;
    View accountPanel;
    View phonePanel;
    /**
     * Decides which login the login button runs; showTab keeps it in step with the visible tab.
     */
    boolean phoneMode = false;
    EditText accountInput;
    EditText passwordInput;
    ImageView passwordToggle;
    /**
     * Flipped by the eye icon; the password starts hidden.
     */
    boolean passwordVisible = false;
    EditText phoneInput;
    EditText codeInput;
    Button verifyButton;
    /**
     * Null until a code request succeeds; dismiss cancels it.
     */
    VerifyCodeTimer countDownTimer;

    /**
     * what: 1 logged in, 2 failure text, 3 network error.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reports the login to statistics first; a JSON failure is only printed and does
                // not stop the login.
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userid", GlobalState.getUserId());
                        Statistics.INSTANCE.login(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Switch value 0 sends the user to pick a sub-account; any other value
                    // finishes the login at once.
                    if (GlobalState.getSubAccountSwitch() == 0) {
                        new AccountSwitchDialog(activity).show();
                    } else {
                        onLoginSuccess();
                    }
                    break;
                case 2:
                    // An empty reason is replaced by a generic failure text.
                    String message = String.valueOf(msg.obj);
                    if (message.isEmpty()) {
                        message = "登录失败";
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    // A failed WeChat start has already closed the dialog: bring it back.
                    if (!isShowing()) {
                        show();
                    }
                    break;
                case 3:
                    Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_network_error"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public MessageDialog(Activity activity, String tag) {
        super(activity, ResourceUtil.getStyleId(activity, "sf_dialog_style"));
        // Neither the back key nor an outside touch closes it, so it closes only through its own
        // buttons or a successful login.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.activity = activity;
        this.context = activity;
        // Requested in the constructor, before onCreate sets the content.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * View ids are resolved by name at runtime.
     */
    protected int getResId(String name) {
        return ResourceUtil.getViewId(getContext(), name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view in it are found by name; the content is set only at the end of
        // onCreate, after all listeners are attached.
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "snowfish_login_dialog"), null);
        accountTab = (TextView) view.findViewById(getResId("tab_account"));
        phoneTab = (TextView) view.findViewById(getResId("tab_phone"));
        accountPanel = view.findViewById(getResId("tab1"));
        phonePanel = view.findViewById(getResId("tab2"));
        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        // The dialog opens on the account tab.
        showTab(false);

        accountInput = (EditText) view.findViewById(getResId("account_input"));
        passwordInput = (EditText) view.findViewById(getResId("password_input"));
        passwordToggle = (ImageView) view.findViewById(getResId("account_show_password"));
        passwordToggle.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                passwordVisible = !passwordVisible;
                // The variation applies only when combined with TYPE_CLASS_TEXT.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                passwordToggle.setImageDrawable(ResourceUtil.getDrawable(activity, passwordVisible ? "sf_pwd_show" : "sf_pwd_hide"));
            }
        });

        phoneInput = (EditText) view.findViewById(getResId("phone_input"));
        codeInput = (EditText) view.findViewById(getResId("code_input"));
        verifyButton = (Button) view.findViewById(getResId("btn_get_code"));
        verifyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestVerifyCode();
            }
        });

        view.findViewById(getResId("btn_login")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (phoneMode) {
                    loginWithPhone();
                } else {
                    loginWithAccount();
                }
            }
        });
        view.findViewById(getResId("register")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                new RegisterDialog(activity).show();
            }
        });
        view.findViewById(getResId("find_password")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                new FindPasswordDialog(activity).show();
            }
        });
        View wxButton = view.findViewById(getResId("wx_login"));
        // Bit value 2 of ThirdLoginInfo.loginType shows WeChat and bit value 1 shows QQ; e.g. 3
        // shows both, 1 only QQ.
        wxButton.setVisibility((ThirdLoginInfo.loginType & 2) != 0 ? View.VISIBLE : View.GONE);
        wxButton.setOnClickListener(new WxLoginClickListener(this));
        View qqButton = view.findViewById(getResId("qq_login"));
        qqButton.setVisibility((ThirdLoginInfo.loginType & 1) != 0 ? View.VISIBLE : View.GONE);
        qqButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                // QQ sign-in continues in its own activity after this dialog closes.
                activity.startActivity(new Intent(activity, QQLoginActivity.class));
            }
        });

        this.setContentView(view);
    }

    /**
     * Shows the phone tab (true) or the account tab (false) and marks its title.
     */
    final void showTab(boolean phone) {
        phoneMode = phone;
        // The selected tab's title turns blue and the other turns black.
        accountTab.setTextColor(phone ? Color.BLACK : Color.parseColor("#0077e6"));
        phoneTab.setTextColor(phone ? Color.parseColor("#0077e6") : Color.BLACK);
        accountPanel.setVisibility(phone ? View.GONE : View.VISIBLE);
        phonePanel.setVisibility(phone ? View.VISIBLE : View.GONE);
    }

    /**
     * Account login: Code3, payload str account, str MD5(password); answer chunk Code5.
     */
    final void loginWithAccount() {
        // The account is trimmed; the password is sent exactly as typed.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // A validation failure goes through showResult and shows a toast without sending a
        // request.
        if (account.isEmpty()) {
            showResult(2, ResourceUtil.getStringValue(activity, "sf_account_error"));
            return;
        }
        if (password.isEmpty()) {
            showResult(2, ResourceUtil.getStringValue(activity, "sf_passwd_error"));
            return;
        }
        RequestBuilder builder = new RequestBuilder();
        builder.writeString(account);
        // The password is sent as its MD5 hash, not as typed.
        builder.writeString(MD5Util.MD5(password));
        // Asks only for Code5, so with no Code17 chunk in the reply onLoginResponse skips that
        // check; login type 0 marks account login.
        new PacketSender().sendRequest(activity, 1, true, builder, Codes.Code3, Codes.Code5, new ResponseCallback() {
            @Override
            public void response(boolean result, ResponseWrapper packet, String extend) {
                onLoginResponse(result, packet, extend, 0);
            }
        });
    }

    final void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (!SdkUtils.isPhoneNumber(phone)) {
            showResult(2, ResourceUtil.getStringValue(activity, "sf_phone_error"));
            return;
        }
        // On success the callback's msg holds the countdown length in seconds.
        VerifyCodeManager.getInstance().getVerifyCode(activity, 1, phone, new YJInfoListener() {
            @Override
            public void onCallBack(int code, String msg) {
                if (code == YJResultData.REQUST_SUCCESS) {
                    // E.g. msg "60" gives a 60000 ms countdown that ticks every second.
                    countDownTimer = new VerifyCodeTimer(MessageDialog.this, Integer.valueOf(msg) * 1000L, 1000L);
                    countDownTimer.start();
                } else if (code == YJResultData.NETWORK_ERROR) {
                    showResult(3, "");
                } else {
                    // Any other code shows the text the server sent back.
                    showResult(2, msg);
                }
            }
        });
    }

    /**
     * Phone login: LoginRequest(6, phone, code, "") on Code16; answer chunks Code17 and Code5.
     */
    final void loginWithPhone() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString();
        if (!SdkUtils.isPhoneNumber(phone)) {
            showResult(2, ResourceUtil.getStringValue(activity, "sf_phone_error"));
            return;
        }
        if (code.isEmpty()) {
            showResult(2, ResourceUtil.getStringValue(activity, "sf_verify_code_error"));
            return;
        }
        // Type 6 with an empty value; LoginRequest hashes even the empty string.
        LoginRequest request = new LoginRequest(6, phone, code, "");
        new PacketSender().sendRequest(activity, 1, true, request, Codes.Code16, Codes.Code17, new ResponseCallback() {
            @Override
            public void response(boolean result, ResponseWrapper packet, String extend) {
                // Login type 3 marks phone login in GlobalState.
                onLoginResponse(result, packet, extend, 3);
            }
        });
    }

    /**
     * Success needs a Code5 chunk with result 0 and, when a Code17 chunk is present, result 0 there
     * too. Then the session is stored and, once the avatar is loaded, result 1 is posted.
     */
    final void onLoginResponse(boolean result, ResponseWrapper packet, String extend, int loginType) {
        Logger.log("login: #response=" + result + " #loginType=" + loginType);
        String msg = "";
        if (result) {
            // Both parsers are registered on every call, so either chunk can be read from the
            // body.
            BundleDecoder decoder = new BundleDecoder();
            decoder.registerDecoder(Codes.Code17, new ResultChunkParser());
            decoder.registerDecoder(Codes.Code5, new LoginRespChunkParser());
            try {
                DecodeResult decodeResult = decoder.decode(packet.getBody());
                ResultChunk resultChunk = (ResultChunk) decodeResult.getItem(Codes.Code17);
                LoginRespChunk loginChunk = (LoginRespChunk) decodeResult.getItem(Codes.Code5);
                // Code17's message is kept as the failure text in case its result is not 0.
                if (resultChunk != null) {
                    msg = resultChunk.msg;
                }
                // E.g. Code17 result 1 keeps Code17's text and skips the login; Code17 absent or
                // 0, with Code5 result 0, stores the session.
                if ((resultChunk == null || resultChunk.result == 0) && loginChunk != null) {
                    msg = loginChunk.msg;
                    Logger.log("login: #result=" + loginChunk.result + " #msg=" + loginChunk.msg);
                    if (loginChunk.result == 0) {
                        GlobalState.setLoginType(loginType);
                        GlobalState.setSessionId(loginChunk.sessionId);
                        GlobalState.setUserId(loginChunk.userId);
                        GlobalState.setUserName(loginChunk.userName);
                        GlobalState.setSubAccountSwitch(loginChunk.subAccountSwitch);
                        GlobalState.setSubAccounts(loginChunk.subAccounts);
                        // The dialog closes before the avatar arrives; only code 0 from the
                        // download posts result 1, and other codes post nothing.
                        dismiss();
                        SdkUtils.downloadIcon(loginChunk.avatarUrl, new YJInfoListener() {
                            @Override
                            public void onCallBack(int code, String message) {
                                if (code == 0) {
                                    showResult(1, "");
                                }
                            }
                        });
                        // Returning here skips the failure report below.
                        return;
                    }
                }
            } catch (ProtocolException e) {
                // A ProtocolException falls through to the failure report with whatever msg was
                // set so far.
                e.printStackTrace();
            }
        }

        // An extend of "networkerror" selects the network toast; otherwise the chunk message,
        // possibly empty, is shown.
        if (extend != null && extend.equals("networkerror")) {
            showResult(3, "");
        } else {
            showResult(2, msg);
        }
    }

    final void onLoginSuccess() {
        // Saves the login, marks the SDK as logged in, then passes a user built from GlobalState
        // to the host's login listener.
        UserLoginStorage.saveUserLoginInfo(activity, false);
        SdkUtils.setLoggedIn(true);
        YJUserInfo userInfo = new YJUserInfo(GlobalState.getUserId(), GlobalState.getUserName(),
                GlobalState.getSessionId(), GlobalState.getExtend());
        UserCenterManager.getInstance().getLoginListener().loginSuccess(userInfo);
    }

    void showResult(int what, String msg) {
        // Sent through the handler, so code on any thread can report an outcome and the UI work
        // still runs on the main looper.
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops the countdown's ticks once the dialog closes, including when it
        // hands over to another dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
