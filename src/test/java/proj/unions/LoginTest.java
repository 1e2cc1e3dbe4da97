/*
 * Runs the SDK's login, register, password-reset and automatic-login dialogs end to end under
 * Robolectric. Accounts come from an SdkServer, and an UpdateServer gives check answers that name
 * nothing newer than the client. Each test starts MainActivity, points the update check at its own
 * UpdateServer, and waits until a dialog of the wanted class shows. Helpers type into views looked
 * up by resource name, click after idling past the click guard, and wait on the main looper for
 * toasts, server state or messages. A login counts as entered only when the Game page is reached
 * and the last Third_NoticeLogin_J2C payload, sent after the game's handshake and OpenLoginUI,
 * carries the account's id.
 */
package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.sdk.utils.MD5Util;
import com.sdk.yijie.sdk.AutoLoginDialog;
import com.sdk.yijie.sdk.FindPasswordDialog;
import com.sdk.yijie.sdk.MessageDialog;
import com.sdk.yijie.sdk.QuickRegDialog;
import com.sdk.yijie.sdk.RegisterDialog;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SdkUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.general.PropertiesData;
import server.SdkServer;
import server.UpdateServer;

/** Issue 4, jobs 1-7: the SDK's login dialogs, from the update page's login call to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LoginTest.RealTabHost.class, LoginTest.RealTabSpec.class, LoginTest.Gallery.class})
public class LoginTest {
	/** Robolectric's TabHost shadows fake the tabs (no TabWidget in a dialog): the real ones run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Like RealTabHost, this is an empty shadow class that replaces Robolectric's default TabSpec
	// shadow, so the framework's own TabSpec code runs.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The gallery: Robolectric's legacy graphics cannot decode the saved file again, so it is taken as is. */
	@Implements(MediaStore.Images.Media.class)
	public static class Gallery {
		/**
		 * Replaces MediaStore.Images.Media.insertImage for this test class. It answers with the
		 * file URI of the given path instead of storing the image.
		 */
		@Implementation
		protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
			return Uri.fromFile(new File(path)).toString();
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private SdkServer sdk;
	private UpdateServer update;
	private int updatePort;
	private MainActivity main;

	@Before
	public void serve() throws Exception {
		sdk = Host.sdkServer();
		// The APK answer names 13004 as newest with isUpdate false. The resource answer's newest
		// pair equals the client pair written beside it, so neither answer reports anything newer
		// than the client.
		Host.writeChecks(folder.getRoot(), "13004", false, "1509161500");
		// A free port is found by opening and closing a ServerSocket on port 0. The port is then
		// handed to UpdateServer, which binds it again.
		try (ServerSocket free = new ServerSocket(0)) {
			updatePort = free.getLocalPort();
		}
		update = new UpdateServer(folder.getRoot(), updatePort);
	}

	@After
	public void stop() {
		sdk.stop();
		update.stop();
		// start() edits the properties held by the PropertiesData singleton. Clearing the
		// singleton keeps one test's HOST_URL from carrying into the next.
		ReflectionHelpers.setStaticField(PropertiesData.class, "mPropertiesData", null);
	}

	/**
	 * Starts the program with the update check at this test's own update stand-in; the update page,
	 * once done, calls the login, which shows this dialog.
	 */
	private <T extends Dialog> T start(Class<T> type) {
		main = Host.startMain(new Intent());
		// HOST_URL is changed on the properties object already loaded during the activity's setup,
		// before the main looper is run on. The update check that runs from the looper afterwards
		// therefore targets this test's UpdateServer port.
		Properties config = ReflectionHelpers.getField(PropertiesData.getInstance(), "properties");
		config.setProperty("HOST_URL", "http://127.0.0.1:" + updatePort);
		// Only after the SDK reports init does shown start waiting for the dialog that the update
		// page's login call opens.
		Host.idleUntil(SdkUtils::isInitialized);
		return shown(type);
	}

	private <T extends Dialog> T shown(Class<T> type) {
		Host.idleUntil(() -> latest(type) != null);
		return latest(type);
	}

	// Scans the shown dialogs from newest to oldest and returns the newest one of the type that is
	// still showing. A dismissed older dialog of the same class is skipped. Returns null when none
	// qualifies.
	private static <T extends Dialog> T latest(Class<T> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
				return type.cast(dialogs.get(i));
			}
		}
		return null;
	}

	private <T extends View> T view(Dialog d, String id) {
		return d.findViewById(ResourceUtil.getViewId(main, id));
	}

	private void inside(Dialog d, String... ids) {
		Host.assertInside(d, Arrays.stream(ids).map(id -> this.<View>view(d, id)).toArray(View[]::new));
	}

	private void type(Dialog d, String id, String text) {
		this.<TextView>view(d, id).setText(text);
	}

	/** Clicks as a user would, more than the dialogs' double-click guard after the last one. */
	private void click(Dialog d, String id) {
		// 1100 ms of main-looper time pass before each click, so two clicks in a row on the same
		// dialog are not swallowed by the guard.
		idle(1100);
		view(d, id).performClick();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String string(String name) {
		return ResourceUtil.getStringValue(main, name);
	}

	private void toast(String text) {
		// Waits until the latest toast has exactly this text. An earlier toast with other text
		// keeps the wait going until Host.idleUntil's timeout fails the test.
		Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the Game page, plays the game's handshake and OpenLoginUI, returns the account it was told. */
	private String game() throws Throwable {
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
		// The handshake is sent first, in the order the game uses, then OpenLoginUI asks for the
		// login UI. told then reads the account from the newest login notice.
		CPPManager.getInstance().recv("Third_ThirdPlatformManager_Has_Created_C2J", "", new JSONObject());
		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		return told();
	}

	private static String told() throws Throwable {
		List<String> sent = Host.sent("Third_NoticeLogin_J2C");
		// Reads the newest Third_NoticeLogin_J2C payload. If none was sent, get(size - 1) throws
		// IndexOutOfBoundsException and the test fails.
		return new JSONObject(sent.get(sent.size() - 1)).getString("account");
	}

	private void assertEntered(SdkServer.Account a) throws Throwable {
		String account = game();
		// The account string is the server's id, a '#', then exactly 32 lowercase hex digits; an
		// id of 5 gives 5# followed by 32 such digits.
		assertTrue(account, account.matches(a.id + "#[0-9a-f]{32}"));
	}

	/** Asks for a verify code and types what the SMS or e-mail carries. */
	private void code(Dialog d, String input, String button, String account) {
		click(d, button);
		// The code is taken from SdkServer.lastCode for that phone number or address once the
		// server has produced it, not from anything on screen.
		Host.idleUntil(() -> sdk.lastCode(account) != null);
		type(d, input, sdk.lastCode(account));
	}

	@Test
	public void accountLoginEntersTheGame() throws Throwable {
		SdkServer.Account ann = sdk.addAccount("annlee", "secret1");
		MessageDialog d = start(MessageDialog.class);
		type(d, "account_input", "annlee");
		type(d, "password_input", "secret1");
		click(d, "btn_login");
		assertEntered(ann);
		assertFalse(d.isShowing());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Throwable {
		sdk.addAccount("annlee", "secret1");
		MessageDialog d = start(MessageDialog.class);
		type(d, "account_input", "annlee");
		type(d, "password_input", "secret2");
		click(d, "btn_login");
		// The expected toast is the server's refusal text. The 2000 ms idle gives any late page
		// change time to happen before the dialog and page are checked.
		toast("密码错误");
		idle(2000);
		assertTrue(d.isShowing());
		assertNotEquals(MainActivity.S_Game, MainActivity.getCurPageIndex());
	}

	@Test
	public void phoneLoginWithAVerifyCode() throws Throwable {
		SdkServer.Account bob = sdk.addAccount("bobby1", "secret1");
		bob.phone = "13800138000";
		MessageDialog d = start(MessageDialog.class);
		click(d, "tab_phone");
		type(d, "phone_input", "13800138000");
		code(d, "code_input", "btn_get_code", "13800138000");
		Button button = view(d, "btn_get_code");
		// The countdown label is matched by turning the %d in sf_time_show into a digit pattern,
		// because the number shown changes as time passes.
		Host.idleUntil(() -> button.getText().toString().matches(string("sf_time_show").replace("%d", "\\d+")));
		assertFalse(button.isClickable());
		// After 60 s of looper time the countdown is over: the label is back to sf_get_verify_code
		// and the button can be clicked again.
		idle(60000);
		assertEquals(string("sf_get_verify_code"), button.getText().toString());
		assertTrue(button.isClickable());
		click(d, "btn_login");
		assertEntered(bob);
	}

	@Test
	public void badPhoneNumberGetsNoCode() {
		MessageDialog d = start(MessageDialog.class);
		click(d, "tab_phone");
		// A seven-digit number is refused on the device with sf_phone_error. The request list then
		// shows that no request with code 0x08 reached the server.
		type(d, "phone_input", "1380013");
		click(d, "btn_get_code");
		toast(string("sf_phone_error"));
		assertFalse(sdk.requests.contains(0x08));
	}

	private RegisterDialog register() {
		click(start(MessageDialog.class), "register");
		return shown(RegisterDialog.class);
	}

	private void tab(Dialog d, int index) {
		idle(100);
		// Tab titles are fetched by index from the TabHost's TabWidget, checked to lie inside the
		// dialog window, and clicked the way a user taps them.
		View title = this.<TabHost>view(d, "tabhost").getTabWidget().getChildTabViewAt(index);
		Host.assertInside(d, title);
		title.performClick();
	}

	@Test
	public void usernameRegisterEntersTheGame() throws Throwable {
		RegisterDialog d = register();
		tab(d, 1);
		type(d, "account_input", "carol7");
		type(d, "password_input", "secret1");
		inside(d, "account_input", "password_input", "btn_reg");
		click(d, "btn_reg");
		Host.idleUntil(() -> sdk.account("carol7") != null);
		assertEntered(sdk.account("carol7"));
	}

	@Test
	public void badUsernameIsNotRegistered() {
		RegisterDialog d = register();
		tab(d, 1);
		// 7carol, unlike the accepted carol7, starts with a digit. It is refused with
		// sf_account_error, and no request with code 0x06 reaches the server.
		type(d, "account_input", "7carol");
		type(d, "password_input", "secret1");
		click(d, "btn_reg");
		toast(string("sf_account_error"));
		assertFalse(sdk.requests.contains(0x06));
	}

	@Test
	public void phoneRegisterEntersTheGame() throws Throwable {
		RegisterDialog d = register();
		// The phone fields are typed without choosing a tab, so they must be reachable on the tab
		// the register dialog opens with.
		type(d, "phone_input", "13900139000");
		type(d, "phone_passwd_input", "secret1");
		inside(d, "phone_input", "phone_passwd_input", "code_input", "btn_get_code", "btn_reg");
		code(d, "code_input", "btn_get_code", "13900139000");
		click(d, "btn_reg");
		Host.idleUntil(() -> sdk.account("13900139000") != null);
		assertEntered(sdk.account("13900139000"));
	}

	@Test
	public void badPhoneNumberIsNotRegistered() {
		RegisterDialog d = register();
		type(d, "phone_input", "139001");
		click(d, "btn_get_code");
		toast(string("sf_phone_error"));
		assertFalse(sdk.requests.contains(0x08));
	}

	@Test
	public void quickRegisterShowsTheNewAccountThenEntersTheGame() throws Throwable {
		RegisterDialog r = register();
		click(r, "quick_reg");
		QuickRegDialog d = shown(QuickRegDialog.class);
		String name = this.<TextView>view(d, "account_input").getText().toString();
		String pwd = this.<TextView>view(d, "passwd_input").getText().toString();
		SdkServer.Account a = sdk.account(name);
		// The server stores the MD5 of the password, so the plain password the dialog shows must
		// hash to that stored value.
		assertEquals(a.password, MD5Util.MD5(pwd));
		inside(d, "account_input", "passwd_input", "btn_enter_game");
		click(d, "btn_enter_game");
		assertEntered(a);
	}

	/** Resets the password on one tab of FindPasswordDialog, then logs in with it. */
	private void findPassword(int tab, String account, String prefix) throws Throwable {
		SdkServer.Account dan = sdk.addAccount("danny1", "secret1");
		dan.phone = "13700137000";
		dan.email = "dan@example.com";
		// Both a phone and an e-mail are attached to the account, so either tab can reset it. View
		// ids are built from the prefix; for example, phone gives phone_input, phone_code_input
		// and btn_get_phone_code.
		click(start(MessageDialog.class), "find_password");
		FindPasswordDialog f = shown(FindPasswordDialog.class);
		tab(f, tab);
		type(f, prefix + "_input", account);
		type(f, prefix + "_password_input", "newpass1");
		inside(f, prefix + "_input", prefix + "_password_input", prefix + "_code_input", "btn_get_" + prefix + "_code", "btn_reset_passwd");
		code(f, prefix + "_code_input", "btn_get_" + prefix + "_code", account);
		click(f, "btn_reset_passwd");
		// After the reset a MessageDialog shows again. Logging in there with newpass1 proves that
		// the new password took effect on the server.
		MessageDialog d = shown(MessageDialog.class);
		type(d, "account_input", "danny1");
		type(d, "password_input", "newpass1");
		click(d, "btn_login");
		assertEntered(dan);
	}

	@Test
	public void findPasswordByPhoneThenLogIn() throws Throwable {
		findPassword(0, "13700137000", "phone");
	}

	@Test
	public void findPasswordByEmailThenLogIn() throws Throwable {
		findPassword(1, "dan@example.com", "email");
	}

	@Test
	public void badPhoneNumberOrEmailGetsNoCode() {
		click(start(MessageDialog.class), "find_password");
		FindPasswordDialog f = shown(FindPasswordDialog.class);
		type(f, "phone_input", "137001");
		click(f, "btn_get_phone_code");
		toast(string("sf_phone_error"));
		tab(f, 1);
		type(f, "email_input", "dan@example");
		click(f, "btn_get_email_code");
		toast(string("sf_invalid_email"));
		assertFalse(sdk.requests.contains(0x08));
	}

	@Test
	public void storedSessionLogsInAutomaticallyAndChangeAccountLogsOut() throws Throwable {
		SdkServer.Account ann = sdk.addAccount("annlee", "secret1");
		MessageDialog d = start(MessageDialog.class);
		type(d, "account_input", "annlee");
		type(d, "password_input", "secret1");
		click(d, "btn_login");
		String first = game();
		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		AutoLoginDialog auto = shown(AutoLoginDialog.class);
		// A second OpenLoginUI after the first login shows AutoLoginDialog, labelled with the
		// account name followed by sf_logging, instead of asking for a password.
		assertEquals("annlee" + string("sf_logging"), this.<TextView>view(auto, "user_account").getText().toString());
		Host.idleUntil(() -> Host.sent("Third_NoticeLogin_J2C").size() == 2);
		// The automatic login sends a second notice whose account string is identical to the first
		// one.
		assertEquals(first, told());
		assertTrue(first, first.startsWith(ann.id + "#"));

		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		// Clicking change_accout sends one Third_NoticeReLogin_J2C. The next OpenLoginUI then
		// shows the account dialog again, and no third login notice is sent.
		shown(AutoLoginDialog.class).findViewById(ResourceUtil.getViewId(main, "change_accout")).performClick();
		Host.idleUntil(() -> Host.sent("Third_NoticeReLogin_J2C").size() == 1);
		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		shown(MessageDialog.class);
		assertEquals(2, Host.sent("Third_NoticeLogin_J2C").size());
	}
}
