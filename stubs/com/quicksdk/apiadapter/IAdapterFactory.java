/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
	ISdkAdapter adtSdk();

	IUserAdapter adtUser();

	IPayAdapter adtPay();

	IExtendAdapter adtExtend();

	IActivityAdapter adtActivity();
}
