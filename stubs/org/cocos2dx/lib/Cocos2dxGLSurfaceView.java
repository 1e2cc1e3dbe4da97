/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: only the input white-list statics the
 * shell sets. There is no GL surface.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView {
	public static boolean isAllUse = false;
	public static List<String> mLocalWhiteList = new ArrayList<String>();
	public static int hideGameUITime = 0;
	public static int showGameUITime = 0;
}
