/*
 * Turns a framework order into a YJPayInfo and starts payment through YJSDKHelper. It then maps
 * the channel's result to the framework pay notifier as success, cancel or failure. pay stores the
 * order id and OrderInfo in the singleton's fields, and the callback helpers read them later, so
 * each report uses whichever order pay stored last.
 */
package com.quicksdk.apiadapter.kuangwan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.sdk.helper.YJPayInfo;
import com.sdk.helper.YJResultData;
import com.sdk.helper.YJSDKHelper;
import com.sdk.pay.YJPayListener;

public class PayAdapter implements IPayAdapter{

	private String logTag = "";
	
	private OrderInfo orderInfo;
	private String payOrderId;
	
	{
		logTag = ActivityAdapter.logTag;
	}
	
	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();

		private AdapterHolder() {}
	}
	
	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	@Override
	public void pay(final Activity activity, String orderId, String serverId,
			final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		Log.d(logTag, "pay");
		// A missing order is reported as a failure without calling the channel.
		if (orderInfo == null) {
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		
		this.payOrderId = orderId;
		this.orderInfo = orderInfo;
		
		try {
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
			YJPayInfo payInfo = new YJPayInfo();
			// The amount is sent in hundredths, and the cast drops any fraction first: 6 gives
			// 600, and 6.5 also gives 600.
			payInfo.setMoney(((long) orderInfo.getAmount()) * 100);
			payInfo.setProductName(orderInfo.getGoodsName());
			payInfo.setOrderId(getOrderId());
			// The order id and the callback info both carry getOrderId's value.
			payInfo.setCallBackInfo(getOrderId());
			YJSDKHelper.pay(activity, payInfo, new YJPayListener() {
				@Override
				public void paySuccess(String result) {
					paySuccessed();
				}
				@Override
				public void payFail(int code, String message) {
					// Only the channel's cancel code counts as a cancel. Any other code is
					// reported as a failure with the code put in front of the message, so 3 and
					// "timeout" give "3timeout".
					if(code == YJResultData.PAY_CANCEL){
						payCanceled();
					}else{
						payFailed(code + message);
					}
				}
			});
		} catch (Exception e) {
			// An exception while building or submitting the order is reported under the pay node,
			// then logged with its stack trace and sent to the notifier as a failure.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
		return;
	}
	
	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo) {
		
	}
	
	/**
	 * Prefers the framework order id stored by pay. When that is null or empty, it falls back to
	 * the game's own order id from OrderInfo.
	 */
	public String getOrderId() {
		if (!TextUtils.isEmpty(payOrderId)) {
			return payOrderId;
		}
		return orderInfo.getCpOrderID();
	}
	
	public String getCallbackURL() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://callback.sdk.quicksdk.net/callback/")
		.append(AppConfig.getInstance().getChannelType())
		.append("/").append(AppConfig.getInstance().getProductCode());
		return sb.toString();
	}
	
	public String getGoodsDes() {
		StringBuilder goodsDesBuilder = new StringBuilder();
		// A count of 1 adds no prefix; otherwise the count goes in front, so 3 of Gold gives
		// 3Gold.
		goodsDesBuilder.append(orderInfo.getCount() == 1 ?
				"" : orderInfo.getCount())
				.append(orderInfo.getGoodsName());
		return goodsDesBuilder.toString();
	}
	
	@Override
	public String getPayParams() {
		return null;
	}
	
	public void payFailed(String message) {
		Log.e(logTag, "pay failed: " + message);
		// With no pay notifier registered, each result helper only logs.
		if(QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), 
					message == null ? "" : message, "");
	}
	
	public void payFailed(Throwable e) {
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if(QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), 
					e.getMessage(), "");
	}

	public void paySuccessed() {
		Log.d(logTag, "pay success");
		if(QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier().onSuccess(payOrderId, 
					orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
	}
	
	
	public void payCanceled() {
		Log.d(logTag, "pay canceled");
		if(QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
	}
}
