package com.sdk.pay.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.pay.PayType;
import com.sdk.yijie.sdk.PayState;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SdkUtils;

/**
 * Grid of fixed price options; the label and amount arrays must stay the same length and order,
 * since getCount uses priceMap and getView indexes both with the same position.
 */
public class PriceGridAdapter extends BaseAdapter {

    private Activity activity;
    private final String[] currencyPriceMap = {"5", "10", "50", "100", "200", "500"};
    private final int[] priceMap = {5, 10, 50, 100, 200, 500};
    /** The tapped position, set by the screens' item click listeners. */
    int selected = 0;

    public PriceGridAdapter(Activity activity){
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return priceMap.length;
    }

    @Override
    public Object getItem(int i) {
        // Positions past the end give null; any other position is returned as its own index, not
        // as a price.
        if(i >= getCount()) {
            return null;
        }
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view may have been built for another position, so text and background are
        // set on every call.
        if (view == null) {
            view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "sf_select_price_layout"), null);
        }
        // Two rows share the parent height minus 23dp, for example a 500px grid with 23dp at
        // 69px gives cells of 215px each; the parent height can change between layouts.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (viewGroup.getHeight() - SdkUtils.dpToPx(activity,23.0F)) /2 ));
        TextView currency = ResourceUtil.findView(activity, view, "currency");
        currency.setText(currencyPriceMap[i]);
        TextView priceAmount = ResourceUtil.findView(activity, view, "pay_amount");
        String text = ResourceUtil.getStringValue(activity, "sf_offer_price") + priceMap[i] + "元";
        if(PayState.getPayType() == PayType.YIJIE) {
            // For YIJIE the price is scaled by the pay rate read as a percentage, for
            // example 50 with a rate of 90 shows 45.0.
            text = ResourceUtil.getStringValue(activity, "sf_offer_price") + priceMap[i] * PayState.getPayRate()/100.0 + "元";
        }
        priceAmount.setText(text);
        // The tapped cell, the first one until a tap, has the selected background.
        if (i == selected) {
            view.setBackgroundResource(ResourceUtil.getDrawableId(activity, "sf_price_selected"));
        } else {
            view.setBackgroundResource(ResourceUtil.getDrawableId(activity, "sf_price_unselected"));
        }
        return view;
    }
}
