/*
 * Drives the SDK layer end to end under Robolectric against a local SdkServer that the setup gets
 * from Host and the teardown stops. Each test starts the SDK through Host, then checks what the
 * server recorded: request codes in requests and uploaded events in events. It can also check what
 * the local AppEventStore still holds. Events go from a game or lifecycle call to a stored row,
 * then to the periodic upload, which the test moves on by idling the main looper. The rows are
 * deleted once the server has them. storedTypes and uploadedTypes reduce events to their type
 * numbers so the tests can compare lists.
 */
package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.sdk.helper.YJSDKHelper;
import com.sdk.yijie.sdk.AppEvent;
import com.sdk.yijie.sdk.AppEventStore;
import com.sdk.yijie.sdk.EventUploader;
import com.sdk.yijie.sdk.LoadingDialog;
import com.sdk.yijie.sdk.Prefs;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.UploadManager;
import com.sdk.yijie.sdk.UploadTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	/**
	 * Reassigned before every test and stopped after it, so no test sees another test's requests
	 * or events.
	 */
	private SdkServer sdk;

	@Before
	public void serve() throws Throwable {
		sdk = Host.sdkServer();
	}

	@After
	public void stop() {
		sdk.stop();
	}

	private static List<Integer> storedTypes() {
		List<Integer> types = new ArrayList<Integer>();
		// queryEvents yields untyped objects here, so each one is cast to AppEvent to read its
		// type; an empty store gives an empty list.
		for (Object event : AppEventStore.queryEvents()) {
			types.add(((AppEvent) event).eventType);
		}
		return types;
	}

	private MainActivity logIn() {
		// Registered before the SDK starts, so the login that follows has a matching account on
		// the server.
		sdk.addAccount("alice", "secret1");
		MainActivity main = Host.startSdk();
		Host.logIn(main, "alice", "secret1");
		return main;
	}

	@Test
	public void initThroughTheGameBindsTheFloatServiceAndAllowsLogin() {
		Host.startSdk();
		// The server keeps one code per request it answers; this code must be among them once
		// startSdk returns.
		assertTrue(sdk.requests.contains(0x3d));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		boolean success = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Success shows only in the log, so every captured line is compared exactly against
			// the message logged on init.
			success |= "===========Main=初始化成功".equals(item.msg);
		}
		assertTrue(success);
	}

	@Test
	public void aRequestShowsTheLoadingDialogAndHandsItsAnswerOrANetworkFailureToItsCallback() {
		MainActivity main = logIn();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
		// The second condition also ends the wait if another dialog has replaced the loading one,
		// since the latest dialog is then not a LoadingDialog.
		Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() || !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));

		int[] result = {-1};
		// With the server stopped, the gift-code request cannot connect, so the callback gets the
		// failure code the test waits for (10) instead of an answer.
		sdk.stop();
		YJSDKHelper.checkGiftCode(main, "CODE1", (code, msg) -> result[0] = code);
		// result is a one-element array so the lambda can write into it; -1 means no callback yet.
		Host.idleUntil(() -> result[0] == 10);
	}

	private static JSONObject role(int level) throws Throwable {
		return new JSONObject().put("serverId", 3).put("serverName", "S3").put("loginId", "alice").put("uuid", "77")
				.put("roleName", "Hero").put("roleLv", level).put("roleVipLv", 0);
	}

	/** Moves the clock on until the periodic upload has sent an event of this type, then waits for the rows' deletion. */
	private void uploaded(int type) {
		Host.idleUntil(() -> {
			// Each poll moves the main looper's clock on five seconds, so the periodic upload
			// timer fires without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			return uploadedTypes().contains(type);
		});
		// The second wait confirms that the store was emptied after the upload.
		Host.idleUntil(() -> !AppEventStore.hasEvents());
	}

	private List<Integer> uploadedTypes() {
		List<Integer> types = new ArrayList<Integer>();
		for (SdkServer.Event event : sdk.events) {
			types.add(event.type);
		}
		return types;
	}

	@Test
	public void lifecycleEventsAreStoredThenUploadedAndDeleted() throws Throwable {
		MainActivity main = logIn();
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
		CPPManager.getInstance().recv("Third_PlayerStatus_C2J", "upgradeRoleLv", role(12));
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(main);
		// Waiting for the saved pause info keeps the resume from running before the pause has been
		// recorded.
		Host.idleUntil(() -> Prefs.getPauseInfo(main) != null);
		Thread.sleep(1100); // the events carry the wall clock: a resume within a second of the pause is dropped
		host.callActivityOnResume(main);
		uploaded(5);
		List<Integer> types = uploadedTypes();
		assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(1, 2, 4, 5)));
		// uploadedTypes keeps the server's order, so events and types share indices and
		// lastIndexOf picks the latest type-5 upload.
		SdkServer.Event resume = sdk.events.get(types.lastIndexOf(5));
		assertEquals("77", resume.roleId);
		// The role id and level come from the role sent through CPPManager earlier, uuid 77 at
		// level 12.
		assertEquals("12", resume.level);

		YJSDKHelper.logout(main);
		uploaded(3);
		host.callActivityOnDestroy(main);
		// Destroying the activity and starting the SDK again must lead to a type-6 upload.
		Host.startSdk();
		uploaded(6);
	}

	@Test
	public void anUploadAnsweredWithoutAResultStillEndsSoTheNextOneSends() {
		// The server now answers the statistics upload without a result, and the task must still
		// return to STATE_IDLE.
		sdk.statisticsAnswered = false;
		Host.startSdk();
		Host.idleUntil(() -> sdk.requests.contains(0x45));
		// uploader is a private field, so it is read by reflection to watch its state.
		UploadTask task = ReflectionHelpers.getField(UploadManager.getInstance(), "uploader");
		Host.idleUntil(() -> task.getState() == UploadTask.STATE_IDLE);
		sdk.statisticsAnswered = true;
		EventUploader.flushPendingStats();
		Host.idleUntil(() -> task.getState() == UploadTask.STATE_IDLE);
		// Two requests with this code show that the first upload, which got no result, did not
		// block the flush.
		assertEquals(2, sdk.requests.stream().filter(r -> r == 0x45).count());
	}

	@Test
	public void anUncaughtExceptionIsStoredAsACrashAndSentWithTheNextUpload() throws Throwable {
		Host.startSdk();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in the game");
		});
		// start and then join run the throwing thread to completion, so the crash has been stored
		// before the assertion.
		crashing.start();
		crashing.join();
		assertTrue(storedTypes().contains(9));
		uploaded(9);
		String text = sdk.events.get(uploadedTypes().lastIndexOf(9)).text;
		// The thrown exception's message must survive into the uploaded text.
		assertTrue(text, text.contains("boom in the game"));
	}
}
