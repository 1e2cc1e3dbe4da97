/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper, whose two methods are native calls into the
 * C++ game. The C++ game is absent: every message sent to it is kept in SENT, where the start and
 * the tests read what the game would have received.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxHelper {
	public static final List<String[]> SENT = new CopyOnWriteArrayList<String[]>();

	public static void sendMsgToCPlusPlus(String name, String eventParam, String param) {
		Log.i("Cocos2dxHelper", "J2C " + name + " [" + eventParam + "] " + param);
		SENT.add(new String[] { name, eventParam, param });
	}

	public static String getResultFromCPP(String name, String eventParam, String param) {
		return "";
	}
}
