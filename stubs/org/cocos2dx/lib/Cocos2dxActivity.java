/*
 * Stand-in for the Cocos2d-x engine's Java side (org.cocos2dx.lib.Cocos2dxActivity); the engine is
 * not rebuilt. There is no GL view: continuteOnCreate builds an empty FrameLayout where the game
 * would draw, and the shell's overlay is laid over it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected static final String SYSTEM_HOME_KEY = "homekey";
	protected static final String SYSTEM_HOME_KEY_LONG = "recentapps";
	private static Context sContext = null;
	private FrameLayout mFrameLayout = null;
	private View mOverUI = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	/** The deferred part of onCreate: the frame the game draws in. */
	public void continuteOnCreate() {
		if (mFrameLayout == null) {
			mFrameLayout = new FrameLayout(this);
		}
	}

	/** Lays the shell's view over the game frame and shows the frame. */
	public void addViewToFrameLayout(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mOverUI = view;
		mFrameLayout.addView(view);
		setContentView(mFrameLayout);
	}

	/** Hides the shell's view once the game shows its own loading screen. */
	public void closeOverUI() {
		if (mOverUI != null) {
			mOverUI.setVisibility(View.GONE);
		}
	}

	protected void onReceiveHomeKeyEvent(String homeKey) {
	}
}
