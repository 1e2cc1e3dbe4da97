/*
 * Stand-in for the Testin crash-reporting agent (com.testin.agent.TestinAgent), which no registry
 * serves: it only logs.
 */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
	public static void init(Context context, String appKey, String channel) {
		Log.i("TestinAgent", "init " + appKey + " channel " + channel);
	}

	public static void setLocalDebug(boolean debug) {
		Log.i("TestinAgent", "local debug " + debug);
	}
}
