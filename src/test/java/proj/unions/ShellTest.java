/*
 * Checks the game shell's page flow under Robolectric. A splash activity hands off to
 * MainActivity, which moves from the picture page through the resource update to the game page
 * once a login result arrives. Login relaying and back handling are then driven through CPPManager
 * messages and key events. Each test writes version checks into a temporary folder served by an
 * UpdateServer, which is stopped after the test. startToGame is the shared path to the game page
 * and delivers the login directly through the QuickSDK login notifier.
 */
package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.game.SplashActivity;
import proj.unions.resource.ResManager;
import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private UpdateServer server;

	@Before
	public void serve() throws Exception {
		Host.writeChecks(folder.getRoot(), "13004", false, "1509161500");
		server = new UpdateServer(folder.getRoot(), Host.UPDATE_PORT);
	}

	@After
	public void stop() {
		server.stop();
	}

	private MainActivity startToGame() throws Throwable {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds of looper time lets the splash's delayed start of the next activity run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity main = Host.startMain(next);
		// Right after the start, the page is the picture page, before any update work.
		assertEquals(MainActivity.S_ShowPic, MainActivity.getCurPageIndex());
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_UpdateRes);
		// The login is delivered only after the update reports 100 percent.
		Host.idleUntil(() -> ResManager.mCountPercent == 1f);
		UserInfo user = new UserInfo();
		user.setUID("7");
		user.setToken("tok");
		QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
		return main;
	}

	@Test
	public void startGoesThroughThePagesToTheGameAndRelaysTheLogin() throws Throwable {
		MainActivity main = startToGame();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The page container must hold only the game page, so the earlier pages were removed
		// rather than stacked.
		ViewGroup pages = (ViewGroup) MainActivity.getCurLayout().getParent();
		assertEquals(1, pages.getChildCount());
		assertEquals(main, MainActivity.getCurLayout().getContext());

		CPPManager.getInstance().recv("Third_ThirdPlatformManager_Has_Created_C2J", "", new JSONObject());
		// The platform-manager message goes first; the relogin request then makes the shell send
		// the cached login to the game, with the account as uid#token.
		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		assertEquals("7#tok", new JSONObject(Host.sent("Third_NoticeLogin_J2C").get(0)).getString("account"));

		QuickSDK.getInstance().getLoginNotifier().onFailed("1", "no");
		QuickSDK.getInstance().getLoginNotifier().onCancel();
		// The failed and cancelled logins add the second and third messages, and the third still
		// carries the earlier account.
		assertEquals(3, Host.sent("Third_NoticeLogin_J2C").size());
		assertEquals("7#tok", new JSONObject(Host.sent("Third_NoticeLogin_J2C").get(2)).getString("account"));
	}

	@Test
	public void backKeyAndTheGamesBackEventAskBeforeExitAndOkExitsThroughTheAdapter() throws Throwable {
		MainActivity main = startToGame();
		// The back key and the game's back message each open a confirmation dialog; comparing with
		// the dismissed one shows that the second is new.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("游戏", shadowOf(dialog).getTitle().toString());
		dialog.dismiss();
		CPPManager.getInstance().recv("Third_NoticeBackBtnEvent_C2J", "", new JSONObject());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the positive button before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
