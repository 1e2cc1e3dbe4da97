/*
 * Turns Alipay outcomes posted by AlipayHelper into listener calls. Message 1 carries the SDK
 * result, either as a semicolon-separated string of key={value} parts or as a Map, and
 * resultStatus and memo are taken from it. Status "9000" is reported as success and any other
 * status as failure code 3. Message 0 passes its text straight to payFail with code 3. Nothing is
 * reported when payListener is null or a string result is empty.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

final class AlipayResultHandler extends Handler {
	
	AlipayResultHandler(AlipayHelper helper) {
		super();
		this.helper = helper;
	}

	final AlipayHelper helper;

	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what == 1){
			String status = "";
			String error = "";
			
			if(msg.obj instanceof String){
				if (TextUtils.isEmpty((String)msg.obj))
					return;

				// For example, "resultStatus={9000};memo={}" splits into two parts, and each part
				// is parsed with extractValue.
				String lines[] = ((String)msg.obj).split(";");

				for (String line : lines) {
					if (line.startsWith("resultStatus")) {
						status = helper.extractValue(line, "resultStatus");
					}
					if (line.startsWith("result")) {
						helper.extractValue(line, "result");
					}
					if (line.startsWith("memo")) {
						error = helper.extractValue(line, "memo");
					}
				}
			}else if(msg.obj instanceof Map){
				@SuppressWarnings("unchecked")
				Map<String,String> lines = (Map<String,String>)msg.obj;
				Set<String> keys = lines.keySet();
				for (String key : keys) {
					if (TextUtils.equals(key, "resultStatus")) {
						status = lines.get(key);
					}else if (TextUtils.equals(key, "result")) {
						String result = lines.get(key);
					}else if (TextUtils.equals(key, "memo")) {
						error = lines.get(key);
					}
				}
			}
			
			// Only an exact "9000" counts as success, and a missing status stays "" and is
			// reported as failure. The memo text is passed in both cases.
			if (TextUtils.equals(status, "9000")) {
				if(helper.payListener!=null){
					helper.payListener.paySuccess(error);
				}
			} else {
				if(helper.payListener!=null){
					helper.payListener.payFail(3, error);
				}
			}
		}else if(msg.what == 0){
			if(helper.payListener!=null){
				helper.payListener.payFail(3, (String)msg.obj);
			}
		}
	}
}
