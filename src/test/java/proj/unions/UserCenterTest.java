/*
 * Robolectric tests that drive the SDK's float icon and user-centre screens against a local
 * SdkServer fake holding one account, "ann". Before each test, logIn registers the account, lets
 * SFService be bound and overlays be drawn, starts the game and logs in through the login dialog.
 * Screens are opened by clicking views found by resource name. next() builds each started activity
 * from its intent, and returnTo() hands a finished screen's result back to its caller. Expected
 * texts come from the app's own string resources through text(), so the assertions follow the
 * resources' wording.
 */
package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;


import com.sdk.helper.YJSDKHelper;
import com.sdk.usercenter.activity.AccountBindActivity;
import com.sdk.usercenter.activity.AccountUnbindActivity;
import com.sdk.usercenter.activity.ChangePasswordActivity;
import com.sdk.usercenter.activity.GiftListActivity;
import com.sdk.usercenter.activity.PayRecordActivity;
import com.sdk.usercenter.activity.RedPacketListActivity;
import com.sdk.usercenter.activity.UserCenterActivity;
import com.sdk.usercenter.buoy.SFService;
import com.sdk.yijie.sdk.FloatView;
import com.sdk.yijie.sdk.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import proj.unions.game.MainActivity;
import server.SdkServer;

/** Float menu and user-centre jobs, each after a login through the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * A fresh fake server for each test, stopped in stop(); tests read its accounts, issued codes
	 * and request log.
	 */
	private SdkServer sdk;
	/**
	 * The game activity from Host.startSdk; next() reads every started intent from its shadow, and
	 * id() and text() resolve names through its resources.
	 */
	private MainActivity main;

	@Before
	public void logIn() throws Exception {
		sdk = Host.sdkServer();
		sdk.addAccount("ann", "secret1");
		// The system's part: binding the float service hands over its binder; the user allows overlays.
		Context app = RuntimeEnvironment.getApplication();
		// Registers SFService's own binder, so that binding the float service in the test connects
		// to a real service instance.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, SFService.class), Robolectric.setupService(SFService.class).onBind(null));
		// Overlays are granted before the SDK starts, so the float icon can be added; the
		// float-icon test later revokes this to reach the permission dialog.
		ShadowSettings.setCanDrawOverlays(true);
		main = Host.startSdk();
		logIn("secret1");
	}

	@After
	public void stop() {
		sdk.stop();
	}

	@Test
	public void floatIconFollowsTheGameAndOpensTheUserCentre() {
		// The icon follows the game's lifecycle: it is shown while resumed and removed on pause
		// and on stop, and each resume shows it again.
		Host.idleUntil(() -> floatIcon() != null);
		new Instrumentation().callActivityOnPause(main);
		Host.idleUntil(() -> floatIcon() == null);
		new Instrumentation().callActivityOnResume(main);
		Host.idleUntil(() -> floatIcon() != null);
		new Instrumentation().callActivityOnStop(main);
		Host.idleUntil(() -> floatIcon() == null);
		new Instrumentation().callActivityOnResume(main);
		Host.idleUntil(() -> floatIcon() != null);

		View icon = floatIcon();
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, form a tap on the icon; the tap must
		// start UserCenterActivity from the game.
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(UserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		new Instrumentation().callActivityOnPause(main);
		Host.idleUntil(() -> floatIcon() == null);
		// With overlays refused, resuming shows an alert dialog with this title instead of the
		// icon, and no FloatView is added.
		ShadowSettings.setCanDrawOverlays(false);
		new Instrumentation().callActivityOnResume(main);
		Host.idleUntil(() -> "悬浮窗权限".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(null, floatIcon());
	}

	@Test
	public void userCentreShowsTheAccountAndOpensEachScreen() {
		Activity uc = userCentre();
		assertEquals(text("sf_uc_account", "ann"), this.<TextView>view(uc, "user_name").getText().toString());
		assertEquals(text("sf_uc_user_id", sdk.account("ann").id), this.<TextView>view(uc, "user_id").getText().toString());
		assertEquals(text("sf_uc_phone_unbound"), this.<TextView>view(uc, "phone_state").getText().toString());
		assertEquals(text("sf_uc_email_unbound"), this.<TextView>view(uc, "email_state").getText().toString());
		assertEquals(text("sf_uc_service_phone", sdk.servicePhone), this.<TextView>view(uc, "service_phone").getText().toString());
		assertEquals(text("sf_uc_service_email", sdk.serviceEmail), this.<TextView>view(uc, "service_email").getText().toString());
		assertEquals(text("sf_uc_service_qq", sdk.serviceQq), this.<TextView>view(uc, "service_qq").getText().toString());
		// Pairs of view name and the activity its click must start; phone and email both lead to
		// AccountBindActivity while they are unbound.
		String[][] entries = {{"change_password", ChangePasswordActivity.class.getName()},
				{"gift_entry", GiftListActivity.class.getName()}, {"pay_record_entry", PayRecordActivity.class.getName()},
				{"phone_state", AccountBindActivity.class.getName()}, {"email_state", AccountBindActivity.class.getName()},
				{"red_packet_entry", RedPacketListActivity.class.getName()}};
		for (String[] entry : entries) {
			view(uc, entry[0]).performClick();
			// getNextStartedActivity consumes the intent, so each pass peeks at a fresh start and
			// does not see the previous one.
			Host.idleUntil(() -> shadowOf(uc).peekNextStartedActivity() != null);
			assertEquals(entry[1], shadowOf(uc).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void payRecordsAreGroupedByMonthAndShowTheirDetail() {
		// The old record is moved 40 days back, which is always more than one month, so it falls
		// in an earlier month than the current one.
		SdkServer.Order old = sdk.addPayRecord("ann", 600, 4);
		old.time -= 40 * 86400000L;
		SdkServer.Order last = sdk.addPayRecord("ann", 1200, 5);
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		SdkServer.Order older = sdk.addPayRecord("ann", 300, 4);
		// Three records in three months give three headers and three records, laid out as header,
		// record, header, record, header, record: 6 rows, with the year-old record in row 5.
		older.time = yearAgo.getTimeInMillis(); // the same month a year before: a group of its own, the last
		view(userCentre(), "pay_record_entry").performClick();
		Activity records = next(PayRecordActivity.class);
		ListView list = view(records, "pay_list");
		// The wait accepts 5 rows, but the assertion that follows demands exactly 6.
		Host.idleUntil(() -> list.getAdapter().getCount() >= 5);
		assertEquals(6, list.getAdapter().getCount());
		assertTrue(rowText(list, 5, "pay_trade").contains(older.trade));
		SimpleDateFormat month = new SimpleDateFormat("MM");
		// Rows 0 and 2 are the headers of the two recent months, and either may come first, so
		// both are checked with contains.
		String headers = rowText(list, 0, "item_month") + rowText(list, 2, "item_month");
		assertTrue(headers, headers.contains(month.format(new Date(old.time)) + "月"));
		assertTrue(headers, headers.contains(month.format(new Date(last.time)) + "月"));
		// The current month's record is row 1 if its group comes first, otherwise row 3.
		int row = rowText(list, 1, "pay_trade").contains(last.trade) ? 1 : 3;
		shadowOf(list).performItemClick(row);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals(last.trade, this.<TextView>view(detail, "pay_trade").getText().toString());
		// The amount is stored in hundredths: 1200 is shown as "12.00", and the cash line adds the
		// unit suffix.
		assertEquals("12.00", this.<TextView>view(detail, "pay_total").getText().toString());
		assertEquals("12.00元", this.<TextView>view(detail, "cash").getText().toString());
		Host.assertInside(detail, view(detail, "pay_time"), view(detail, "pay_trade"), view(detail, "pay_total"), view(detail, "cash"));
		assertEquals("icon", main.getResources().getResourceEntryName(main.getApplicationInfo().icon));
		records.onBackPressed();
	}

	@Test
	public void payRecordsPageOnAfterAFailedPage() {
		// 31 records of one month. The first page gives 31 rows, one header and 30 records, and
		// the second page adds the last record, giving 32.
		for (int i = 0; i < 31; i++) {
			sdk.addPayRecord("ann", 100, 4);
		}
		view(userCentre(), "pay_record_entry").performClick();
		Activity records = next(PayRecordActivity.class);
		ListView list = view(records, "pay_list");
		Host.idleUntil(() -> list.getAdapter().getCount() == 31); // a month header and the first page
		// Nothing listens on port 1, so the next page request fails and the network-error toast is
		// shown.
		ServerConfig.url = "http://127.0.0.1:1/fs/service"; // no network for the next page
		scrollToEnd(list);
		Host.idleUntil(() -> text("sf_network_error").equals(ShadowToast.getTextOfLatestToast()));
		// With the server restored, a second scroll to the end must ask again for the same page
		// that failed.
		ServerConfig.url = sdk.url();
		scrollToEnd(list);
		Host.idleUntil(() -> list.getAdapter().getCount() == 32);
		records.onBackPressed();
	}

	@Test
	public void giftListErrorIsOnlyShown() {
		Activity uc = userCentre();
		YJSDKHelper.logout(main); // the session ends, so the gift list is refused
		Host.idleUntil(() -> !YJSDKHelper.isLogin());
		view(uc, "gift_entry").performClick();
		next(GiftListActivity.class);
		Host.idleUntil(() -> ShadowToast.showedToast("请先登录"));
		// Runs any posted work before the log is read, so that a late failure log would be caught.
		shadowOf(Looper.getMainLooper()).idle();
		// The refusal must stay a toast and must not reach the game's log as a login failure.
		assertFalse(ShadowLog.getLogsForTag("proj.unions").stream().anyMatch(l -> l.msg.contains("Main=登陆失败")));
	}

	@Test
	public void giftIsClaimedAndItsCodeCopied() {
		// A gift with two codes; the first claim must hand out the first code.
		sdk.addGift("新手礼包", "金币x100", "GIFT-0001", "GIFT-0002");
		view(userCentre(), "gift_entry").performClick();
		Activity gifts = next(GiftListActivity.class);
		ListView list = view(gifts, "gift_list");
		Host.idleUntil(() -> text("sf_gift_count", 1).equals(this.<TextView>view(gifts, "gift_count").getText().toString()));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("新手礼包", rowText(list, 0, "gift_name"));
		// The row is built fresh by getView and its button is clicked there; the count on the list
		// screen must then drop from 1 to 0.
		list.getAdapter().getView(0, null, list).findViewById(id("btn_receive")).performClick();
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("gift_code")) != null);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("GIFT-0001", this.<TextView>view(detail, "gift_code").getText().toString());
		assertEquals(text("sf_gift_count", 0), this.<TextView>view(gifts, "gift_count").getText().toString());
		view(detail, "btn_copy").performClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying the code also closes the detail dialog.
		assertFalse(detail.isShowing());
	}

	@Test
	public void redPacketIsClaimed() {
		// Both values are in hundredths: 500 is shown as "5", and the condition 1000 is formatted
		// as 10.
		SdkServer.RedEnvelope envelope = sdk.addRedEnvelope("ann", 500, 1000);
		Activity uc = userCentre();
		// The count on the user centre's entry loads after the screen opens, so the test waits for
		// it.
		Host.idleUntil(() -> text("sf_red_count", 1).equals(this.<TextView>view(uc, "red_packet_entry").getText().toString()));
		view(uc, "red_packet_entry").performClick();
		Activity packets = next(RedPacketListActivity.class);
		ListView list = view(packets, "red_packet_list");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("5", rowText(list, 0, "red_amount"));
		assertEquals(text("sf_red_envelope_condition", 10L), rowText(list, 0, "red_condition"));
		list.getAdapter().getView(0, null, list).findViewById(id("btn_receive")).performClick();
		Host.idleUntil(() -> text("sf_receive_success").equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(envelope.claimed);
		assertEquals(text("sf_red_count", 0), this.<TextView>view(packets, "red_count").getText().toString());
	}

	@Test
	public void phoneAndEmailAreBound() {
		Activity uc = userCentre();
		bind(uc, "phone_state", "13800138000");
		Host.idleUntil(() -> text("sf_uc_phone_bound", "13800138000").equals(this.<TextView>view(uc, "phone_state").getText().toString()));
		bind(uc, "email_state", "ann@example.com");
		Host.idleUntil(() -> text("sf_uc_email_bound", "ann@example.com").equals(this.<TextView>view(uc, "email_state").getText().toString()));
		assertEquals("13800138000", sdk.account("ann").phone);
		assertEquals("ann@example.com", sdk.account("ann").email);
	}

	@Test
	public void phoneIsUnbound() {
		// The phone is set on the server before the user centre opens, so the screen starts in the
		// bound state.
		sdk.account("ann").phone = "13800138000";
		Activity uc = userCentre();
		Host.idleUntil(() -> text("sf_uc_phone_bound", "13800138000").equals(this.<TextView>view(uc, "phone_state").getText().toString()));
		view(uc, "phone_state").performClick();
		Activity unbind = next(AccountUnbindActivity.class);
		assertEquals("13800138000", this.<TextView>view(unbind, "account_input").getText().toString());
		view(unbind, "btn_code").performClick();
		Host.idleUntil(() -> sdk.lastCode("13800138000") != null);
		this.<TextView>view(unbind, "code_input").setText(sdk.lastCode("13800138000"));
		view(unbind, "btn_ubind").performClick();
		returnTo(uc, unbind);
		Host.idleUntil(() -> text("sf_uc_phone_unbound").equals(this.<TextView>view(uc, "phone_state").getText().toString()));
		// Unbinding clears the phone on the server to an empty string.
		assertEquals("", sdk.account("ann").phone);
	}

	@Test
	public void changedPasswordLogsIn() {
		Activity change = changePassword("secret1", "newpass2", "newpass2");
		// The change screen finishes on success; after a logout, the new password must open a
		// session.
		Host.idleUntil(change::isFinishing);
		assertEquals(text("sf_change_psw_success"), ShadowToast.getTextOfLatestToast());
		YJSDKHelper.logout(main);
		Host.idleUntil(() -> !YJSDKHelper.isLogin());
		logIn("newpass2");
	}

	@Test
	public void bindRefusesAWrongPhoneNumber() {
		view(userCentre(), "phone_state").performClick();
		// A seven-digit number is refused on the screen before any request; the request code 0x08
		// must not appear in the server's log.
		refused(next(AccountBindActivity.class), "account_input", "1380013", "btn_code", "sf_phone_error", 0x08);
	}

	@Test
	public void bindRefusesAWrongEmail() {
		view(userCentre(), "email_state").performClick();
		// An address without a domain suffix is refused the same way.
		refused(next(AccountBindActivity.class), "account_input", "ann@example", "btn_code", "sf_invalid_email", 0x08);
	}

	@Test
	public void changePasswordRefusesAPasswordOutsideTheRules() {
		Activity change = changePassword("secret1", "abc", "abc");
		Host.idleUntil(() -> text("sf_passwd_error").equals(ShadowToast.getTextOfLatestToast()));
		// A refused change leaves the screen open and sends no request with code 0x14.
		assertFalse(change.isFinishing() || sdk.requests.contains(0x14));
	}

	@Test
	public void changePasswordRefusesTwoDifferentNewPasswords() {
		Activity change = changePassword("secret1", "newpass2", "newpass3");
		Host.idleUntil(() -> text("sf_change_psw_error").equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing() || sdk.requests.contains(0x14));
	}

	/**
	 * Logs in through Host with the given password and blocks until YJSDKHelper reports a session.
	 */
	private void logIn(String password) {
		Host.logIn(main, "ann", password);
		Host.idleUntil(YJSDKHelper::isLogin);
	}

	/** Scrolls the list to its last row and lets it come to rest, as a fling does. */
	private void scrollToEnd(ListView list) {
		// setSelection moves to the last row, and idling lays the list out there; then the list's
		// own scroll listener gets the idle state by hand, since nothing scrolls in the test.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private View floatIcon() {
		// Views added through the window manager are kept by its shadow; the float icon is the
		// FloatView among them, and null means it is not shown.
		ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
		for (View v : windows.getViews()) {
			if (v instanceof FloatView) {
				return v;
			}
		}
		return null;
	}

	/** Opens the user centre as the game does and waits until it has shown the service contacts. */
	private Activity userCentre() {
		// Opened through the public helper, as the game does; waiting for the QQ contact ensures
		// the screen's data has loaded before callers assert on it.
		YJSDKHelper.enterUserCenter(main);
		Activity uc = next(UserCenterActivity.class);
		Host.idleUntil(() -> this.<TextView>view(uc, "service_qq").getText().toString().contains(sdk.serviceQq));
		return uc;
	}

	/**
	 * Fills in the three fields and saves, without waiting; callers wait for a finish or a toast.
	 */
	private Activity changePassword(String old, String fresh, String confirmed) {
		view(userCentre(), "change_password").performClick();
		Activity change = next(ChangePasswordActivity.class);
		this.<TextView>view(change, "old_password_input").setText(old);
		this.<TextView>view(change, "new_password_input").setText(fresh);
		this.<TextView>view(change, "confirmed_password_input").setText(confirmed);
		view(change, "btn_save_password").performClick();
		return change;
	}

	private void bind(Activity uc, String entry, String account) {
		view(uc, entry).performClick();
		Activity bind = next(AccountBindActivity.class);
		this.<TextView>view(bind, "account_input").setText(account);
		view(bind, "btn_code").performClick();
		// The code is read from the fake server after it issues one; "secret1" is the account's
		// password from setup.
		Host.idleUntil(() -> sdk.lastCode(account) != null);
		this.<TextView>view(bind, "code_input").setText(sdk.lastCode(account));
		this.<TextView>view(bind, "password_input").setText("secret1");
		view(bind, "btn_bind").performClick();
		// The bind screen must finish, and its result is passed back so the user centre can
		// refresh its state.
		returnTo(uc, bind);
		assertEquals(text("sf_bind_success"), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Types a value, clicks, waits for the given error toast, and then checks that the request
	 * code was never sent.
	 */
	private void refused(Activity screen, String input, String value, String button, String message, int request) {
		this.<TextView>view(screen, input).setText(value);
		view(screen, button).performClick();
		Host.idleUntil(() -> text(message).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sdk.requests.contains(request));
	}

	/** Waits until the screen finishes and hands its result back to the one that started it, as the system does. */
	private void returnTo(Activity caller, Activity screen) {
		// Hands back the screen's own intent and result code, with no data, as the system would
		// after the screen finishes.
		Host.idleUntil(screen::isFinishing);
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
	}

	/** Builds the next started activity from its intent, as the system would. */
	private <T extends Activity> T next(Class<T> type) {
		// Consumes the game's next started intent, checks its target class, and builds the
		// activity through create, start and resume with that intent.
		Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private String rowText(ListView list, int row, String name) {
		// Builds the row with no view to reuse, so it always reflects the adapter's current data.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id(name))).getText().toString();
	}

	private int id(String name) {
		// getIdentifier gives 0 for an unknown name; findViewById then finds nothing, and view()
		// fails with the name.
		return main.getResources().getIdentifier(name, "id", main.getPackageName());
	}

	private String text(String name, Object... args) {
		// Formats the named string with the arguments, for example text("sf_gift_count", 1) with
		// the count 1.
		return String.format(main.getString(main.getResources().getIdentifier(name, "string", main.getPackageName())), args);
	}

	private <T extends View> T view(Activity a, String name) {
		return view(a.getWindow().getDecorView(), name);
	}

	private <T extends View> T view(Dialog d, String name) {
		return view(d.getWindow().getDecorView(), name);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(View root, String name) {
		// The assertion message is the resource name, so a missing view is reported by its name.
		T v = (T) root.findViewById(id(name));
		assertNotNull(name, v);
		return v;
	}
}
