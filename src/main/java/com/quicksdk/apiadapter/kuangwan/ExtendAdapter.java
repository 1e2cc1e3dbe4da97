/*
 * Offers no extended functions: isFunctionSupported returns false for every code, and callFunction
 * only logs the code and returns an empty string.
 */
package com.quicksdk.apiadapter.kuangwan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter{
	
	private String logTag = "";
	
	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();

		private AdapterHolder() {}
	}
	
	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	{
		// Copies the tag current when the singleton is built; a later onApplicationInit does not
		// update it.
		logTag = ActivityAdapter.logTag;
	}
	
	@Override
	public String callFunction(Activity activity, final int functionCode) {
		Log.d(logTag, "callFunction:" + functionCode);
		
		return "";
	}

	@Override
	public boolean isFunctionSupported(int functionCode) {
		
		return false;
	}

}
