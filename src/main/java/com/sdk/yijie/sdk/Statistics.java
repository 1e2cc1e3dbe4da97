/*
 * Singleton that logs each lifecycle or user event and forwards it to EventReporter. Only start
 * calls EventReporter.init with a context. The other methods call the matching schedule or exit
 * method on EventReporter.getInstance(); logout schedules the day-end step.
 */
package com.sdk.yijie.sdk;

import android.content.Context;

/**
 * 埋点
 */
public class Statistics {
	public static Statistics INSTANCE = new Statistics();

	public void start(Context context) {
		Logger.log("StatisticsImpl onStart!");
		EventReporter.init(context);
	}

	public void pause() {
		Logger.log("StatisticsImpl onPause!");
		EventReporter.getInstance().scheduleUserUpdate();
	}

	public void resume() {
		Logger.log("StatisticsImpl onResume!");
		EventReporter.getInstance().scheduleStartCheck();
	}

	public void exit() {
		Logger.log("StatisticsImpl onExit!");
		EventReporter.getInstance().onExit();
	}

	public void login(Object userInfo) {
		Logger.log("StatisticsImpl login!");
		EventReporter.getInstance().scheduleSetUser(userInfo);
	}

	public void logout() {
		Logger.log("StatisticsImpl logout!");
		EventReporter.getInstance().scheduleDayEnd();
	}

	public void updateUser(Object userInfo) {
		Logger.log("StatisticsImpl updateUser!");
		EventReporter.getInstance().scheduleUpdateUser(userInfo);
	}
}
