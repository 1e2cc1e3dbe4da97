/*
 * Routes a chosen payment type to the matching channel manager and prepares shared device and SDK
 * state. init should run before pay so that DeviceInfo and SdkUtils are filled. pay stores the
 * activity that isWeChatInstalled then uses.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.sdk.pay.PayType;
import com.sdk.pay.YJPayListener;

public class PayDispatcher {

	private static PayDispatcher instance = null;

	public synchronized static PayDispatcher getInstance() {
		if (instance == null)
			instance = new PayDispatcher();
		return instance;
	}
	private YJPayListener payListener=null;

	/**
	 * Public and overwritten by each pay call. The currency branch passes this field, which holds
	 * baseActivity at that point.
	 */
	public Activity activity;
	
	public void init(Context context){
		DeviceInfo.init(context);
		SdkUtils.init(context);
	}
	
	// 按支付方式分发：8 支付宝，2/4 网页支付，16 微信SDK支付，128 平台币
	public void pay(Activity baseActivity, int showPayType,YJPayListener payListener) {
		activity=baseActivity;
		this.payListener=payListener;
		// A type that matches none of the branches does nothing, and the listener is never called.
		if (showPayType == PayType.ALIPAY_APP) {
			AlipayHelper.getInstance().pay(baseActivity,payListener);
		}
		else if (showPayType == PayType.ALIPAY_WEB) {
			WebPayManager.getInstance().startPay(baseActivity,PayType.ALIPAY_WEB,payListener);
		} else if (showPayType == PayType.WX_WEB) {
			
			// Without the app installed, only a toast is shown and the listener gets no callback.
			if(isWeChatInstalled()){
			WebPayManager.getInstance().startPay(baseActivity,PayType.WX_WEB,payListener);
			}else{
				Toast.makeText(baseActivity, "未安装微信无法使用微信支付！", Toast.LENGTH_LONG).show();
			}
			
		} else if (showPayType == PayType.WX_PLUGIN) {
			// No listener is passed on this path, and its failures show up as toasts from
			// WeChatMessageHandler.
			WeChatPayManager.getInstance().pay(baseActivity);
		} else if (showPayType == PayType.CURRENCY_PAY) {
			CurrencyManager.getInstance().requestPayCurrency(activity,payListener);
		}

	}

	private boolean  isWeChatInstalled(){
    	 PackageInfo pi = null;

         try {

             // NameNotFoundException leaves pi null, which means the package is not installed.
             pi =activity.getPackageManager().getPackageInfo("com.tencent.mm",0);

         } catch (PackageManager.NameNotFoundException e) {

         }
         
         return pi != null;

    }
	
	
}
