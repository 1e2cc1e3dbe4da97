/*
 * Entry point for the game. init prepares shared state. pay, rechargeCurrency and rechargeWallet
 * each store the caller's listener, record the order in PayState, and request pay info; the
 * callback then opens the matching activity or reports failure. The single listener field is
 * replaced on each call, so overlapping requests report to the latest listener. pay also sends a
 * login request whose reply sets PayState's return URL, and it does not wait for that reply before
 * requesting pay info.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJPayInfo;
import com.sdk.pay.YJPayListener;

public class PayManager {
	private static PayManager instance = null;

	/**
	 * The private constructor forces use of getInstance.
	 */
	private PayManager() {

	}

	public synchronized static PayManager getInstance() {
		if (instance == null)
			instance = new PayManager();
		return instance;
	}
	
	YJPayListener payListener;

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文类
	 */
	public void init(Context context) {
		PayDispatcher.getInstance().init(context);
	}

	public void login(Context context) {
		// The context is cast to Activity, so any other context throws ClassCastException.
		AccountSecurityManager.getInstance().getGameServiceInfo((Activity) context,new QqInfoCallback(this));
	}
	
	
	/**
	 * 充值功能
	 */
	public void pay(Activity baseActivity, YJPayInfo payinfo,YJPayListener payListener) {
		Log.e("yjsdk", "pay");
		this.payListener=payListener;
		// The mode is 0 here, while rechargeCurrency uses 1 and rechargeWallet uses 2.
		PayState.setPayParams(0, payinfo.productName, payinfo.productPrice, payinfo.orderid, payinfo.callbackInfo, payinfo.callbackURL);
		login(baseActivity);
		PayInfoManager.getInstance().requestPayInfo(baseActivity,new PayActivityCallback(this,baseActivity));
	}
	
	
	
	
	/**
	 * Read by the pay-info callbacks. It is null until one of the pay or recharge methods has run.
	 */
	public YJPayListener getPayListener(){
		return payListener;
	}
	
	/**
	 * 礼包兑换
	 */
	public void  checkGiftCode(Activity baseActivity,String giftCode,YJInfoListener listener){
		Log.e("yjsdk", "checkGiftCode");
		GiftManager.getInstance().checkGiftCode(baseActivity, giftCode, listener);
	}
	
	
	/**
	 * 充值平台币
	 */
	public void rechargeCurrency(Activity baseActivity,String orderNo,YJPayListener payListener){
		Log.e("yjsdk", "rechargeCurrency");
		this.payListener=payListener;
		// The product name and the amount 500 are fixed. orderNo also serves as the callback info,
		// and the callback URL is empty.
		PayState.setPayParams(1, "充值平台币", 500L, orderNo, orderNo, "");
		
		PayInfoManager.getInstance().requestPayInfo(baseActivity,new RechargeCurrencyCallback(this,baseActivity));
	}
	
	
	public void rechargeWallet(Activity baseActivity,String orderNo,YJPayListener payListener){
		Log.e("yjsdk", "rechargeWallet");
		this.payListener=payListener;
		// Same as rechargeCurrency, except with mode 2 and amount 0.
		PayState.setPayParams(2, "充值钱包", 0L, orderNo, orderNo, "");
		PayInfoManager.getInstance().requestPayInfo(baseActivity,new RechargeWalletCallback(this,baseActivity));
	}
	
}
