/*
 * Shows a recharge screen where the user picks an amount, an optional red envelope and a pay
 * method, then passes the payment to PayDispatcher. Money values in PayState and CurrencyManager
 * are kept in hundredths and divided by 100 for display. Picking a price or an envelope asks
 * PayInfoManager for fresh figures, and each callback copies wallet, actual-pay and offer values
 * from PayState into the views. onCreate builds the pay-type rows and the envelope bar and keeps
 * their views in fields that later callbacks update. The back button, the back key, a failed info
 * request and the dispatcher's result each report to the listener taken from PayManager.
 */
package com.sdk.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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

public class YijieRechargeCurrencyActivity extends Activity {

    private GridView priceGrid;
    Dialog dialog;
    RelativeLayout redEnvelope;
    ImageView redEnvelopeIcon;
    TextView redEnvelopeCount;
    TextView walletView;
    TextView payPriceView;
    TextView payOfferView;
    /**
     * Holds a PayType code, or 0 while nothing is chosen. onCreate replaces 0 with the first
     * offered type, and row clicks overwrite it.
     */
    int selectPayType = 0;
    /**
     * Holds a whole-unit price from priceMap. PayState holds the same price times 100.
     */
    int selectPrice = 0;
    /**
     * Both values are in hundredths and are copied from PayState after each successful request. An
     * actualPay of 0 makes the pay button switch to CURRENCY_PAY.
     */
    long walletPay = 0;
    long actualPay = 0;
    /**
     * Each selector image belongs to one pay-type row. It stays null when that row was not added,
     * which is why refreshPayType checks each one before hiding it.
     */
    private ImageView alipayWebSelect;
    private ImageView alipayAppSelect;
    private ImageView wxWebSelect;
    private ImageView wxAppSelect;

