/*
 * Tracks how long the app is in the foreground and turns lifecycle and user calls into stored
 * events. init builds one instance. Its constructor replays any exit record left by onExit, stores
 * a start event (type 1) and begins two self-renewing timers on BackgroundWorker: a 15 s usage
 * heartbeat and a 60 s cycle that flushes pending stats. The public schedule* methods post
 * numbered messages, and handleMessage routes them to the report methods. Each report takes the
 * running total from getUsageSeconds and passes through queueEvent, which can veto it; an accepted
 * event goes to AppEventStore and Prefs is updated.
 */
package com.sdk.yijie.sdk;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter implements EventHandler {

	private static EventReporter instance = null;
	private static Context context = null;
	private static KeyguardManager keyguardManager;

	/**
	 * Holds only start (1) and launch (4) records, and only queueEvent adds them; every other type
	 * empties the list. A resume (5) looks at the last entry to decide whether it is kept.
	 */
	private static List pendingEvents = new ArrayList();

	/**
	 * Wall-clock mark of the last usage count. A value of 0 means the clock has not started and -1
	 * means reportLaunch stopped it. accumulateUsage and getUsageSeconds only count while the mark
	 * holds another value.
	 */
	private static long foregroundStart = 0L;
	/**
	 * elapsedRealtime mark paired with foregroundStart. Durations come from this monotonic clock,
	 * so changing the wall clock neither adds nor removes seconds.
	 */
	private static long elapsedStart = 0L;

	/**
	 * In-memory copy of the usage total. accumulateUsage reloads it from Prefs while its seconds
	 * are 0.
	 */
	private static UsageRecord usage = new UsageRecord();

	/**
	 * The marks are set before startSession, so its getUsageSeconds call counts from now rather
	 * than from marks left over from an earlier instance.
	 */
	private EventReporter(Context appContext) {
		context = appContext;
		keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// AppEventStore is set up with the files directory before startSession inserts events into
		// it.
		AppEventStore.init(context.getFilesDir().toString());

		foregroundStart = System.currentTimeMillis();
		elapsedStart = SystemClock.elapsedRealtime();

		startSession(foregroundStart);

		scheduleHeartbeat();
		scheduleTimers();

		installExceptionHandler();
	}

	/**
	 * Starts the worker if it is not running, then creates the singleton once. Later calls reuse
	 * that instance, even when passed another context, until onExit sets instance back to null.
	 */
	public static void init(Context appContext) {
		if (!BackgroundWorker.getInstance().isRunning()) {
			BackgroundWorker.getInstance().start(null);
		}
		if (instance == null) {
			instance = new EventReporter(appContext);
		}
	}

	/**
	 * Returns whether the caller may store the event. Types 1 and 4 are appended and return true;
	 * type 1 empties the list first. Types 2 and 3 and any unlisted type empty the list and return
	 * true. A resume (5) returns false when the list is empty, when the last entry is a start, or
	 * when the last launch is under 1 s old or has no saved pause info. Otherwise it first stores
	 * the saved pause record and then returns true. Example: launch at 10000 and resume at 10500
	 * means the resume is dropped; resume at 12000 means the pause is stored and the resume is
	 * allowed.
	 */
	public static boolean queueEvent(long time, int eventType, int durationSeconds, int sessionDur, String error, int appDur, EventUserInfo userInfo, boolean inKeyguard) {
		int pendingSize = pendingEvents.size();
		switch (eventType) {
			// Case 1 falls through into case 4, so the start record is added after the list is
			// cleared.
			case 1:
				if (pendingSize != 0) {
					pendingEvents.clear();
				}
			case 4:
				pendingEvents.add(new EventRecord(time, eventType, durationSeconds, sessionDur, error, appDur, userInfo));
				return true;
			case 2:
			case 3:
			default:
				if (pendingSize != 0) {
					pendingEvents.clear();
				}
				return true;
			case 5:
				if (pendingSize != 0 && ((EventRecord) pendingEvents.get(pendingSize - 1)).type == Codes.Code1) {
					pendingEvents.clear();
					return false;
				}

				if (pendingSize != 0 && ((EventRecord) pendingEvents.get(pendingSize - 1)).type == Codes.Code4) {
					// a pause followed by a resume within one second is dropped
					long gap = time - ((EventRecord) pendingEvents.get(pendingSize - 1)).time;
					if (gap < 1000) {
						pendingEvents.clear();
						return false;
					}

					// This is the record that reportLaunch saved with putPauseInfo. It reaches
					// AppEventStore only here, once a resume at least 1 s later arrives.
					EventRecord pauseInfo = Prefs.getPauseInfo(context);
					if (pauseInfo == null) {
						pendingEvents.clear();
						return false;
					}

					AppEventStore.insertEvent(pauseInfo.time, pauseInfo.type, pauseInfo.duration, pauseInfo.sessionDuration, pauseInfo.error, pauseInfo.appDuration, pauseInfo.userInfo);
					// Makes the pause's total the new baseline, which is why reportResume re-reads
					// the last activity time before it inserts.
					Prefs.putLastEventActivityTime(context, pauseInfo.duration);
					Prefs.clearPauseInfo(context);
					pendingEvents.clear();

					break;
				}

				// Reached only when the list is empty, since the list never holds anything but
				// types 1 and 4.
				DebugLog.log("------------resume");
				return false;
		}
		return true;
	}

	/**
	 * Routes messages by literal number, and these numbers must stay equal to the Codes values
	 * that the schedule* methods send. Message 1 goes to reportResume, 2 to reportLaunch and 8 to
	 * reportForeground. Messages 4 and 6 re-arm the timers, 5 flushes, and 7 and 9 store user
	 * info. Unknown types are only logged.
	 */
	@Override
	public void handleMessage(int messageType, Object data) {
		switch (messageType) {
			case 1:
				reportResume((String) data);
				break;
			case 2:
				reportLaunch((String) data);
				break;
			case 3:
				reportBackground();
				break;
			case 4:
				scheduleHeartbeat();
				break;
			case 5:
				EventUploader.flushPendingStats();
				break;
			case 6:
				scheduleTimers();
				break;
			case 7:
				if (data instanceof EventUserInfo) {
					recordUserInfo((EventUserInfo) data);
				}
				break;
			case 9:
				if (data instanceof EventUserInfo) {
					saveUserInfo((EventUserInfo) data);
				}
				break;
			case 8:
				reportForeground();
				break;
			default:
				Logger.log("@@## req type:" + messageType);
		}
	}

	private void reportBackground() {
		reportEvent(Codes.Code6, null, System.currentTimeMillis());
	}

	/**
	 * Stores a type 3 event with the current user, then replaces the stored user info with an
	 * empty EventUserInfo, which later events read.
	 */
	private void reportForeground() {
		reportEvent(Codes.Code3, null, System.currentTimeMillis());
		EventUserInfo emptyUser = new EventUserInfo();
		Prefs.putUserInfo(context, emptyUser);
	}

	/**
	 * Stores a fresh copy holding id, level and role, then records a type 2 event, which reads
	 * that user back from Prefs.
	 */
	private void recordUserInfo(EventUserInfo userInfo) {
		EventUserInfo copy = new EventUserInfo();
		copy.userId = userInfo.userId;
		copy.level = userInfo.level;
		copy.roleId = userInfo.roleId;

		Prefs.putUserInfo(context, copy);
		reportEvent(Codes.Code2, null, System.currentTimeMillis());
	}

	/**
	 * Keeps the stored user id and overwrites only level and role id; no event is recorded.
	 */
	public void saveUserInfo(EventUserInfo userInfo) {
		EventUserInfo current = Prefs.getUserInfo(context);
		current.level = userInfo.level;
		current.roleId = userInfo.roleId;

		Prefs.putUserInfo(context, current);
	}

	/**
	 * Counts usage up to now and queues a type 4 event, then saves it in Prefs as pause info
	 * instead of storing it; queueEvent writes it later when a resume arrives. The session
	 * duration is the total minus the last event's total, for example 300 - 240 = 60 s. Setting
	 * foregroundStart to -1 stops the clock, so time until the next reportResume is never counted.
	 */
	private void reportLaunch(String page) {
		boolean isKeyguard = keyguardManager.inKeyguardRestrictedInputMode();
		long now = System.currentTimeMillis();
		long elapsedNow = SystemClock.elapsedRealtime();

		accumulateUsage(now, elapsedNow);

		int totalDuration = getUsageSeconds(context.getFilesDir());
		int lastDuration = Prefs.getLastEventActivityTime(context);
		int appDuration = Prefs.getAppStartTime(context);
		EventUserInfo userInfo = Prefs.getUserInfo(context);

		boolean queued = queueEvent(now, Codes.Code4, totalDuration, totalDuration - lastDuration, "", appDuration, userInfo, isKeyguard);
		if (queued) {
			Prefs.putPauseInfo(context, now, Codes.Code4, totalDuration, totalDuration - lastDuration, "", appDuration, userInfo);
		}

		foregroundStart = -1;
	}

	private synchronized void reportResume(String page) {
		boolean isKeyguard = keyguardManager.inKeyguardRestrictedInputMode();
		long now = System.currentTimeMillis();
		long elapsedNow = SystemClock.elapsedRealtime();

		// Clears the -1 stop mark, so the accumulateUsage call below restarts the clock from now
		// instead of counting the paused gap.
		foregroundStart = 0;

		accumulateUsage(now, elapsedNow);

		int totalDuration = getUsageSeconds(context.getFilesDir());
		int lastDuration = Prefs.getLastEventActivityTime(context);
		int appDuration = Prefs.getAppStartTime(context);
		EventUserInfo userInfo = Prefs.getUserInfo(context);

		boolean queued = queueEvent(now, Codes.Code5, totalDuration, totalDuration - lastDuration, "", appDuration, userInfo, isKeyguard);
		if (queued) {
			// Re-reads the last activity time, because queueEvent may have just set it to the
			// stored pause's total; this resume's session duration is then measured from that
			// pause.
			AppEventStore.insertEvent(now, Codes.Code5, totalDuration, totalDuration - Prefs.getLastEventActivityTime(context), "", appDuration, userInfo);
			Prefs.putLastEventActivityTime(context, totalDuration);
		}
	}

	/**
	 * Called once from the constructor. When a session key is stored, the exit record written by
	 * onExit is replayed 1 ms after its own time, and only if queueEvent accepts it are the exit
	 * file and any pause info deleted. A start event (type 1) is then stored with session duration
	 * 0. The usage total at start is saved as the app start time that later events report, and a
	 * new 32-hex-character session key is stored. The constructor ignores the returned key.
	 */
	private synchronized String startSession(long time) {
		String sessionId = Prefs.getSessionKey(context);
		EventUserInfo userInfo = Prefs.getUserInfo(context);

		// replay the exit event stored by the previous session
		if (sessionId != null) {
			EventRecord pending = ExitInfoStore.readExitInfo(context);
			if (pending != null) {
				boolean queued = queueEvent(pending.time + 1, pending.type, pending.duration, pending.sessionDuration, pending.error, pending.appDuration, pending.userInfo, false);
				if (queued) {
					AppEventStore.insertEvent(pending.time + 1, pending.type, pending.duration, pending.sessionDuration, pending.error, pending.appDuration, pending.userInfo);
					Prefs.putLastEventActivityTime(context, pending.duration);
					ExitInfoStore.deleteExitInfo(context);
					Prefs.clearPauseInfo(context);
				}
			}
		}

		UsageRecord usageSnapshot = Prefs.getAppDur(context);
		int totalDuration = getUsageSeconds(context.getFilesDir());
		String newSessionId = UUID.randomUUID().toString().replace("-", "");

		boolean queued = queueEvent(time, Codes.Code1, totalDuration, 0, "", usageSnapshot.durationSeconds, userInfo, false);
		if (queued) {
			Prefs.putAppStartTime(context, usageSnapshot.durationSeconds);
			AppEventStore.insertEvent(time, Codes.Code1, totalDuration, 0, "", usageSnapshot.durationSeconds, userInfo);
			Prefs.putLastEventActivityTime(context, totalDuration);
			Prefs.putSessionKey(context, newSessionId);
		}

		return newSessionId;
	}

	/**
	 * Returns null before init and after onExit.
	 */
	public static EventReporter getInstance() {
		return instance;
	}

	/**
	 * In the 0 state this only starts the clock. Otherwise it adds whole elapsed seconds since the
	 * last mark and moves the mark forward by them. For example, 2500 ms elapsed adds 2 seconds and
	 * keeps the 500 ms remainder for the next call.
	 */
	public static final synchronized void accumulateUsage(long now, long elapsedNow) {
		// The clock was stopped by reportLaunch, and nothing is counted until reportResume resets
		// the mark to 0.
		if (foregroundStart == -1) {
			return;
		}
		try {
			if (foregroundStart != 0) {
				// The static usage starts empty, so the first count loads the persisted total from
				// Prefs.
				if (usage.durationSeconds == 0) {
					usage = Prefs.getAppDur(context);
				}
				// Runs with the previous mark before any seconds are added. On a day change it
				// stores events 7 and 8 through reportEvent, which re-enters this class lock and
				// advances the marks itself.
				checkDayChange(foregroundStart, now);
				usage.durationSeconds += ((int) (elapsedNow - elapsedStart)) / 1000;
				usage.lastTimestamp = now;
				Prefs.putAppDur(context, usage);
				foregroundStart = now;
				elapsedStart += (elapsedNow - elapsedStart) / 1000 * 1000;
			} else {
				foregroundStart = System.currentTimeMillis();
				elapsedStart = SystemClock.elapsedRealtime();
				return;
			}
		} catch (Throwable th) {
		}
	}

	/**
	 * Counts usage now and posts message 4 for 15 s later. handleMessage answers message 4 by
	 * calling this method again, so counting repeats every 15 s.
	 */
	public final void scheduleHeartbeat() {
		long now = System.currentTimeMillis();
		long elapsedNow = SystemClock.elapsedRealtime();
		accumulateUsage(now, elapsedNow);
		BackgroundWorker.getInstance().sendCallback(this, Codes.Code4, null, 15000L);
	}

	/**
	 * Returns the persisted usage total. While the clock runs (mark not 0 or -1) it first adds the
	 * whole seconds since the mark and saves the result. Example: stored 120 with 3700 ms since
	 * the mark returns 123, moves the mark 3000 ms and carries the 700 ms over. The cached usage
	 * is updated to match.
	 */
	public static final synchronized int getUsageSeconds(File storageDir) {
		UsageRecord snapshot = Prefs.getAppDur(context);

		if (foregroundStart != 0 && foregroundStart != -1) {
			long now = System.currentTimeMillis();
			long elapsedNow = SystemClock.elapsedRealtime();

			// The same rounding applies here: the fractional second stays for the next count.
			snapshot.durationSeconds += ((int) (elapsedNow - elapsedStart)) / 1000;
			snapshot.lastTimestamp = now;
			foregroundStart = now;
			elapsedStart += (elapsedNow - elapsedStart) / 1000 * 1000;

			checkDayChange(foregroundStart, now);
			Prefs.putAppDur(context, snapshot);

			usage.durationSeconds = snapshot.durationSeconds;
			usage.lastTimestamp = snapshot.lastTimestamp;
		}

		return snapshot.durationSeconds;
	}

	/**
	 * Replaces the process-wide default uncaught exception handler with a CrashHandler built with
	 * Code9.
	 */
	public void installExceptionHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Codes.Code9));
	}

	/**
	 * Shared path for events stored directly: it counts usage and asks queueEvent, and on true
	 * stores the event and makes its total the new last-activity baseline.
	 */
	public static synchronized void reportEvent(int eventType, String error, long time) {
		int totalDuration = getUsageSeconds(context.getFilesDir());
		int lastDuration = Prefs.getLastEventActivityTime(context);
		int appDuration = Prefs.getAppStartTime(context);
		EventUserInfo userInfo = Prefs.getUserInfo(context);

		boolean queued = queueEvent(time, eventType, totalDuration, totalDuration - lastDuration, error, appDuration, userInfo, false);
		if (queued) {
			AppEventStore.insertEvent(time, eventType, totalDuration, totalDuration - lastDuration, error, appDuration, userInfo);
			Prefs.putLastEventActivityTime(context, totalDuration);
		}
	}

	/**
	 * 0x5265c00 is 86,400,000 ms, one day, so each time maps to a local day number. Example at
	 * UTC+8: 23:59:59 and 00:00:01 local give consecutive day numbers, so event 7 is stored at the
	 * old time and event 8 at the new one. A zero oldTime (an unset mark) is skipped.
	 */
	public static void checkDayChange(long oldTime, long newTime) {
		if (oldTime > 0) {
			// day index in the local time zone
			long oldDay = (oldTime + TimeZone.getDefault().getOffset(oldTime)) / 0x5265c00L;
			long newDay = (newTime + TimeZone.getDefault().getOffset(newTime)) / 0x5265c00L;

			if (newDay != oldDay && oldDay != 0 && newDay != 0) {
				reportEvent(Codes.Code7, "", oldTime);
				reportEvent(Codes.Code8, "", newTime);
			}
		}
	}


	/**
	 * Posts message 5 for 1 s later; handleMessage turns it into EventUploader.flushPendingStats.
	 */
	public void scheduleResumeCheck() {
		BackgroundWorker.getInstance().sendCallback(this, Codes.Code5, null, 1000L);
	}

	/**
	 * Posts message 1 for 1 s later; handleMessage routes it to reportResume.
	 */
	public void scheduleStartCheck() {
		BackgroundWorker.getInstance().sendCallback(this, Codes.Code1, null, 1000L);
	}

	/**
	 * Posts message 2 for 1 s later; handleMessage routes it to reportLaunch.
	 */
	public void scheduleUserUpdate() {
		BackgroundWorker.getInstance().sendCallback(this, Codes.Code2, null, 1000L);
	}

	/**
	 * Accepts only a JSON string. Fields absent from it keep their EventUserInfo defaults, and
	 * malformed JSON is printed and nothing is posted.
	 */
	public void scheduleSetUser(Object payload) {
		if (payload instanceof String) {
			try {
				JSONObject json = new JSONObject((String) payload);
				EventUserInfo userInfo = new EventUserInfo();
				if (json.has("userid")) {
					userInfo.userId = json.getLong("userid");
				}
				if (json.has("userLevel")) {
					userInfo.level = json.getString("userLevel");
				}
				if (json.has("userRoleId")) {
					userInfo.roleId = json.getString("userRoleId");
				}

				// Message 7 stores the full user info. scheduleUpdateUser uses message 9, which
				// keeps the stored user id and replaces only level and role id.
				BackgroundWorker.getInstance().sendCallback(this, Codes.Code7, userInfo, 1000L);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts message 8 for 1 s later; handleMessage routes it to reportForeground.
	 */
	public void scheduleDayEnd() {
		BackgroundWorker.getInstance().sendCallback(this, Codes.Code8, null, 1000L);
	}

	/**
	 * Parses the same way as scheduleSetUser. The parsed user id has no effect, because
	 * saveUserInfo keeps the stored one.
	 */
	public void scheduleUpdateUser(Object payload) {
		if (payload instanceof String) {
			try {
				JSONObject json = new JSONObject((String) payload);
				EventUserInfo userInfo = new EventUserInfo();
				if (json.has("userid")) {
					userInfo.userId = json.getLong("userid");
				}
				if (json.has("userLevel")) {
					userInfo.level = json.getString("userLevel");
				}
				if (json.has("userRoleId")) {
					userInfo.roleId = json.getString("userRoleId");
				}

				BackgroundWorker.getInstance().sendCallback(this, Codes.Code9, userInfo, 1000L);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts a flush for 1 s later and message 6 for 60 s later. Message 6 calls this method again,
	 * so a flush follows each 60 s cycle.
	 */
	public void scheduleTimers() {
		scheduleResumeCheck();
		BackgroundWorker.getInstance().sendCallback(this, Codes.Code6, null, 60000L);
	}

	/**
	 * Counts usage, then writes a type 6 record to the exit file rather than the event store; the
	 * next startSession replays it when a session key exists. It then quits the worker and clears
	 * instance, so a later init builds a new reporter while the static marks and usage stay as
	 * they are.
	 */
	public void onExit() {
		long now = System.currentTimeMillis();
		long elapsedNow = SystemClock.elapsedRealtime();

		accumulateUsage(now, elapsedNow);

		int totalDuration = getUsageSeconds(context.getFilesDir());
		int lastDuration = Prefs.getLastEventActivityTime(context);
		int appDuration = Prefs.getAppStartTime(context);
		EventUserInfo userInfo = Prefs.getUserInfo(context);

		ExitInfoStore.writeExitInfo(context, now, Codes.Code6, totalDuration, totalDuration - lastDuration, "", appDuration, userInfo);
		BackgroundWorker.getInstance().quit();
		instance = null;
	}
}
