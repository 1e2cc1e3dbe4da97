/*
 * Shows a read-only receipt for one payment. The constructor stores the PayRecord and context and
 * makes the dialog untitled and not cancelable. onCreate inflates the detail layout and copies
 * each record field into its view. Back presses and outside touches are turned off, and the OK
 * button closes the dialog through PayDetailOkListener.
 */
package com.sdk.yijie.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayDetailDialog extends Dialog {
    private Context context;
    private ImageView appIcon;
    private TextView appName;
    private TextView payResult;
    private TextView payTime;
    private TextView payTotal;
    private TextView payTrade;
    private TextView wallet;
    private TextView currency;
    private TextView cash;
    private TextView redEnvelope;
    private PayRecord payData;

    public PayDetailDialog(Context context, PayRecord payData) {
        super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.context = context;
        this.payData = payData;
        // Window features must be requested before any content is set, and setContentView only
        // runs later in onCreate.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Resolves a view id by name through the owner activity rather than the stored context.
     */
    protected int getResId(String name) {
        return ResourceUtil.getViewId(this.getOwnerActivity(), name);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(this.getContext(), "snowfish_pay_detail_dialog"), null);
        appIcon = (ImageView)view.findViewById(this.getResId("app_icon"));
        appIcon.setImageDrawable(SdkUtils.getApkIcon(this.context));
        appName = (TextView)view.findViewById(this.getResId("app_name"));
        appName.setText(this.payData.getGameName());
        payResult = (TextView)view.findViewById(this.getResId("pay_result"));
        payTime = (TextView)view.findViewById(this.getResId("pay_time"));
        payTotal = (TextView)view.findViewById(this.getResId("pay_total"));
        payTrade = (TextView)view.findViewById(this.getResId("pay_trade"));
        wallet = (TextView)view.findViewById(this.getResId("wallet"));
        currency = (TextView)view.findViewById(this.getResId("currency"));
        redEnvelope = (TextView)view.findViewById(this.getResId("red_envelope"));
        cash = (TextView)view.findViewById(this.getResId("cash"));
        // Only a result of exactly 1 shows the success text; every other value, including 0 or a
        // negative one, shows the failure text.
        if (this.payData.getPayResult() == 1) {
            payResult.setText(ResourceUtil.getStringValue(this.context, "sf_pay_success"));
        } else {
            payResult.setText(ResourceUtil.getStringValue(this.context, "sf_pay_fail"));
        }

        // getTime is read as epoch milliseconds and shown in the default time zone; for example, 0
        // prints 1970/01/01 00:00 when that zone is UTC.
        Date date = new Date(this.payData.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String time = format.format(date);
        this.payTime.setText(time);
        this.payTrade.setText(this.payData.getTradeNo());
        this.payTotal.setText(this.payData.getAmount());
        this.wallet.setText(String.valueOf(this.payData.getWallet()));
        this.currency.setText(String.valueOf(this.payData.getCurrency()));
        this.redEnvelope.setText(String.valueOf(this.payData.getRedEnvelope()));
        this.cash.setText(String.valueOf(this.payData.getCash()));
        // Attaching the listener before setContentView works because the view tree is already
        // inflated and is only placed in the window afterwards.
        view.findViewById(this.getResId("ok")).setOnClickListener(new PayDetailOkListener(this));
        this.setContentView(view);
    }
}