    /**
     * Grid position indexes this array, so position 2 picks 50, and onItemClick stores 50 * 100 =
     * 5000 in PayState.
     */
    int[] priceMap = {5,10,50,100,200,500};
    /**
     * The caller's listener is read once in onCreate, and every exit path reports through this
     * field.
     */
    YJPayListener payListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts, views, strings and drawables are looked up by name through ResourceUtil rather
        // than through generated R constants.
        View rechargeView = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_charge_layout"),null);
        this.setContentView(rechargeView);
        payListener = PayManager.getInstance().getPayListener();
        View btnBack = rechargeView.findViewById(getResourceId("btn_back"));
        btnBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PayManager.getInstance().getPayListener()!= null) {
                    // Reports PAY_CANCEL to the caller before the screen closes, so the caller
                    // always learns that the user backed out.
                    payListener.payFail(YJResultData.PAY_CANCEL, "pay cancel");
                }
                finish();
            }
        });
        TextView balanceName = (TextView)findViewById(getResourceId("balance_name"));
        balanceName.setText(ResourceUtil.getStringValue(this, "sf_currency_balance"));
        TextView balance = (TextView)findViewById(getResourceId("balance"));
        // The balance is stored in hundredths, so a balance of 12345 displays as 123.45元.
        balance.setText((double)CurrencyManager.currencyBalance/100+"元");
        TextView rechargeRate = (TextView)findViewById(getResourceId("recharge_rate"));
        // The rate text is PayState.getPayRate() divided by 10 and passed to the format
        // string. It is hidden when payRate is 100.
        rechargeRate.setText(String.format(ResourceUtil.getStringValue(this, "sf_recharge_discount"), (double)PayState.getPayRate()/10));
        if (CurrencyManager.payRate == 100){
            rechargeRate.setVisibility(View.INVISIBLE);
        }
        PriceGridAdapter adapter = new PriceGridAdapter(this);
        priceGrid = (GridView) rechargeView.findViewById(getResourceId("select_price"));
        priceGrid.setAdapter(adapter);
        // A transparent selector hides the grid's default highlight. The chosen cell is shown only
        // by the backgrounds set in onItemClick.
        priceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requests a redraw of the grid, then records the chosen position in the adapter
                // so later redraws keep the selected background.
                parent.postInvalidate();
                adapter.selected = position;
                view.setBackgroundResource(ResourceUtil.getDrawableId(YijieRechargeCurrencyActivity.this,"sf_price_selected"));
                // Gives every other child currently attached to the grid the unselected
                // background, so only the clicked cell looks selected.
                for (int i = 0; i < parent.getChildCount() ; i++) {
                    if (i != position) {
                        parent.getChildAt(i).setBackgroundResource(ResourceUtil.getDrawableId(YijieRechargeCurrencyActivity.this,"sf_price_unselected"));
                    }
                }
                selectPrice = priceMap[position];
                // PayState works in hundredths. For example, a 100 price becomes an amount of
                // 10000 before pay info is requested for it.
                PayState.setAmount(selectPrice*100);
                // The server recomputes envelopes, wallet deduction and actual pay for the new
                // amount. The views below are refreshed only from that result.
                PayInfoManager.getInstance().requestPayInfo(YijieRechargeCurrencyActivity.this, new YJInfoListener() {
                        @Override
                        public void onCallBack(int retCode, String msg) {
                            if (retCode == 0) {
                                // A nonzero count highlights the bar and shows the count. A zero
                                // count resets the bar to its plain look with the sf_null text.
                                if (PayState.getRedEnvelopeCount()!= 0){
                                    redEnvelope.setBackgroundColor(Color.parseColor("#ea5148"));
                                    redEnvelopeIcon.setVisibility(View.VISIBLE);
                                    redEnvelopeCount.setTextColor(Color.parseColor("#ffffff"));
                                    redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                                    String message = String.format(ResourceUtil.getStringValue(YijieRechargeCurrencyActivity.this, "sf_red_envelope_info"), PayState.getRedEnvelopeCount());
                                    redEnvelopeCount.setText(message);
                                }else {
                                    redEnvelope.setBackgroundColor(Color.parseColor("#ffffff"));
                                    redEnvelopeIcon.setVisibility(View.GONE);
                                    redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                                    redEnvelopeCount.setTextColor(Color.parseColor("#8a8a8a"));
                                    redEnvelopeCount.setText(ResourceUtil.getStringValue(YijieRechargeCurrencyActivity.this, "sf_null"));
                                }
                                walletPay = PayState.getWalletPay();
                                // The wallet deduction is shown as a negative amount, so 300
                                // displays as -¥3.0.
                                walletView.setText("-¥" + String.valueOf((double) walletPay/100));
                                actualPay = PayState.getActualPay();
                                payPriceView.setText("¥" + String.valueOf((double) actualPay/100));
                                // The offer is what the user saves. With an amount of 5000 and an
                                // actual pay of 4500, the offer is 500, which shows as 5.0 after
                                // the sf_offer text.
                                long offer = PayState.getAmount() - PayState.getActualPay();
                                // String.format gets no arguments here, so the sf_offer text is
                                // used as it is, and the offer value is appended after it.
                                String payOffer = String.format(ResourceUtil.getStringValue(YijieRechargeCurrencyActivity.this,"sf_offer"))+offer/100.0;
                                payOfferView.setText(payOffer);

                            } else {
                                // Any nonzero retCode is passed to the caller as failure code 4
                                // with the server message, and the screen closes.
                                payListener.payFail(4, msg);
                                YijieRechargeCurrencyActivity.this.finish();
                            }
                        }
                    });
            }
        });
        // These fields are assigned after the grid listener is set. They are read only in
        // callbacks that run after onCreate has returned.
        RelativeLayout walletBar = (RelativeLayout)findViewById(getResourceId("pay_wallet_bar"));
        walletView = (TextView)walletBar.findViewById(getResourceId("pay_wallet_price"));
        payPriceView = (TextView)findViewById(getResourceId("pay_remain"));
        payOfferView = (TextView)findViewById(getResourceId("pay_offer"));
        Button rechargeButton = (Button) rechargeView.findViewById(getResourceId("pay_button"));
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing remains to pay, pay type CURRENCY_PAY replaces the user's choice, so the
                // dispatcher gets a code that no selector row ever offers.
                if (actualPay == 0) {
                    selectPayType = PayType.CURRENCY_PAY;
                }
                // The dispatcher runs the chosen pay method. Its result closes this screen first
                // and is then forwarded to the caller's listener unchanged.
                PayDispatcher.getInstance().pay(YijieRechargeCurrencyActivity.this, selectPayType, new YJPayListener() {

                    @Override
                    public void paySuccess(String orderId) {
                        finish();
                        payListener.paySuccess(orderId);
                    }

                    @Override
                    public void payFail(int code, String orderId) {
                        finish();
                        payListener.payFail(code, orderId);
                    }
                });
            }
        });
        LinearLayout redEnvelopeBar = (LinearLayout)findViewById(getResourceId("red_envelope_bar"));
        // Must run before any grid click or menu use, because it fills the redEnvelope fields that
        // those callbacks change.
        addRedEnvelopeView(redEnvelopeBar);
        // The bar holds one row for each pay type that is switched on. Rows appear in the order
        // they are added below.
        LinearLayout payTypeBar = (LinearLayout)rechargeView.findViewById(getResourceId("pay_type_bar"));
        // Each pay type is one bit of this value. Rows are added in the order ALIPAY_WEB,
        // ALIPAY_APP, WX_WEB, WX_PLUGIN, and the first one added becomes the default choice.
        long payType = SdkUtils.getMiddleAppId();
        if ((payType & PayType.ALIPAY_WEB) != 0){
            alipayWebSelect = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.ALIPAY_WEB), "selector");
            if (selectPayType == 0)
                selectPayType = PayType.ALIPAY_WEB;
        }
        if ((payType & PayType.ALIPAY_APP) != 0){
            alipayAppSelect = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.ALIPAY_APP), "selector");
            if (selectPayType == 0)
                selectPayType = PayType.ALIPAY_APP;
        }
        if ((payType & PayType.WX_WEB) != 0){
            wxWebSelect = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.WX_WEB), "selector");
            if (selectPayType == 0)
                selectPayType = PayType.WX_WEB;
        }
        // The WX_PLUGIN row appears only if its bit is set and all four WXConfig strings are
        // non-empty.
        if ((payType & PayType.WX_PLUGIN)!=0 && !WXConfig.APPID.isEmpty() && !WXConfig.APP_SECRET.isEmpty() && !WXConfig.MCHID.isEmpty() && !WXConfig.APIKEY.isEmpty()) {
            wxAppSelect = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.WX_PLUGIN), "selector");
            if (selectPayType == 0)
                selectPayType = PayType.WX_PLUGIN;
        }
        // Shows the selector of the default type. If no row was added, selectPayType stays 0 and
        // every existing selector stays hidden.
        refreshPayType(selectPayType);
        // The first price matches grid position 0, which onWindowFocusChanged selects. The totals
        // below are whatever PayState already holds, since no request is made here.
        selectPrice = priceMap[0];
        walletPay = PayState.getWalletPay();
        walletView.setText("-¥" + String.valueOf((double) walletPay/100));
        actualPay = PayState.getActualPay();
        payPriceView.setText("¥" + String.valueOf((double) actualPay/100));
        // Uses the same offer calculation as the grid callback and useRedEnvelope, so the first
        // screen and later refreshes show matching text.
        long offer = PayState.getAmount() - PayState.getActualPay();
        String payOffer = String.format(ResourceUtil.getStringValue(YijieRechargeCurrencyActivity.this,"sf_offer"))+offer/100.0;
        payOfferView.setText(payOffer);
    }

    protected int getResourceId(String name) {
        // Resolves a view id by its resource name through ResourceUtil.
        return ResourceUtil.getViewId(this, name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key reports PAY_CANCEL just like the back button, so the caller hears about the
        // cancel whichever way the user leaves.
        payListener.payFail(YJResultData.PAY_CANCEL,"pay cancel");
        YijieRechargeCurrencyActivity.this.finish();
    }
    /**
     * 添加支付方式选择
     */
    private View addPayTypeView(LinearLayout rootLayout, final int payType){
        // Each call inflates a fresh row and appends it to rootLayout. The returned view lets
        // onCreate find that row's selector image.
        View payTypeView = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_pay_type_layout"), null);
        ImageView payIcon = ResourceUtil.findView(this, payTypeView, "pay_icon");
        TextView payTypeName = ResourceUtil.findView(this, payTypeView, "pay_type_name");
        TextView payTypeInfo = ResourceUtil.findView(this, payTypeView, "pay_type_info");
        // The two Alipay rows share an icon and an info text, and so do the two WeChat rows. Only
        // the name string sets them apart.
        if (payType == PayType.ALIPAY_WEB){
            payIcon.setImageResource(ResourceUtil.getDrawableId(this, "sf_zfb_pay"));
            payTypeName.setText(ResourceUtil.getStringValue(this, "sf_alipay_web"));
            payTypeInfo.setText(ResourceUtil.getStringValue(this, "sf_alipay_info"));
        }else if (payType == PayType.ALIPAY_APP){
            payIcon.setImageResource(ResourceUtil.getDrawableId(this, "sf_zfb_pay"));
            payTypeName.setText(ResourceUtil.getStringValue(this, "sf_alipay"));
            payTypeInfo.setText(ResourceUtil.getStringValue(this, "sf_alipay_info"));
        }else if (payType == PayType.WX_WEB){
            payIcon.setImageResource(ResourceUtil.getDrawableId(this, "sf_wx_pay"));
            payTypeName.setText(ResourceUtil.getStringValue(this, "sf_wx_web"));
            payTypeInfo.setText(ResourceUtil.getStringValue(this, "sf_wx_pay_info"));
        }else if (payType == PayType.WX_PLUGIN){
            payIcon.setImageResource(ResourceUtil.getDrawableId(this, "sf_wx_pay"));
            payTypeName.setText(ResourceUtil.getStringValue(this, "sf_wx_pay"));
            payTypeInfo.setText(ResourceUtil.getStringValue(this, "sf_wx_pay_info"));
        }

        // The row's type is captured as a final value, so a click sets exactly that type and moves
        // the selector mark to this row.
        payTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType = payType;
                refreshPayType(selectPayType);
            }
        });
        rootLayout.addView(payTypeView);
        return payTypeView;
    }

    /**
     * Hides the selector of every row that exists, then shows the one that matches payType. A code
     * with no row, such as 0 or CURRENCY_PAY, leaves all selectors hidden.
     */
    final void refreshPayType(int payType) {
        if (alipayWebSelect != null)
            alipayWebSelect.setVisibility(View.INVISIBLE);
        if (alipayAppSelect != null)
            alipayAppSelect.setVisibility(View.INVISIBLE);
        if (wxWebSelect != null)
            wxWebSelect.setVisibility(View.INVISIBLE);
        if (wxAppSelect != null)
            wxAppSelect.setVisibility(View.INVISIBLE);
        if (payType == PayType.ALIPAY_WEB){
            alipayWebSelect.setVisibility(View.VISIBLE);
        }else if (payType == PayType.ALIPAY_APP){
            alipayAppSelect.setVisibility(View.VISIBLE);
        }else if (payType == PayType.WX_WEB){
            wxWebSelect.setVisibility(View.VISIBLE);
        }else if (payType == PayType.WX_PLUGIN){
            wxAppSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs whenever focus is gained or lost. Each time, it moves focus to the grid and sets
        // its selection back to position 0.
        priceGrid.requestFocus();
        priceGrid.setSelection(0);
    }

    /**
     * A new dialog is built on every open, so the list always reflects the current redEnvelopes and
     * the current selection.
     */
    public void showRedEnvelopeMenu(){
        // The dialog is stored in a field so the row click handlers can dismiss it after a choice.
        dialog = new Dialog(this, ResourceUtil.getStyleId(this, "ActionSheetDialogStyle"));
        View actionSheet = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_red_envelope_list"), null);
        LinearLayout redEnvelopeBar = (LinearLayout)actionSheet.findViewById(getResourceId("red_envelope_bar"));
        ImageView selector = (ImageView)actionSheet.findViewById(getResourceId("selector"));
        // A selection of 0 means no envelope is in use, so the "no envelope" row shows as selected.
        if (PayState.getSelectedRedEnvelope() == 0){
            selector.setImageDrawable(ResourceUtil.getDrawable(YijieRechargeCurrencyActivity.this, "sf_pay_type_selected"));
        }else {
            selector.setImageDrawable(ResourceUtil.getDrawable(YijieRechargeCurrencyActivity.this, "sf_pay_type_unselected"));
        }
        // The "no envelope" row sits in the sheet layout itself. Only the real envelopes are added
        // to redEnvelopeBar below.
        View nouseRedEnvelope = actionSheet.findViewById(getResourceId("no_use_red_bar"));
        nouseRedEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the selection to 0 marks no envelope in use. The bar is reset, and
                // useRedEnvelope then fetches fresh totals.
                PayState.setSelectedRedEnvelope(0);
                redEnvelope.setBackgroundColor(Color.parseColor("#ffffff"));
                redEnvelopeIcon.setVisibility(View.GONE);
                redEnvelopeCount.setTextColor(Color.parseColor("#8a8a8a"));
                redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
                redEnvelopeCount.setText(ResourceUtil.getStringValue(YijieRechargeCurrencyActivity.this, "sf_no_red_envelope"));
                dialog.dismiss();
                useRedEnvelope();
            }
        });
        // Each envelope that PayInfoManager last loaded becomes one row, added in list order.
        for (RedEnvelope info : PayInfoManager.getInstance().redEnvelopes) {
            addRedEnvelopeList(redEnvelopeBar, info);
        }
        dialog.setContentView(actionSheet);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is full width and anchored to the bottom. It is 300 pixels shorter than the
        // screen, so a 1920-pixel display gives a 1620-pixel sheet.
        lp.height = d.heightPixels-300;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 添加红包列表项
     */
    private void addRedEnvelopeList(LinearLayout rootLayout, final RedEnvelope info){
        View view;
        // A flag of 0 marks an envelope the user can choose. Any other flag builds a disabled row
        // that shows the server's reason instead.
        if (info.getFlag() == 0){
            view = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_available_red_list_item"), null);
            TextView amount = ResourceUtil.findView(this, view, "red_amount");
            // The face value and the minimum order are stored in hundredths and divided by 100 for
            // display.
            amount.setText(String.valueOf(info.getAmount()/100));
            TextView condition = ResourceUtil.findView(this, view, "red_condition");
            String conditionText = String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_condition"), info.getMinOrderAmount()/100);
            condition.setText(conditionText);
            TextView time = ResourceUtil.findView(this, view, "red_time");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // getExpireTime is formatted as epoch milliseconds into a yyyy-MM-dd expiry date.
            String expiryDate = formatter.format(info.getExpireTime());
            time.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_outdate"), expiryDate));
            ImageView selector = ResourceUtil.findView(this, view, "selector");
            // An entry is marked as chosen when its key equals the stored selection, so two
            // entries with equal keys would both show as chosen.
            if (info.getKey() == PayState.getSelectedRedEnvelope()){
                selector.setImageDrawable(ResourceUtil.getDrawable(YijieRechargeCurrencyActivity.this, "sf_pay_type_selected"));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing this entry's key as the selection is how the chosen envelope is
                    // recorded for the next request.
                    PayState.setSelectedRedEnvelope(info.getKey());
                    redEnvelope.setBackgroundColor(Color.parseColor("#ffffff"));
                    redEnvelopeIcon.setVisibility(View.GONE);
                    redEnvelopeCount.setTextColor(Color.parseColor("#ff000000"));
                    // The bar now shows the chosen envelope's value as a deduction, such as -¥5.0
                    // for an amount of 500.
                    redEnvelopeCount.setText("-¥"+info.getAmount()/100.0);
                    redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                    dialog.dismiss();
                    // The dialog closes before the request starts, and the totals update once
                    // useRedEnvelope's callback arrives.
                    useRedEnvelope();
                }
            });
        }else {
            // An unavailable row shows the same amount, condition and expiry as an available one,
            // plus the server message. It has no click handler.
            view = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_unavailable_red_list_item"), null);
            TextView amount = ResourceUtil.findView(this, view, "red_amount");
            amount.setText(String.valueOf(info.getAmount()/100));
            TextView condition = ResourceUtil.findView(this, view, "red_condition");
            String conditionText = String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_condition"), info.getMinOrderAmount()/100);
            condition.setText(conditionText);
            TextView time = ResourceUtil.findView(this, view, "red_time");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String expiryDate = formatter.format(info.getExpireTime());
            time.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_outdate"), expiryDate));
            TextView unavailable = ResourceUtil.findView(this, view, "unavailable_reason");
            unavailable.setText(info.getMessage());
            view.setEnabled(false);
        }
        rootLayout.addView(view);
        // An empty view 10 pixels high is added after every row to space the entries apart.
        LinearLayout space = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
        rootLayout.addView(space, layoutParam);
    }

    /**
     * 添加红包信息框
     */
    private View addRedEnvelopeView(LinearLayout rootLayout){
        // Fills the three redEnvelope fields that the grid callback, the menu rows and the
        // no-envelope row restyle later.
        View redEnvelopeView = View.inflate(this, ResourceUtil.getLayoutId(this, "sf_red_envelope"), null);
        redEnvelopeIcon = ResourceUtil.findView(this, redEnvelopeView, "red_enter_icon");
        redEnvelope = ResourceUtil.findView(this, redEnvelopeView, "red_enter_bar");
        redEnvelopeCount = ResourceUtil.findView(this, redEnvelopeView, "red_enter_info");
        // When the red envelope count is nonzero, the bar is highlighted and shows that count. Otherwise
        // the layout's own look stays.
        if (PayState.getRedEnvelopeCount()!= 0){
            redEnvelope.setBackgroundColor(Color.parseColor("#ea5148"));
            redEnvelopeIcon.setVisibility(View.VISIBLE);
            redEnvelopeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            redEnvelopeCount.setTextColor(Color.parseColor("#ffffff"));
            String message = String.format(ResourceUtil.getStringValue(this, "sf_red_envelope_info"), PayState.getRedEnvelopeCount());
            redEnvelopeCount.setText(message);
        }
        // Tapping the bar opens the envelope sheet, which lists the current envelopes.
        redEnvelopeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedEnvelopeMenu();
            }
        });
        rootLayout.addView(redEnvelopeView);
        return redEnvelopeView;
    }

    /**
     * 使用选中的红包
     */
    final void useRedEnvelope(){
        // Asks the server to recompute the totals with the envelope now stored in PayState. The
        // shown figures change only when this succeeds.
        PayInfoManager.getInstance().requestPayRecords(this, new YJInfoListener() {
            @Override
            public void onCallBack(int retCode, String msg) {
                if (retCode == 0) {
                    walletPay = PayState.getWalletPay();
                    walletView.setText("-¥" + String.valueOf((double) walletPay/100));
                    actualPay = PayState.getActualPay();
                    payPriceView.setText("¥" + String.valueOf((double) actualPay/100));
                    long offer = PayState.getAmount() - PayState.getActualPay();
                    String payOffer = String.format(ResourceUtil.getStringValue(YijieRechargeCurrencyActivity.this,"sf_offer"))+offer/100.0;
                    payOfferView.setText(payOffer);
                }else {
                    // A failed recompute ends the recharge and reports code 4 with the server
                    // message, in the same way as a failed price request.
                    payListener.payFail(4, msg);
                    finish();
                }
            }
        });
    }
}
