/*
 * Shows the logged-in account's avatar and name above a view pager of its sub-accounts, with one
 * grey dot per page and an indicator image that slides as pages scroll. Sub-accounts live in the
 * static accounts list, which is reloaded from the global state on construction and after the
 * add-account chooser closes. Tapping a sub-account's enter button starts a sub-account login, and
 * its status is posted as a message to the handler. The handler either dismisses the dialog and
 * reports success to the host login listener, or reports the failure. The close bar and the back
 * key dismiss it and show a message dialog; the switch button dismisses it and logs out.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.helper.YJInfoListener;
import com.sdk.usercenter.YJUserInfo;
import com.sdk.usercenter.view.MyViewPager;
import com.sdk.usercenter.view.YJRoundImageView;

import java.util.ArrayList;

public class AccountSwitchDialog extends Dialog {
    Activity activity;
    /**
     * Static, so it is shared by every instance; replaced from the global state in the constructor
     * and by the chooser's dismiss listener, and read here to size the pages.
     */
    public static ArrayList accounts = new ArrayList();
    private MyViewPager viewPager;
    LinearLayout smallAccountLayout;
    LinearLayout indicatorLayout;
    ImageView indicatorImage;
    AccountSwitchAdapter adapter;
    /**
     * Number of pages the dot row currently reflects; updatePageCount compares the new count
     * against it to decide whether to add a dot.
     */
    int pageCount = 0;
    /**
     * Pixel distance between the left edges of the first two dots, set by the layout listener;
     * stays 0 until at least two dots exist, so the indicator does not move.
     */
    int indicatorStep;
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the dialog.
     */
    public Handler handler = new AccountSwitchHandler(this);

    public AccountSwitchDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "sf_dialog_style"));
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.activity = activity;
        accounts = GlobalState.getSubAccounts();
        // Must come before setContentView in onCreate, because a window feature cannot be
        // requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "snowfish_switch_account"), null);
        setContentView(rootView);
        View titleBar = rootView.findViewById(getResId("title_bar"));
        titleBar.setOnClickListener(new CloseDialogClickListener(this));
        YJRoundImageView avatar = (YJRoundImageView) rootView.findViewById(getResId("avatar"));
        if (GlobalState.getIcon() != null) {
            avatar.setImageBitmap(GlobalState.getIcon());
        } else {
            avatar.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableId(activity, "defalt_avatar")));
        }
        TextView accountName = (TextView) rootView.findViewById(getResId("account_name"));
        // Login types 0 and 3 show the stored user name; every other type shows the extend value
        // instead.
        if (GlobalState.getLoginType() == 0 || GlobalState.getLoginType() == 3) {
            accountName.setText(GlobalState.getUserName());
        } else {
            accountName.setText(GlobalState.getExtend());
        }
        Button switchButton = (Button) rootView.findViewById(getResId("switch_button"));
        switchButton.setOnClickListener(new SwitchButtonClickListener(this));
        Button addButton = (Button) rootView.findViewById(getResId("add_button"));
        addButton.setOnClickListener(new AddAccountClickListener(this));
        smallAccountLayout = (LinearLayout) rootView.findViewById(getResId("small_account_layout"));

        viewPager = (MyViewPager) rootView.findViewById(getResId("viewpager"));

        indicatorLayout = (LinearLayout) rootView.findViewById(getResId("ll_item"));

        indicatorImage = (ImageView) rootView.findViewById(getResId("blue_iv"));

        // Pages are counted as three accounts each, rounded up: 7 accounts gives 7 / 3 = 2 with
        // remainder 1, so 3 pages; 0 accounts gives 0 pages.
        if (accounts.size() % 3 == 0) {
            pageCount = accounts.size() / 3;
        } else {
            pageCount = accounts.size() / 3 + 1;
        }
        // INVISIBLE keeps the strip's space in the layout, so the dismiss listener can simply make
        // it visible again after accounts are added.
        if (accounts.size() == 0) {
            smallAccountLayout.setVisibility(View.INVISIBLE);
        }
        // One grey dot per page; each dot after the first gets a 30-pixel left margin, which sets
        // the spacing the layout listener later measures as the step.
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(ResourceUtil.getDrawableId(activity, "grey_point"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 30;
            }
            imageView.setLayoutParams(params);
            indicatorLayout.addView(imageView);
        }
        // Dot positions are known only after layout, so the step is measured in a global-layout
        // callback and not here.
        indicatorImage.getViewTreeObserver().addOnGlobalLayoutListener(new IndicatorLayoutListener(this));

        adapter = new AccountSwitchAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageIndicatorListener(this));
    }

    /**
     * Called after the sub-account list changes. It recomputes the page count the same way as
     * onCreate and adds at most one dot per call, only when the count both grows and exceeds 1.
     * For example, going from 3 to 4 accounts moves 1 page to 2 and adds one dot, while going from
     * 0 to 1 page adds none. pageCount is always overwritten, but no dot is ever removed.
     */
    public void updatePageCount() {
        int totalPageCount;
        if (accounts.size() % 3 == 0) {
            totalPageCount = accounts.size() / 3;
        } else {
            totalPageCount = accounts.size() / 3 + 1;
        }
        if (totalPageCount > pageCount && totalPageCount > 1) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(ResourceUtil.getDrawableId(activity, "grey_point"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (totalPageCount > 0) {
                params.leftMargin = 30;
            }
            imageView.setLayoutParams(params);
            indicatorLayout.addView(imageView);
        }
        pageCount = totalPageCount;
    }

    protected int getResId(String name) {
        return ResourceUtil.getViewId(getContext(), name);
    }

    /**
     * Builds one sub-account row: it inflates the small-account layout, shows the pair's name and
     * wires the enter button to log in as that account.
     */
    public View createAccountView(final IdNamePair pair) {
        View view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "snowfish_small_account_layout"), null);
        TextView account = ResourceUtil.findView(activity, view, "small_account");
        account.setText(pair.getName());

        TextView enterButton = ResourceUtil.findView(activity, view, "enter_button");
        enterButton.setOnClickListener(new AccountEntryClickListener(this, pair));
        return view;
    }

    /**
     * The login result comes back through AccountSwitchCallback, which maps the status to a code
     * and posts it to the handler by way of sendResult.
     */
    void switchAccount(long id) {
        YJInfoListener listener = new AccountSwitchCallback(this);
        SubAccountManager.getInstance().subAccountLogin(activity, id, listener);
    }

    /**
     * Saves the login info, then reports the sub-account login to the host listener, built from
     * the stored sub id, sub-account name, session and extend values.
     */
    final void onLoginSuccess() {
        UserLoginStorage.saveUserLoginInfo(activity, false);
        SdkUtils.setLoggedIn(true);
        YJUserInfo userInfo = new YJUserInfo(GlobalState.getSubId(), GlobalState.getSubAccountName(), GlobalState.getSessionId(), GlobalState.getExtend());
        UserCenterManager.getInstance().getLoginListener().loginSuccess(userInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) is handled, so holding the key does not
        // run this again; returning true keeps the event from default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.dismiss();
            MessageDialog messageDialog = new MessageDialog(activity, "");
            messageDialog.show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps the code and text in a Message and posts it to the handler, so callers on any thread
     * hand the result over to the handler's thread.
     */
    final void sendResult(int what, String obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
