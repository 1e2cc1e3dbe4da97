/*
 * Caches device and app facts in static fields that init fills and static getters return. Until
 * init runs, the getters return the defaults: empty strings, a single space for model, and zeros.
 * The telephony and Wi-Fi steps each fall back to a fixed placeholder on exception. The later
 * steps have no guard, so an exception in one of them leaves the fields after it unset.
 */
package com.sdk.yijie.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public class DeviceInfo {
	/**
	 * Whatever context is passed to init stays referenced statically.
	 */
	private static Context context;
    private static String deviceId = "";
    
    private static String packageName = "";
    
    private static String macAddress = "";
    
    private static String model = " ";
    
    private static String manufacturer="";
    
    private static int screenWidth=0;
    
    private static int screenHeight=0;
    
    private static int sdkVersion=0;

    private static long availMem=0;
    
    
    public static void init(Context appContext){
    	context= appContext;
    	// IMEI
    	try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null id becomes "". Any exception, such as one from missing phone permission, sets
			// the placeholder below.
			deviceId = telephonyManager.getDeviceId()==null?"":telephonyManager.getDeviceId();
		} catch (Exception e) {
			deviceId = "123456789";
		}
		
		try {
			WifiManager wifi =  (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// When the MAC is null, the IP address int is stored in decimal instead. Without
			// connection info, macAddress keeps its previous value.
			WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
			String macAddr = null;
			if (null != info) {
				macAddr = info.getMacAddress();
				if (null == macAddr) {
					macAddr = Integer.toString(info.getIpAddress());
				}
				macAddress=macAddr;
			}
		} catch (Exception e) {
			macAddress = "123456789";
		}
    	
    	 packageName = context.getPackageName();
    	 
    	 model = Build.MODEL;

    	 manufacturer = Build.MANUFACTURER;
    	 
    	 WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    	     	 
    	 screenWidth = windowManager.getDefaultDisplay().getWidth();   //这里的屏幕宽度和高度是指的此应用占用宽度和高度

    	 screenHeight = windowManager.getDefaultDisplay().getHeight();
    	 
    	 sdkVersion = android.os.Build.VERSION.SDK_INT;
    	
    	 ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	 
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

                // availMem is read only here, so getAvailMem returns the value from the time init
                // ran.
                am.getMemoryInfo(mi);

               
                availMem=mi.availMem; // 这里指设备可用内存大小
    	 
    	
    }
    
    
    public static String getDeviceId(){
    	return deviceId;
    }

	public static String getPackageName() {
		return packageName;
	}

	public static String getMacAddress() {
		return macAddress;
	}

	public static String getModel() {
		return model;
	}

	public static String getManufacturer() {
		return manufacturer;
	}

	public static long getAvailMem() {
		return availMem;
	}
    
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	public static int getScreenHeight() {
		return screenHeight;
	}
	
	public static int getSdkVersion() {
		return sdkVersion;
	}
    
}
