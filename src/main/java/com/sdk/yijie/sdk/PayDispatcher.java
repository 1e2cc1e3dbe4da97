package com.sdk.yijie.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.sdk.pay.YJPayListener;

public class PayDispatcher {

	private static PayDispatcher instance = null;

	public synchronized static PayDispatcher getInstance() {
		if (instance == null)
			instance = new PayDispatcher();
		return instance;
	}
	private YJPayListener payListener=null;

	public Activity activity;
	
	public void init(Context context){
		DeviceInfo.init(context);
		SdkUtils.init(context);
	}
	
	// 按支付方式分发：8 支付宝，2/4 网页支付，16 微信SDK支付，128 平台币
	public void pay(Activity baseActivity, int showPayType,YJPayListener payListener) {
		activity=baseActivity;
		this.payListener=payListener;
		if (showPayType == 8) {
			AlipayHelper.getInstance().pay(baseActivity,payListener);
		}
		else if (showPayType == 2) {
			WebPayManager.getInstance().startPay(baseActivity,2,payListener);
		} else if (showPayType == 4) {
			
			if(isWeChatInstalled()){
			WebPayManager.getInstance().startPay(baseActivity,4,payListener);
			}else{
				Toast.makeText(baseActivity, "未安装微信无法使用微信支付！", Toast.LENGTH_LONG).show();
			}
			
		} else if (showPayType == 16) {
			WeChatPayManager.getInstance().pay(baseActivity);
		} else if (showPayType == 128) {
			CurrencyManager.getInstance().requestPayCurrency(activity,payListener);
		}

	}

	private boolean  isWeChatInstalled(){
    	 PackageInfo pi = null;

         try {

             pi =activity.getPackageManager().getPackageInfo("com.tencent.mm",0);

         } catch (PackageManager.NameNotFoundException e) {

         }
         
         return pi != null;

    }
	
	
}
