/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Hands a payment to the channel's pay adapter. The framework makes no order of its own, so the
 * adapter falls back to the game's order id.
 */
public class Payment {
	private static final Payment INSTANCE = new Payment();

	public static Payment getInstance() {
		return INSTANCE;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		if (QuickSDK.factory != null) {
			QuickSDK.factory.adtPay().pay(activity, null, gameRoleInfo == null ? null : gameRoleInfo.getServerID(),
					orderInfo, gameRoleInfo);
		}
	}
}
