/*
 * Shows a wallet top-up screen with the current balance, a grid of fixed amounts and one row per
 * offered payment method, the rows chosen by a bit mask. The chosen amount and method are kept in
 * selectPrice and selectPayType, and the click listeners update both. The pay button writes the
 * amount, times 100, into PayState and passes the chosen method to PayDispatcher. The result is
 * forwarded to the listener cached from PayManager after this screen finishes. The back button and
 * the system back key both report PAY_CANCEL to that listener.
 */
package com.sdk.pay.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.helper.YJResultData;
import com.sdk.pay.PayType;
import com.sdk.pay.YJPayListener;
import com.sdk.pay.channel.WXConfig;
import com.sdk.yijie.sdk.PayDispatcher;
import com.sdk.yijie.sdk.PayManager;
import com.sdk.yijie.sdk.PayState;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.SdkUtils;

/**
 * 充值钱包activity
 */
public class YijieRechargeWalletActivity extends Activity {
    /**
     * Selector images inside each pay-type row; one stays null when its type is not offered, which
     * is why refreshPayType checks each for null.
     */
    private ImageView wxWebSelect;
    private ImageView alipayWebSelect;
    private ImageView wxAppSelect;
    private ImageView alipayAppSelect;
    private GridView priceGrid;
    /**
     * Fetched once in onCreate; every result and cancel report goes to this cached instance.
     */
    YJPayListener payListener;
    TextView payPrice;
    private LinearLayout payTypeBar;
    /**
     * Pay type flag: ALIPAY_WEB, ALIPAY_APP, WX_WEB or WX_PLUGIN. 0 means none chosen yet; the
     * first offered type in onCreate replaces it.
     */
    int selectPayType = 0;
    /**
     * Whole-yuan amount taken from priceMap; it stays 0 until the end of onCreate sets it to
     * priceMap[0].
     */
    int selectPrice = 0;
    /**
     * The clicked grid position is used directly as an index here, so grid positions must stay
     * within 0 to 5.
     */
    int priceMap[] = new int[] {5, 10, 50, 100, 200, 500};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name through ResourceUtil, not through
        // generated R constants.
        final View layout = View.inflate(this, ResourceUtil.getLayoutId(this,"sf_charge_wallet_layout"),null);
        setContentView(layout);
        payListener = PayManager.getInstance().getPayListener();

