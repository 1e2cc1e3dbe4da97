/*
 * Robolectric tests that drive the login flows end to end against a local SdkServer: account and
 * sub-account login, WeChat and QQ login through their activities, logout and switching, real-name
 * registration, the anti-addiction query and role reports. The helpers find each dialog by the
 * resource name of a view it holds, type into it and click through it, and wait with
 * Host.idleUntil. The game side is played by feeding CPPManager the C++ messages and reading the
 * login and re-login notices that Host.sent lists. Results are checked on both sides, in those
 * notices and in what the server recorded.
 */
package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sdk.helper.YJSDKHelper;
import com.sdk.yijie.sdk.AppEvent;
import com.sdk.yijie.sdk.AppEventStore;
import com.sdk.usercenter.thirdlogin.QQLoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;
import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static final String LOGIN = "Third_NoticeLogin_J2C", RELOGIN = "Third_NoticeReLogin_J2C";
	private SdkServer sdk;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		sdk = Host.sdkServer();
		main = Host.startSdk();
	}

	@After
	public void stop() {
		// The server is stopped after each test so that the next test starts a new one.
		sdk.stop();
	}

	@Test
	public void subAccountIsAddedAndEntersTheGame() throws Throwable {
		// With subSwitch 0, the login goes on to the sub-account chooser instead of the game, as
		// the wait for switch_button shows.
		sdk.addAccount("ann", "pw1").subSwitch = 0;
		Dialog chooser = login("ann", "pw1", "switch_button");
		click(chooser, "add_button");
		Dialog add = dialog("small_account_input");
		type(add, "small_account_input", "alt");
		click(add, "add_button");
		// Waiting for the add dialog to close makes sure the server holds the new sub-account
		// before its id is read.
		Host.idleUntil(() -> !add.isShowing());
		long altId = sdk.account("ann").subAccounts.keySet().iterator().next();
		click(chooser, "enter_button");
		// The account in the notice is the part before '#', and it must be the sub-account's id.
		assertEquals(altId + "", game(1).getString("account").split("#")[0]);
	}

	@Test
	public void weChatLogsInThroughItsEntryActivity() throws Throwable {
		openLogin();
		click(dialog("wx_login"), "wx_login");
		// The first tap only shows a failure toast and leaves the WeChat dialog open.
		Host.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		dialog("wx_login");

		SendAuth.Resp denied = new SendAuth.Resp();
		denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		weChatAnswers(denied);
		// The denied answer still leads to a first login notice, but that notice carries no
		// account.
		assertFalse(game(1).has("account"));

		// Links the code to open id open1, which the server stores as account wx_open1.
		sdk.addWeChatCode("wxcode", "open1", "微信用户");
		SendAuth.Resp ok = new SendAuth.Resp();
		ok.code = "wxcode";
		weChatAnswers(ok);
		// The successful answer gives the second login notice.
		assertEquals(sdk.account("wx_open1").id + "", game(2).getString("account").split("#")[0]);
	}

	@Test
	public void qqLogsInAndCancelOrAnIncompleteAnswerFails() throws Throwable {
		openLogin();
		click(dialog("qq_login"), "qq_login");
		// No login answer is set, so the QQ activity ends without logging in.
		startNext();
		assertFalse(game(1).has("account"));

		openLogin();
		Tencent.setLoginAnswer(new JSONObject("{\"openid\":\"QQ0001\"}"));
		click(dialog("qq_login"), "qq_login");
		// An answer with only an openid makes the activity finish at once, and again no account is
		// sent.
		assertTrue(startNext().isFinishing());
		assertFalse(game(2).has("account"));

		openLogin();
		// A complete answer, with token, expiry and openid, logs in as account qq_QQ0001.
		Tencent.setLoginAnswer(new JSONObject("{\"access_token\":\"t1\",\"expires_in\":\"7776000\",\"openid\":\"QQ0001\"}"));
		click(dialog("qq_login"), "qq_login");
		startNext();
		assertEquals(sdk.account("qq_QQ0001").id + "", game(3).getString("account").split("#")[0]);
	}

	@Test
	public void logoutAndTheSwitchButtonsAskTheGameToLogInAgain() throws Throwable {
		sdk.addAccount("ann", "pw1");
		sdk.addAccount("bob", "pw2").subSwitch = 0;
		// ann has no sub-account chooser, so the login goes straight to the game.
		login("ann", "pw1", null);
		game(1);
		YJSDKHelper.logout(main);
		// Logout must send the first re-login notice.
		reLogin(1);
		Dialog chooser = loginIn(dialog("btn_login"), "bob", "pw2", "switch_button");
		// The switch button on bob's chooser is the second way to ask for a re-login.
		click(chooser, "switch_button");
		reLogin(2);
		loginIn(dialog("btn_login"), "ann", "pw1", null);
		game(2);
		// C++'s OpenLoginUI while logged in shows the dialog with change_accout, and its button
		// gives the third re-login.
		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		click(dialog("change_accout"), "change_accout");
		reLogin(3);
		// The three account logins (ann, bob, then ann again) must each have sent one 0x12
		// request.
		assertEquals(3, sdk.requests.stream().filter(r -> r == 0x12).count());
	}

	@Test
	public void realNameIsRegistered() {
		sdk.addAccount("ann", "pw1");
		login("ann", "pw1", null);
		Dialog real = realName("张三", "11010519491231002X");
		// Waits for the dialog to close before reading what the server stored.
		Host.idleUntil(() -> !real.isShowing());
		assertEquals("11010519491231002X", sdk.account("ann").idNumber);
		assertEquals("张三", sdk.account("ann").realName);
	}

	@Test
	public void realNameRefusesABadIdNumber() {
		sdk.addAccount("ann", "pw1");
		login("ann", "pw1", null);
		String refused = main.getString(main.getResources().getIdentifier("sf_id_card_error", "string", main.getPackageName()));
		// The first number has month 13; the second differs from the accepted number only in its
		// last character. Both must be refused by a toast while the dialog stays open.
		for (String id : new String[] {"110105194913310021", "110105194912310021"}) {
			ShadowToast.reset();
			Dialog real = realName("张三", id);
			Host.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(real.isShowing());
			real.dismiss();
		}
		// Neither refused number may reach the server as request 0x20.
		assertFalse(sdk.requests.contains(0x20));
	}

	@Test
	public void antiAddictionQueryAnswersTheHeldStatus() {
		// Only the id number is set on the account; the query must answer code 0 with info "2" for
		// it.
		sdk.addAccount("ann", "pw1").idNumber = "11010519491231002X";
		login("ann", "pw1", null);
		String[] answer = new String[2];
		YJSDKHelper.antiAddictionQuery(main, (code, info) -> {
			answer[0] = code + "";
			answer[1] = info;
		});
		Host.idleUntil(() -> answer[0] != null);
		assertEquals("0", answer[0]);
		assertEquals("2", answer[1]);
	}

	@Test
	public void gameRoleReportsReachTheServerAndTheStatistics() throws Throwable {
		sdk.addAccount("ann", "pw1");
		login("ann", "pw1", null);
		game(1);
		JSONObject role = new JSONObject("{\"serverId\":30,\"serverName\":\"七区\",\"loginId\":\"1\",\"uuid\":\"900\","
				+ "\"roleName\":\"hero\",\"roleLv\":5,\"roleVipLv\":2}");
		CPPManager cpp = CPPManager.getInstance();
		cpp.recv("Third_NoticeGameStatus_C2J", "entryGame", role);
		// put changes the same object, so the third report carries both level 6 and the new name.
		cpp.recv("Third_PlayerStatus_C2J", "upgradeRoleLv", role.put("roleLv", 6));
		cpp.recv("Third_PlayerStatus_C2J", "createName", role.put("roleName", "hero2"));
		Host.idleUntil(() -> sdk.roles.size() == 3);
		SdkServer.Role last = sdk.roles.get(2);
		assertEquals(900, last.roleId);
		assertEquals("hero2", last.roleName);
		assertEquals(6, last.level);
		assertEquals(30, last.serverId);
		assertEquals("七区", last.serverName);
		// The first report was read before role changed, so it keeps level 5.
		assertEquals(5, sdk.roles.get(0).level);
		assertEquals(3, sdk.roles.get(1).roleType); // a later update
		assertEquals(2, last.roleType); // a creation
		YJSDKHelper.logout(main);
		// After logout, waits until the event store holds an event for role 900 at level 6.
		Host.idleUntil(() -> AppEventStore.queryEvents().stream().anyMatch(e -> "900".equals(((AppEvent) e).roleId) && "6".equals(((AppEvent) e).level)));
	}

	/** Opens the login dialog as the update page does. */
	private void openLogin() {
		ThirdLogin.create(MainActivity.getCurLayout()).run();
	}

	/** Logs in on the account tab of a new login dialog and waits for the dialog holding next, if any. */
	private Dialog login(String name, String password, String next) {
		openLogin();
		return loginIn(dialog("btn_login"), name, password, next);
	}

	/**
	 * The login dialog is passed in, so after a logout the dialog that reLogin already waited for
	 * can be reused.
	 */
	private Dialog loginIn(Dialog login, String name, String password, String next) {
		type(login, "account_input", name);
		type(login, "password_input", password);
		click(login, "btn_login");
		if (next == null) {
			Host.idleUntil(() -> !login.isShowing());
			return null;
		}
		return dialog(next);
	}

	/** Waits for the game page and the n-th login notice, playing C++'s first OpenLoginUI; returns that notice. */
	private JSONObject game(int n) throws Throwable {
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
		// Only the first entry into the game needs C++'s OpenLoginUI; later notices come from
		// later logins.
		if (Host.sent(LOGIN).isEmpty()) {
			CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		}
		Host.idleUntil(() -> Host.sent(LOGIN).size() >= n);
		// n counts from 1, so the n-th notice is at index n - 1.
		return new JSONObject(Host.sent(LOGIN).get(n - 1));
	}

	/** Waits for the n-th re-login notice, then plays the game's next OpenLoginUI, which opens the login dialog. */
	private void reLogin(int n) throws Throwable {
		// Exactly n notices must have been sent; an extra notice would keep this wait from ending.
		Host.idleUntil(() -> Host.sent(RELOGIN).size() == n);
		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		// Blocks until the login dialog opened by OpenLoginUI shows.
		dialog("btn_login");
	}

	private Dialog realName(String name, String id) {
		YJSDKHelper.realNameRegister(main);
		Dialog real = dialog("id_card_input");
		type(real, "realname_input", name);
		type(real, "id_card_input", id);
		click(real, "btn_ok");
		return real;
	}

	/** Hands WXEntryActivity a response as WeChat does: through its SDK channel to <package>.wxapi.WXEntryActivity. */
	private void weChatAnswers(SendAuth.Resp resp) throws Exception {
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		// Token key that the WeChat SDK channel expects in the bundle.
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = main.getPackageName();
		args.bundle = bundle;
		args.content = "weixin://sendresp";
		// send must succeed; otherwise no activity start would be queued for startNext.
		assertTrue(MMessageActV2.send(main, args));
		startNext();
	}

	/** Starts the activity the program asked for, resolving aliases as Android does. */
	@SuppressWarnings("unchecked")
	private Activity startNext() throws Exception {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// An activity alias resolves to its targetActivity; a plain activity has none, so the
		// class named in the intent is used.
		String target = main.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity;
		String name = target != null ? target : intent.getComponent().getClassName();
		// setup takes the activity through create, start and resume, so it handles the intent
		// before the test goes on.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
	}

	/** Waits until the newest dialog shows and holds the named view. */
	private Dialog dialog(String viewName) {
		Host.idleUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Checking for the view keeps an older dialog that is still the latest from passing
			// the wait.
			return d != null && d.isShowing() && view(d, viewName) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	private View view(Dialog d, String name) {
		// Resolves the view id from its resource name in the app's package.
		return d.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
	}

	private void type(Dialog d, String name, String text) {
		((EditText) view(d, name)).setText(text);
	}

	private void click(Dialog d, String name) {
		// performClick returns false when the view has no click listener, so this assert catches a
		// button that does nothing.
		assertTrue(view(d, name).performClick());
	}
}
