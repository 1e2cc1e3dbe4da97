package proj.unions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quicksdk.User;
import com.quicksdk.apiadapter.kuangwan.UserAdapter;
import com.sdk.yijie.sdk.AppEventStore;
import com.sdk.yijie.sdk.BuoyWindow;
import com.sdk.yijie.sdk.EventReporter;
import com.sdk.yijie.sdk.EventUploader;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.UploadManager;
import com.sdk.yijie.sdk.ServerConfig;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.resource.ResManager;
import server.SdkServer;

/** Plays the host around the shell: the main looper, the absent C++ game, a fresh process. */
public final class Host {
	/** The update stand-in's port, as config.properties names it. */
	public static final int UPDATE_PORT = 18080;
	public static final String UPDATE_URL = "http://127.0.0.1:" + UPDATE_PORT;

	/** Runs the main looper, moving its clock on, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) {
		// Gives up after 30 s of real time.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts MainActivity as a fresh process would: no message sent yet, no login seen yet, no SDK state. */
	public static MainActivity startMain(Intent intent) {
		// This static state outlives a test in the same JVM, so every piece is reset before
		// MainActivity is built.
		Cocos2dxHelper.SENT.clear();
		// With mTPM cleared, CPPManager is built anew, and loginCount restarts at 0 for the
		// first-login checks.
		ReflectionHelpers.setStaticField(CPPManager.class, "mTPM", null);
		ReflectionHelpers.setStaticField(CPPManager.class, "loginCount", 0);
		ResManager.mCountPercent = 0f;
		ReflectionHelpers.setStaticField(EventReporter.class, "instance", null);
		ReflectionHelpers.setStaticField(AppEventStore.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(EventUploader.class, "running", false);
		ReflectionHelpers.setStaticField(UploadManager.class, "instance", null);
		SdkUtils.setInitialized(false);
		SdkUtils.setLoggedIn(false);
		// userInfo is an instance field of the UserAdapter singleton, so it is cleared on that
		// instance.
		ReflectionHelpers.setField(UserAdapter.getInstance(), "userInfo", null);
		ReflectionHelpers.setStaticField(BuoyWindow.class, "instance", null);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Starts the SDK server stand-in on a free port and points the SDK at it. */
	public static SdkServer sdkServer() throws Exception {
		// Port 0 lets the system pick a free port, and url() reports the port actually bound.
		SdkServer server = new SdkServer(0);
		ServerConfig.url = server.url();
		return server;
	}

	/**
	 * Starts MainActivity and waits until the SDK's init has been answered and login is allowed, and
	 * the update page, from which the program starts the login, has ended in its network notice (no
	 * update stand-in runs), so no page change comes after a login the test starts.
	 */
	public static MainActivity startSdk() {
		MainActivity main = startMain(new Intent());
		// The alert dialog is the update page's network notice. Both conditions must hold, since
		// the SDK init and the update page finish on their own.
		idleUntil(() -> SdkUtils.isInitialized() && ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return main;
	}

	/** Opens the SDK's login dialog as the game's login call does and logs in on its account tab. */
	public static void logIn(MainActivity main, String account, String password) {
		User.getInstance().login(main);
		// Runs the posted work that shows the login dialog before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ResourceUtil.<EditText>findView(main, dialog, "account_input").setText(account);
		ResourceUtil.<EditText>findView(main, dialog, "password_input").setText(password);
		ResourceUtil.findView(main, dialog, "btn_login").performClick();
	}

	/**
	 * Lays the dialog out as the screen does and checks that each view has a size and lies inside its window,
	 * and that a text's lines fit its view.
	 */
	public static void assertInside(Dialog d, View... views) {
		shadowOf(Looper.getMainLooper()).idle();
		View window = d.getWindow().getDecorView();
		DisplayMetrics screen = window.getResources().getDisplayMetrics();
		// The window itself must fit the screen before its views are checked.
		assertTrue(window.getWidth() + "x" + window.getHeight(),
				window.getWidth() <= screen.widthPixels && window.getHeight() <= screen.heightPixels);
		int[] at = new int[2];
		for (View v : views) {
			v.getLocationInWindow(at);
			String where = v + " at " + at[0] + "," + at[1]
					+ " " + v.getWidth() + "x" + v.getHeight() + " in " + window.getWidth() + "x" + window.getHeight();
			assertTrue(where, v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
					&& at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
			if (v instanceof TextView) {
				TextView t = (TextView) v;
				// The laid-out text must fit between the top and bottom paddings, so no line is
				// cut off.
				assertTrue(where, t.getLayout().getHeight() <= t.getHeight() - t.getCompoundPaddingTop() - t.getCompoundPaddingBottom());
			}
		}
	}

	/** The payloads the C++ game received under a message name. */
	public static List<String> sent(String name) {
		List<String> params = new ArrayList<String>();
		for (String[] message : Cocos2dxHelper.SENT) {
			if (message[0].equals(name)) {
				// Index 0 holds the message name and index 2 the payload.
				params.add(message[2]);
			}
		}
		return params;
	}

	/** The update stand-in's two check answers. */
	public static void writeChecks(File root, String apkNewest, boolean apkUpdate, String resNewest) throws Exception {
		// clientVersion 13004 matches the APKVersionCode that BridgeTest expects, so apkNewest
		// "13004" with apkUpdate false leaves the APK as it is.
		write(new File(root, "update/check_apk.xml"), "<root><update newestVersion=\"" + apkNewest
				+ "\" clientVersion=\"13004\" isUpdate=\"" + apkUpdate + "\"/><file type=\"apk\" url=\"" + UPDATE_URL
				+ "/apk/game.apk\" dmp=\"\" ver=\"\"/></root>");
		// Resource versions are comma pairs and resNewest is the second. For example, resNewest
		// "1509161500" makes newest equal to client.
		write(new File(root, "update/check_res.xml"), "<root><update newestVersion=\"1509161500," + resNewest
				+ "\" clientVersion=\"1509161500,1509161500\" needUpdate=\"true\" cdn=\"" + UPDATE_URL
				+ "/cdn/\"/><file type=\"lib\" url=\"" + UPDATE_URL + "/lib.zip\"/></root>");
	}

	public static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		// Written as UTF-8 whatever the platform's default charset is.
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}
}