        layout.findViewById(getResourceId("btn_back")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(PayManager.getInstance().getPayListener()!= null){
                    payListener.payFail(YJResultData.PAY_CANCEL,"pay cancel");
                }
                finish();
            }
        });
        TextView payName = findViewById(getResourceId("balance_name"));
        payName.setText(ResourceUtil.getStringValue(this, "sf_pay_wallet"));
        TextView balance = findViewById(getResourceId("balance"));
        // The stored balance is divided by 100.0 for display, so 1250 is shown as "12.5元".
        balance.setText(PayState.getWalletBalance()/100.0 + "元");

        PriceGridAdapter adapter = new PriceGridAdapter(this);
        priceGrid = layout.findViewById(getResourceId("select_price"));

        priceGrid.setAdapter(adapter);
        // A transparent selector leaves the backgrounds set in the click listener as the only mark
        // of the chosen cell.
        priceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView parent, View v, int position, long id){
                // Only children currently attached to the grid are restyled here. A cell built or
                // rebound later takes its background from the adapter's selected position.
                parent.postInvalidate();
                adapter.selected = position;
                v.setBackgroundResource(ResourceUtil.getDrawableId(YijieRechargeWalletActivity.this,"sf_price_selected"));
                for(int i=0; i<parent.getChildCount(); ++i){
                    if(i!=position)
                        parent.getChildAt(i).setBackgroundResource(ResourceUtil.getDrawableId(YijieRechargeWalletActivity.this,"sf_price_unselected"));
                }

                // For example, clicking position 3 sets selectPrice to 100 and the label to
                // "¥100".
                selectPrice = priceMap[position];
                payPrice.setText("¥" + selectPrice);
            }
        });
        payPrice = findViewById(getResourceId("pay_remain"));
        // Shows "¥0" at first; the default price is written again at the end of onCreate.
        payPrice.setText("¥" + String.valueOf(selectPrice));

        final Button payBtn = layout.findViewById(getResourceId("pay_button"));
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are in hundredths of the displayed amount, so a choice of 50 stores
                // 5000 in each.
                PayState.setActualPay(selectPrice*100);
                PayState.setAmount(selectPrice*100);
                // selectPayType is still 0 here if the mask offered no usable type.
                PayDispatcher.getInstance().pay(YijieRechargeWalletActivity.this, selectPayType, new YJPayListener() {
                    @Override
                    public void paySuccess(String tradeNum) {
                        // Both outcomes close this screen before the result is passed on to the
                        // caller's listener.
                        finish();
                        payListener.paySuccess(tradeNum);
                    }
                    @Override
                    public void payFail(int errorCode, String errorMsg) {
                        finish();
                        payListener.payFail(errorCode,errorMsg);
                    }
                });
            }
        });

        // Rows are appended to this bar in the order of the checks below, so their on-screen order
        // matches the default-selection priority.
        payTypeBar = layout.findViewById(getResourceId("pay_type_bar"));
        // middleAppId is a bit mask of the pay types to offer. The checks below run in the order
        // ALIPAY_WEB, ALIPAY_APP, WX_WEB, WX_PLUGIN, so the first type present becomes the default
        // selection.
        long middleAppId = SdkUtils.getMiddleAppId();
        if((middleAppId&PayType.ALIPAY_WEB) != 0){
            alipayWebSelect = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.ALIPAY_WEB), "selector");
            if(selectPayType==0)selectPayType = PayType.ALIPAY_WEB;
        }
        if((middleAppId&PayType.ALIPAY_APP) != 0){
            alipayAppSelect = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.ALIPAY_APP), "selector");
            if(selectPayType==0)selectPayType = PayType.ALIPAY_APP;
        }
        if((middleAppId&PayType.WX_WEB) != 0){
            wxWebSelect = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.WX_WEB), "selector");
            if(selectPayType==0)selectPayType = PayType.WX_WEB;
        }
        // App WeChat pay is offered only when the WX_PLUGIN bit is set and all four WXConfig
        // credential strings are non-empty.
        if((middleAppId&PayType.WX_PLUGIN) != 0 && !WXConfig.APPID.isEmpty() && !WXConfig.APP_SECRET.isEmpty() && !WXConfig.MCHID.isEmpty()){
            if(!WXConfig.APIKEY.isEmpty()){
                wxAppSelect  = ResourceUtil.findView(this, addPayTypeView(payTypeBar, PayType.WX_PLUGIN), "selector");
                if(selectPayType==0)selectPayType = PayType.WX_PLUGIN;
            }
        }
        // Shows the selector of the default type; if selectPayType is still 0, every selector
        // stays hidden.
        refreshPayType(selectPayType);
        // The default amount is priceMap[0], so the label reads "¥5" once the screen opens.
        selectPrice = priceMap[0];
        payPrice.setText("¥" + String.valueOf(selectPrice));
    }

    /**
     * Resolves a view id by name; every view lookup in this screen goes through it.
     */
    protected int getResourceId(String viewName){
        return ResourceUtil.getViewId(this, viewName);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        payListener.payFail(YJResultData.PAY_CANCEL,"pay cancel");
        this.finish();
    }

    /**
     * Inflates one pay-type row and fills in its icon, name and info text for the given type. Both
     * Alipay types share an icon and info text, and so do both WeChat types. An unmatched type
     * keeps the layout's defaults. The row is returned so the caller can find its "selector"
     * image. Clicking the row makes its type the selection.
     */
    private View addPayTypeView(LinearLayout viewGroup, final int payType){
        View payTypeView = View.inflate(this,ResourceUtil.getLayoutId(this,"sf_pay_type_layout"),null);
        ImageView icon = ResourceUtil.findView(this, payTypeView, "pay_icon");
        TextView typeName = ResourceUtil.findView(this, payTypeView, "pay_type_name");
        TextView typeInfo = ResourceUtil.findView(this, payTypeView, "pay_type_info");

        if(payType == PayType.ALIPAY_WEB){
            icon.setImageResource(ResourceUtil.getDrawableId(this,"sf_zfb_pay"));
            typeName.setText(ResourceUtil.getStringValue(this,"sf_alipay_web"));
            typeInfo.setText(ResourceUtil.getStringValue(this,"sf_alipay_info"));
        } else if(payType == PayType.ALIPAY_APP){
            icon.setImageResource(ResourceUtil.getDrawableId(this,"sf_zfb_pay"));
            typeName.setText(ResourceUtil.getStringValue(this,"sf_alipay"));
            typeInfo.setText(ResourceUtil.getStringValue(this,"sf_alipay_info"));
        } else if(payType == PayType.WX_WEB){
            icon.setImageResource(ResourceUtil.getDrawableId(this,"sf_wx_pay"));
            typeName.setText(ResourceUtil.getStringValue(this,"sf_wx_web"));
            typeInfo.setText(ResourceUtil.getStringValue(this,"sf_wx_pay_info"));
        } else if(payType == PayType.WX_PLUGIN){
            icon.setImageResource(ResourceUtil.getDrawableId(this,"sf_wx_pay"));
            typeName.setText(ResourceUtil.getStringValue(this,"sf_wx_pay"));
            typeInfo.setText(ResourceUtil.getStringValue(this,"sf_wx_pay_info"));
        }

        payTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType = payType;
                refreshPayType(selectPayType);
            }
        });
        viewGroup.addView(payTypeView);
        return payTypeView;
    }
    /**
     * Hides every selector that exists, then shows the one for payType. payType must be a type
     * whose row was added, or its selector field is null. Passing 0 leaves all selectors hidden.
     */
    final void refreshPayType(int payType){
        if(alipayWebSelect!=null)alipayWebSelect.setVisibility(View.INVISIBLE);
        if(alipayAppSelect!=null)alipayAppSelect.setVisibility(View.INVISIBLE);
        if(wxWebSelect!=null)wxWebSelect.setVisibility(View.INVISIBLE);
        if(wxAppSelect!=null)wxAppSelect.setVisibility(View.INVISIBLE);
        if(payType == PayType.ALIPAY_WEB){
            alipayWebSelect.setVisibility(View.VISIBLE);
        } else if(payType == PayType.ALIPAY_APP){
            alipayAppSelect.setVisibility(View.VISIBLE);
        } else if(payType == PayType.WX_WEB){
            wxWebSelect.setVisibility(View.VISIBLE);
        } else if(payType == PayType.WX_PLUGIN){
            wxAppSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        priceGrid.requestFocus();
        priceGrid.setSelection(0);
    }
}
