/*
 * Gives the host framework this channel's five adapters through their getInstance methods.
 * Repeated calls for one kind therefore return the same singleton, so its state is shared, such as
 * the order that PayAdapter keeps between pay and its result callback.
 */
package com.quicksdk.apiadapter.kuangwan;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {

	@Override
	public ISdkAdapter adtSdk() {
		return SdkAdapter.getInstance();
	}

	@Override
	public IUserAdapter adtUser() {
		return UserAdapter.getInstance();
	}

	@Override
	public IPayAdapter adtPay() {
		return PayAdapter.getInstance();
	}

	@Override
	public IExtendAdapter adtExtend() {
		return ExtendAdapter.getInstance();
	}

	@Override
	public IActivityAdapter adtActivity() {
		return ActivityAdapter.getInstance();
	}

}
