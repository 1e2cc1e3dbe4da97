/*
 * Shows a checkout screen with the product, its price and the deductions from currency, wallet,
 * discount and a chosen red envelope; the payable total is read from PayState. In onCreate it adds
 * one row for each pay channel enabled in the app id bit mask and preselects the first one.
 * Tapping a row changes selectPayType, and refreshPayType moves the check mark. Choosing or
 * dropping a red envelope in the bottom dialog stores the choice in PayState and calls
 * useRedEnvelope, which re-requests pay records and redraws every amount. The pay button hands the
 * selected type to PayDispatcher; the result finishes the screen and is passed to the listener
 * PayManager held at creation.
 */
package com.sdk.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.pay.PayType;
import com.sdk.pay.YJPayListener;
import com.sdk.pay.channel.WXConfig;
import com.sdk.yijie.sdk.CurrencyManager;
import com.sdk.yijie.sdk.PayDispatcher;
import com.sdk.yijie.sdk.PayInfoManager;
import com.sdk.yijie.sdk.PayManager;
import com.sdk.yijie.sdk.PayState;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.RedEnvelope;

import java.text.SimpleDateFormat;

public class YijiePayActivity extends Activity {

    /**
     * Listener read from PayManager once in onCreate; every success, failure and cancel from this
     * screen is reported to it.
     */
    YJPayListener payListener;
    /**
     * One PayType flag for the chosen channel, or 0 while none is chosen; onCreate sets it to the
     * first enabled channel.
     */
    int selectPayType = 0;

    /**
     * Amount of the red envelope picked in the dialog, in hundredths of the shown yuan; 0 when no
     * envelope is used.
     */
    long useRedEnvelope = 0;
    /**
     * The money fields below hold hundredths of a yuan and are divided by 100.0 for display, so
     * 1250 shows as 12.5.
     */
    long currencyPay = 0;
    long walletPay = 0;
    long discountPay = 0;
    long actualPay = 0;

    TextView discountView;
    TextView walletView;
    TextView currencyView;
    TextView payResult;
    TextView payPriceView;
    TextView offerView;
    ImageView redEnvelopeIcon;
    private ImageView wxAppSelect;
    private ImageView wxWebSelect;
    private ImageView alipayAppSelect;
    private ImageView alipayWebSelect;
    RelativeLayout redEnvelope;
    TextView redEnvelopeCount;
    /**
     * Red envelope dialog most recently built by showRedEnvelopeMenu; its item click handlers
     * dismiss it through this field.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutView = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_pay_layout"), null);
        setContentView(layoutView);
        payListener = PayManager.getInstance().getPayListener();
        View backButton = layoutView.findViewById(getResourceId("btn_back"));
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the manager's current listener is checked, but the cancel is sent to the
                // listener cached at creation.
                if (PayManager.getInstance().getPayListener() != null) {
                    payListener.payFail(YJResultData.PAY_CANCEL, "pay cancel");
                }
                finish();
            }
        });
        ImageView ico = (ImageView) findViewById(getResourceId("game_icon"));
        ico.setImageDrawable(SdkUtils.getApkIcon(this));

        TextView name = (TextView) findViewById(getResourceId("game_name"));
        name.setText(SdkUtils.getApkName(this));

        TextView order = (TextView) findViewById(getResourceId("pro_name"));
        order.setText(PayState.getProductName());

        TextView orderPrice = (TextView) findViewById(getResourceId("pro_price"));
        // Integer hundredths become a decimal price here, so an amount of 1999 shows as ¥19.99.
        orderPrice.setText("\u00A5" + String.valueOf(PayState.getAmount()/100.0));

        TextView currencyName = (TextView) findViewById(getResourceId("currency_name"));
        currencyName.setText(CurrencyManager.currencyName );

        currencyView = (TextView) findViewById(getResourceId("currency_amount"));
        currencyPay = PayState.getCurrencyPay();
        currencyView.setText("-\u00A5" + currencyPay/100.0);

        walletView = (TextView) findViewById(getResourceId("wallet_amount"));
        walletPay = PayState.getWalletPay();
        walletView.setText("-\u00A5" + walletPay/100.0);

        TextView discount = (TextView) layoutView.findViewById(getResourceId("pay_discount"));
         // The pay rate is shown divided by 10, so 85 is shown as 8.5.
         String discountString = String.format(ResourceUtil.getStringValue(this, "sf_discount"), PayState.getPayRate()/10.0 );
        discount.setText(discountString);
        // With a rate of 100 there is no discount, so the label is hidden but still takes up its
        // space in the layout.
        if (CurrencyManager.payRate == 100) {
            discount.setVisibility(View.INVISIBLE);
        }

        discountView = (TextView) layoutView.findViewById(getResourceId("pay_offer"));
        // At creation no envelope has been chosen, so useRedEnvelope is 0. The result is truncated
        // by long division: amount 1000, currency 200 and rate 90 give 800 * 10 / 100 = 80, shown
        // as -¥0.8, while 805 * 15 / 100 = 120.75 becomes 120.
        discountPay = (PayState.getAmount() - useRedEnvelope - currencyPay) * (100 - PayState.getPayRate()) / 100;
        discountView.setText("-\u00A5" + String.valueOf(discountPay/100.0));


        LinearLayout redEnvelopeBar = (LinearLayout) findViewById(getResourceId("red_envelope_bar"));
        addRedEnvelopeView(redEnvelopeBar);

        payResult = (TextView) layoutView.findViewById(getResourceId("pay_result"));
        // The payable total is the actual pay PayState holds rather than computed from the
        // deductions shown above it.
        payResult.setText("\u00A5" + String.valueOf((PayState.getActualPay() / 100.00)));

        TextView contact = (TextView) findViewById(getResourceId("contact"));
        contact.setText(PayState.getReturnUrl());
        payPriceView = (TextView) findViewById(getResourceId("pay_price"));
        payPriceView.setText("\u00A5" + String.valueOf((PayState.getActualPay() / 100.00)));

        offerView = (TextView) findViewById(getResourceId("total_offer"));
        // The total saving is the full amount minus the payable amount, for example 1000 and 720
        // show 2.8.
        double offer = (PayState.getAmount() - PayState.getActualPay()) / 100.00;
        String notice = ResourceUtil.getStringValue(this, "sf_offer") + offer;
        offerView.setText(notice);

        Button payButton = (Button) layoutView.findViewById(getResourceId("pay_button"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A payable total of zero forces currency pay whatever channel row is marked, and
                // this assignment stays on the field after the click.
                if (PayState.getActualPay() == 0) {
                    selectPayType = PayType.CURRENCY_PAY;
                }
                // Both outcomes close this screen first and then forward the same code and message
                // to the outer listener.
                PayDispatcher.getInstance().pay(YijiePayActivity.this, selectPayType, new YJPayListener() {
                    @Override
                    public void paySuccess(String message) {
                        finish();
                        payListener.paySuccess(message);
                    }

                    @Override
                    public void payFail(int code, String message) {
                        finish();
                        payListener.payFail(code, message);
                    }
                });
            }
        });
        LinearLayout layout = (LinearLayout) layoutView.findViewById(getResourceId("pay_type_bar"));
        // The app id is tested as a bit mask of PayType flags; the checks below run in a fixed
        // order and the first set flag becomes the default, so a mask of 0x0C (ALIPAY_APP and
        // WX_WEB) preselects ALIPAY_APP.
        long appId = SdkUtils.getMiddleAppId();

        if ((appId & PayType.ALIPAY_WEB) != 0) {
            alipayWebSelect = ResourceUtil.findView(YijiePayActivity.this, addPayTypeView(layout, PayType.ALIPAY_WEB), "selector");
            if (selectPayType == 0) {
                selectPayType = PayType.ALIPAY_WEB;
            }
        }
        if ((appId & PayType.ALIPAY_APP) != 0) {
            alipayAppSelect = ResourceUtil.findView(YijiePayActivity.this, addPayTypeView(layout, PayType.ALIPAY_APP), "selector");
            if (selectPayType == 0) {
                selectPayType = PayType.ALIPAY_APP;
            }
        }
        if ((appId & PayType.WX_WEB) != 0) {
            wxWebSelect = ResourceUtil.findView(YijiePayActivity.this, addPayTypeView(layout, PayType.WX_WEB), "selector");
            if (selectPayType == 0) {
                selectPayType = PayType.WX_WEB;
            }
        }
        // A WeChat plugin row is added only when the flag is set and all four config values are
        // non-empty; otherwise no row is added and the default is not changed.
        if ((appId & PayType.WX_PLUGIN) != 0 ) {
            // WeChat plugin pay is listed only when all four WXConfig settings are non-empty.
            if (WXConfig.APPID.isEmpty() || WXConfig.APP_SECRET.isEmpty() || WXConfig.MCHID.isEmpty() || WXConfig.APIKEY.isEmpty()) {
            } else {
                wxAppSelect = ResourceUtil.findView(YijiePayActivity.this, addPayTypeView(layout, PayType.WX_PLUGIN), "selector");
                if (selectPayType == 0) {
                    selectPayType = PayType.WX_PLUGIN;
                }
            }
        }

        // If no channel flag matched, selectPayType stays 0 and no row is marked.
        refreshPayType(selectPayType);
    }

    /**
     * Resolves a view id from its resource name through ResourceUtil rather than a generated R
     * constant.
     */
    protected int getResourceId(String name) {
        return ResourceUtil.getViewId(this, name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with the back key reports the same cancel failure as the back button.
        payListener.payFail(YJResultData.PAY_CANCEL, "pay cancel");
        finish();
    }

    /**
     * Builds the red envelope bar and adds it to the given layout. The inflated layout's default
     * look is kept when no envelopes are available; otherwise the bar turns red with an icon and
     * shows the count in white 12sp text. Tapping the bar in either state opens the envelope
     * dialog.
     */
    private View addRedEnvelopeView(LinearLayout layout) {
        View view = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_red_envelope"), null);
        redEnvelopeIcon = ResourceUtil.findView(YijiePayActivity.this, view, "red_enter_icon");
        redEnvelope = ResourceUtil.findView(YijiePayActivity.this, view, "red_enter_bar");
        redEnvelopeCount = ResourceUtil.findView(YijiePayActivity.this, view, "red_enter_info");

        // The red envelope count is the number of red envelopes available.
        if (PayState.getRedEnvelopeCount() != 0) {
            redEnvelope.setBackgroundColor(Color.parseColor("#ea5148"));
            redEnvelopeIcon.setVisibility(View.VISIBLE);
            redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            redEnvelopeCount.setTextColor(Color.parseColor("#ffffff"));
            String text = String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_info"), PayState.getRedEnvelopeCount());
            redEnvelopeCount.setText(text);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedEnvelopeMenu();
            }
        });
        layout.addView(view);
        return view;
    }

    /**
     * Inflates one pay channel row with its icon, name and hint for the given flag and adds it to
     * the layout. A tap makes this flag the selection and redraws the marks. The caller keeps the
     * row's selector image, and refreshPayType shows or hides it.
     */
    private View addPayTypeView(LinearLayout layout, final int payType) {
        View view = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_pay_type_layout"), null);
        ImageView icon = ResourceUtil.findView(YijiePayActivity.this, view, "pay_icon");
        TextView name = ResourceUtil.findView(YijiePayActivity.this, view, "pay_type_name");
        TextView info = ResourceUtil.findView(YijiePayActivity.this, view, "pay_type_info");
        if (payType == PayType.ALIPAY_WEB) {
            icon.setImageResource(ResourceUtil.getDrawableId(this, "sf_zfb_pay"));
            name.setText(ResourceUtil.getStringValue(this, "sf_alipay_web"));
            info.setText(ResourceUtil.getStringValue(this, "sf_alipay_info"));
        } else if (payType == PayType.ALIPAY_APP) {
            icon.setImageResource(ResourceUtil.getDrawableId(this, "sf_zfb_pay"));
            name.setText(ResourceUtil.getStringValue(this, "sf_alipay"));
            info.setText(ResourceUtil.getStringValue(this, "sf_alipay_info"));
        } else if (payType == PayType.WX_WEB) {
            icon.setImageResource(ResourceUtil.getDrawableId(this, "sf_wx_pay"));
            name.setText(ResourceUtil.getStringValue(this, "sf_wx_web"));
            info.setText(ResourceUtil.getStringValue(this, "sf_wx_pay_info"));
        } else if (payType == PayType.WX_PLUGIN) {
            icon.setImageResource(ResourceUtil.getDrawableId(this, "sf_wx_pay"));
            name.setText(ResourceUtil.getStringValue(this, "sf_wx_pay"));
            info.setText(ResourceUtil.getStringValue(this, "sf_wx_pay_info"));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPayType = payType;
                refreshPayType(selectPayType);
            }
        });
        layout.addView(view);
        return view;
    }

    /**
     * First hides every selector that exists, then shows the one that matches payType. Any other
     * value, such as 0 or CURRENCY_PAY, leaves all of them hidden, so this method both selects a
     * channel and clears the selection.
     */
    final void refreshPayType(int payType) {

        if (alipayWebSelect != null) {
            alipayWebSelect.setVisibility(View.INVISIBLE);
        }
        if (alipayAppSelect != null) {
            alipayAppSelect.setVisibility(View.INVISIBLE);
        }
        if (wxWebSelect != null) {
            wxWebSelect.setVisibility(View.INVISIBLE);
        }
        if (wxAppSelect != null) {
            wxAppSelect.setVisibility(View.INVISIBLE);
        }
        if (payType == PayType.ALIPAY_WEB) {
            alipayWebSelect.setVisibility(View.VISIBLE);
        } else if (payType == PayType.ALIPAY_APP) {
            alipayAppSelect.setVisibility(View.VISIBLE);
        } else if (payType == PayType.WX_WEB) {
            wxWebSelect.setVisibility(View.VISIBLE);
        } else if (payType == PayType.WX_PLUGIN) {
            wxAppSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new bottom sheet dialog each time it is called. The sheet has a no-envelope row,
     * which is marked when PayState holds no selection, followed by one item for each envelope in
     * PayInfoManager.
     */
    public void showRedEnvelopeMenu() {
        dialog = new Dialog(this, ResourceUtil.getStyleId(this, "ActionSheetDialogStyle"));

        View view = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_red_envelope_list"), null);
        LinearLayout layout = (LinearLayout) view.findViewById(getResourceId("red_envelope_bar"));

        ImageView selector = (ImageView) view.findViewById(getResourceId("selector"));


        // A selected red envelope of 0 in PayState means no envelope is chosen.
        if(PayState.getSelectedRedEnvelope() == 0) {
            selector.setImageDrawable(ResourceUtil.getDrawable(YijiePayActivity.this, "sf_pay_type_selected"));
        } else {
            selector.setImageDrawable(ResourceUtil.getDrawable(YijiePayActivity.this, "sf_pay_type_unselected"));
        }

        view.findViewById(getResourceId("no_use_red_bar")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the selection puts the bar back to its unselected style and sets
                // useRedEnvelope to 0 before the amounts are refreshed.
                PayState.setSelectedRedEnvelope(0);
                redEnvelope.setBackgroundColor(Color.parseColor("#ffffff"));
                redEnvelopeIcon.setVisibility(View.GONE);
                redEnvelopeCount.setTextColor(Color.parseColor("#FFC93437"));
                redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                redEnvelopeCount.setText(ResourceUtil.getStringValue(YijiePayActivity.this, "sf_no_red_envelope"));
                useRedEnvelope = 0;
                dialog.dismiss();
                useRedEnvelope();
            }
        });

        // Every entry in redEnvelopes is shown as a red envelope item.
        for (RedEnvelope sessionData : PayInfoManager.getInstance().redEnvelopes) {
            addRedEnvelopeList(layout, sessionData);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The sheet spans the full width and is anchored to the bottom, with its height set to the
        // screen height minus 300 pixels.
        lp.height = dm.heightPixels - 300;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Adds one envelope item followed by a 10 pixel spacer. A flag of 0 means the envelope can be
     * used: it gets a click handler and a mark when its key equals the stored selection. Any other
     * flag builds a disabled item that shows the reason it cannot be used.
     */
    private void addRedEnvelopeList(LinearLayout layout, final RedEnvelope sessionData) {
        View view;
        if (sessionData.getFlag() == 0) {
            //available
            view = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_available_red_list_item"), null);
            TextView amount = ResourceUtil.findView(YijiePayActivity.this, view, "red_amount");
            // Integer division shows whole units only, so 1550 is shown as 15 here, while the
            // selected bar below shows 15.5.
            amount.setText(String.valueOf(sessionData.getAmount() / 100));
            TextView condition = ResourceUtil.findView(YijiePayActivity.this, view, "red_condition");
            condition.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_condition"), sessionData.getMinOrderAmount() / 100));
            TextView time = ResourceUtil.findView(YijiePayActivity.this, view, "red_time");
            String remainTime = new SimpleDateFormat("yyyy-MM-dd").format(sessionData.getExpireTime());
            time.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_outdate"), remainTime));
            ImageView selector = ResourceUtil.findView(YijiePayActivity.this, view, "selector");
            // The item whose key matches the stored selection is marked as selected.
            if(sessionData.getKey() == PayState.getSelectedRedEnvelope()) {
                selector.setImageDrawable(ResourceUtil.getDrawable(YijiePayActivity.this, "sf_pay_type_selected"));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is stored in PayState before useRedEnvelope sends its request,
                    // so PayState already holds the choice when requestPayRecords runs.
                    PayState.setSelectedRedEnvelope(sessionData.getKey());
                    redEnvelope.setBackgroundColor(Color.parseColor("#ffffff"));
                    redEnvelopeIcon.setVisibility(View.GONE);
                    redEnvelopeCount.setTextColor(Color.parseColor("#FFC93437"));
                    redEnvelopeCount.setText("-\u00A5" + sessionData.getAmount()/100.0);
                    redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    useRedEnvelope = sessionData.getAmount();
                    dialog.dismiss();
                    useRedEnvelope();
                }
            });
        } else {
            //unavailable
            view = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_unavailable_red_list_item"), null);
            TextView amount = ResourceUtil.findView(YijiePayActivity.this, view, "red_amount");
            amount.setText(String.valueOf(sessionData.getAmount() / 100));
            TextView condition = ResourceUtil.findView(YijiePayActivity.this, view, "red_condition");
            condition.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_condition"), sessionData.getMinOrderAmount() / 100));
            TextView time = ResourceUtil.findView(YijiePayActivity.this, view, "red_time");
            String remainTime = new SimpleDateFormat("yyyy-MM-dd").format(sessionData.getExpireTime());
            time.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_outdate"), remainTime));
            TextView message = ResourceUtil.findView(YijiePayActivity.this, view, "unavailable_reason");
            message.setText(sessionData.getMessage());
            view.setEnabled(false);
        }
        layout.addView(view);
        LinearLayout lineBar = new LinearLayout(YijiePayActivity.this);
        layout.addView(lineBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
    }

    /**
     * Asks PayInfoManager for fresh pay records. On code 0 it reads currency, wallet and actual
     * pay from PayState and recomputes the discount locally from the chosen envelope amount. For
     * example, amount 1000, envelope 200, currency 100 and rate 80 give 700 * 20 / 100 = 140. Any
     * other code reports failure code 4 with the returned message and closes the screen.
     */
    final void useRedEnvelope() {
        PayInfoManager.getInstance().requestPayRecords(YijiePayActivity.this, new YJInfoListener() {

            @Override
            public void onCallBack(int code, String message) {
                if (code == 0) {
                    currencyPay = PayState.getCurrencyPay();
                    walletPay = PayState.getWalletPay();
                    long amount = PayState.getAmount() - useRedEnvelope - currencyPay;
                    discountPay = (amount) * (100 - PayState.getPayRate()) / 100;
                    actualPay = PayState.getActualPay();

                    currencyView.setText("-\u00A5" + (currencyPay) / 100.0);
                    walletView.setText("-\u00A5" + walletPay / 100.0);
                    discountView.setText("-\u00A5" + discountPay / 100.0);
                    payResult.setText("\u00A5" + String.valueOf(actualPay / 100.0));

                    // The saving is based on PayState's actual pay, not on the deductions just
                    // shown, so the two can differ.
                    long offerMoney = PayState.getAmount() - PayState.getActualPay();
                    String notice = String.format(ResourceUtil.getStringValue(YijiePayActivity.this, "sf_offer"))
                            + offerMoney / 100.0;
                    offerView.setText(notice);

                    payPriceView.setText("\u00A5" + String.valueOf(actualPay / 100.0));
                    // A zero total goes through currency pay (see the pay button) and shows no
                    // channel mark; the chosen channel stays for when a non-zero total returns.
                    refreshPayType(actualPay == 0 ? PayType.CURRENCY_PAY : selectPayType);
                } else {
                    payListener.payFail(4, message);
                    finish();
                }
            }
        });
    }
}
