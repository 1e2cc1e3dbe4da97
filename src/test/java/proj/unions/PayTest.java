/*
 * Drives the SDK's pay screens under Robolectric after a real login against an SdkServer, whose
 * accounts, orders, channels and requests the tests set and read directly. The game's recharge
 * message to CPPManager, or a YJSDKHelper call, makes MainActivity start a pay activity, which
 * started then builds. Results are read two ways: MainActivity's notifier writes a log line under
 * the proj.unions tag, which notified picks up, and the local YJPayListener appends codes to
 * results. Web payments are completed by cashier, which fetches the page the WebView loaded and
 * calls the page's JavaScript interface as the page's script would.
 */
package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sdk.helper.YJSDKHelper;
import com.sdk.pay.YJPayListener;
import com.sdk.pay.activity.YijiePayActivity;
import com.sdk.pay.activity.YijieRechargeCurrencyActivity;
import com.sdk.pay.activity.YijieRechargeWalletActivity;
import com.sdk.pay.channel.webpay.APaymentJSAPI;
import com.sdk.yijie.sdk.PayState;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.WebPayController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.general.OrderIdCreator;
import proj.unions.general.PropertiesData;
import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private SdkServer sdk;
	private MainActivity main;
	private SdkServer.Account ann;
	private final List<String> results = new ArrayList<String>();

	/** Logs in through the SDK's login dialog (account tab), as the game's login button does. */
	@Before
	public void logIn() throws Exception {
		sdk = Host.sdkServer();
		ShadowView.setUseRealViewAnimations(true); // the cashier's endless spinner turns only when drawn, as on a device
		ReflectionHelpers.setStaticField(WebPayController.class, "baseUrl", null); // kept per process; each server has its port
		main = Host.startSdk();
		ann = sdk.addAccount("ann", "secret1");
		Host.logIn(main, "ann", "secret1");
		// The login is treated as finished once MainActivity's dataString field is set; only then
		// do the tests start recharges.
		Host.idleUntil(() -> ReflectionHelpers.getField(main, "dataString") != null);
	}

	@After
	public void stop() {
		// PayTask's answer is set through a static call, so it is put back to 6001 after each
		// test. The app-channel test expects a failure from 6001 and sets 9000 itself to get a
		// success.
		PayTask.setResult("6001", "未支付", "");
		ShadowView.setUseRealViewAnimations(false);
		sdk.stop();
	}

	private static View view(View root, String name) {
		return root.findViewById(ResourceUtil.getViewId(root.getContext(), name));
	}

	private static View view(Activity a, String name) {
		return view(a.getWindow().getDecorView(), name);
	}

	private static String text(Activity a, String name) {
		return ((TextView) view(a, name)).getText().toString();
	}

	private <T extends Activity> T started(Class<T> type) {
		// Robolectric only records activities started from main. The next recorded intent is
		// taken, and its activity is built and set up by hand.
		Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The game's recharge message for 5 Gems at 6 yuan; returns the pay screen the SDK opened. */
	private YijiePayActivity recharge() throws Throwable {
		// serverId 3, loginId 7, uuid 90001, itemId 42 and itemNum 5 come back inside the order
		// id. itemPrice 6 is the 6 yuan that the screen shows as ¥6.0.
		CPPManager.getInstance().recv("Third_Recharge_C2J", "", new JSONObject().put("serverId", "3").put("loginId", "7")
				.put("uuid", "90001").put("roleName", "hero").put("roleLv", 12).put("itemId", "42").put("itemName", "Gems")
				.put("itemPrice", 6).put("itemNum", 5).put("extraMsg", "g42").put("paymentType", "1"));
		return started(YijiePayActivity.class);
	}

	/** Picks a channel row on a pay screen by its shown name. */
	private static void choose(Activity a, String nameRes) {
		ViewGroup rows = (ViewGroup) view(a, "pay_type_bar");
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every row whose pay_type_name equals the named string is clicked. The loop does not
			// stop at the first match, and with no match nothing is clicked.
			if (((TextView) view(rows.getChildAt(i), "pay_type_name")).getText().equals(ResourceUtil.getStringValue(a, nameRes))) {
				rows.getChildAt(i).performClick();
			}
		}
	}

	private static void pick(Activity a, int position) {
		GridView grid = (GridView) view(a, "select_price");
		// The item view is built fresh from the adapter only to pass to performItemClick, and
		// position is also passed as the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** What MainActivity's pay notifier was told last. */
	private static String notified() {
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("proj.unions")) {
			// Keeps the last matching message, so after several payments the newest notice wins.
			// ShadowLog.clear between phases keeps an earlier payment's line from being read.
			last = item.msg.contains("Main=支付") ? item.msg : last;
		}
		return last;
	}

	private static String awaitNotified() {
		Host.idleUntil(() -> notified() != null);
		return notified();
	}

	/** The game's own listener for the SDK's recharge calls. */
	private final YJPayListener listener = new YJPayListener() {
		@Override
		public void paySuccess(String message) {
			results.add("ok");
		}

		@Override
		public void payFail(int code, String message) {
			results.add(String.valueOf(code));
		}
	};

	/** Plays the web cashier: fetches the page the WebView was sent to and reports as its script does. */
	private void cashier() throws Exception {
		// Waits until the latest dialog holds a view with id 0x12345689 whose WebView has had a
		// URL loaded; that WebView shows the cashier page.
		Host.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(0x12345689) != null
				&& shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(0x12345689)).getLastLoadedUrl() != null);
		WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(0x12345689);
		String page;
		// The page is fetched over HTTP from the loaded URL, because the WebView under Robolectric
		// does not run the page itself.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		// The page script carries the order key and a status. Status 0 is reported through notify
		// with the key, and any other status through finish with that number; for example, status
		// 1 calls finish(key, 1).
		Matcher m = Pattern.compile("var key=\"([^\"]+)\",status=(\\d+);").matcher(page);
		assertTrue(page, m.find());
		APaymentJSAPI sfpapi = (APaymentJSAPI) shadowOf(web).getJavascriptInterface("sfpapi");
		if (m.group(2).equals("0")) {
			sfpapi.notify(m.group(1), 0);
		} else {
			sfpapi.finish(m.group(1), Integer.parseInt(m.group(2)));
		}
	}

	@Test
	public void gameRechargeShowsTheOrderOnThePayScreen() throws Throwable {
		ann.currency = 150;
		ann.wallet = 200;
		sdk.payTypes = 0x02 | 0x08;
		YijiePayActivity pay = recharge();
		// The order id splits on Z into parts that _61to10 turns back into numbers: server 3,
		// login 7, uuid 90001, the UNION_ID from properties, item 42 and count 5, in that order.
		String[] ids = PayState.getOrderId().split("Z");
		long[] want = {3, 7, 90001, Long.parseLong(PropertiesData.getInstance().getString("UNION_ID")), 42, 5};
		for (int i = 0; i < want.length; i++) {
			assertEquals(want[i], OrderIdCreator._61to10(ids[i]));
		}
		assertEquals("Gems", text(pay, "pro_name"));
		// 150 currency units and 200 wallet units show as ¥1.5 and ¥2.0, so the amount left to pay
		// is 6.0 - 1.5 - 2.0 = ¥2.5.
		assertEquals("¥6.0", text(pay, "pro_price"));
		assertEquals(sdk.currencyName, text(pay, "currency_name"));
		assertEquals("-¥1.5", text(pay, "currency_amount"));
		assertEquals("-¥2.0", text(pay, "wallet_amount"));
		assertEquals("¥2.5", text(pay, "pay_price"));
		assertEquals(sdk.serviceQq, text(pay, "contact"));
		ViewGroup rows = (ViewGroup) view(pay, "pay_type_bar");
		// The payTypes value set above yields exactly two rows, with sf_alipay_web first and
		// sf_alipay second.
		assertEquals(2, rows.getChildCount());
		assertEquals(ResourceUtil.getStringValue(pay, "sf_alipay_web"), ((TextView) view(rows.getChildAt(0), "pay_type_name")).getText());
		assertEquals(ResourceUtil.getStringValue(pay, "sf_alipay"), ((TextView) view(rows.getChildAt(1), "pay_type_name")).getText());
	}

	@Test
	public void platformCurrencyPaysFromTheBalanceAndRefusesMoreThanItHolds() throws Throwable {
		ann.currency = 1000;
		YijiePayActivity pay = recharge();
		// 1000 units more than cover the 6 yuan order, so nothing is left to pay. Paying takes 600
		// units and leaves 400.
		assertEquals("¥0.0", text(pay, "pay_price"));
		view(pay, "pay_button").performClick();
		assertTrue(awaitNotified(), notified().contains("支付成功") && notified().contains("cpOrderID:" + sdk.orders.get(0).cpOrder));
		assertTrue(sdk.orders.get(0).paid);
		assertEquals(400, ann.currency);
		assertTrue(pay.isFinishing());

		ShadowLog.clear();
		ann.currency = 600;
		pay = recharge();
		// The balance drops to 500 after the screen opened with 600. The payment is then refused:
		// the notice carries message:11 and the balance stays 500.
		ann.currency = 500;
		view(pay, "pay_button").performClick();
		assertTrue(awaitNotified(), notified().contains("支付失败") && notified().contains("message:11"));
		assertEquals(500, ann.currency);
	}

	@Test
	public void webCashierReportsThroughTheBridge() throws Throwable {
		sdk.webPayStatus = 0;
		YijiePayActivity pay = recharge();
		view(pay, "pay_button").performClick();
		cashier();
		assertTrue(awaitNotified(), notified().contains("支付成功"));
		assertTrue(sdk.orders.get(0).paid);
		// webPayStatus 0 makes the page report through notify. The order ends paid and is recorded
		// with channel 2 for the default row.
		assertEquals(2, sdk.orders.get(0).channel);

		ShadowLog.clear();
		sdk.webPayStatus = 1;
		PackageInfo weChat = new PackageInfo(); // WeChat web is offered only with WeChat on the phone; none of it runs
		weChat.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(weChat);
		// With that package installed the sf_wx_web row is offered. webPayStatus 1 makes the page
		// report through finish, which ends in a cancel notice, an unpaid order and channel 3.
		pay = recharge();
		choose(pay, "sf_wx_web");
		view(pay, "pay_button").performClick();
		cashier();
		assertTrue(awaitNotified(), notified().contains("支付取消"));
		assertFalse(sdk.orders.get(1).paid);
		assertEquals(3, sdk.orders.get(1).channel);
	}

	@Test
	public void alipayAppAnswersUnpaidUnlessPaidAndFailsWithoutTheServer() throws Throwable {
		YijiePayActivity pay = recharge();
		choose(pay, "sf_alipay");
		view(pay, "pay_button").performClick();
		assertTrue(awaitNotified(), notified().contains("支付失败"));
		// With PayTask's default answer 6001 the payment fails, and the order is recorded with
		// channel 4.
		assertEquals(4, sdk.orders.get(0).channel);

		ShadowLog.clear();
		PayTask.setResult("9000", "", "");
		pay = recharge();
		choose(pay, "sf_alipay");
		view(pay, "pay_button").performClick();
		assertTrue(awaitNotified(), notified().contains("支付成功"));

		ShadowLog.clear();
		pay = recharge();
		choose(pay, "sf_alipay");
		// Stopping the server after the screen opened makes the payment fail, even though PayTask
		// now answers 9000.
		sdk.stop();
		view(pay, "pay_button").performClick();
		assertTrue(awaitNotified(), notified().contains("支付失败"));
	}

	@Test
	public void weChatAppWithoutWeChatSaysSo() throws Throwable {
		YijiePayActivity pay = recharge();
		choose(pay, "sf_wx_pay");
		view(pay, "pay_button").performClick();
		Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
		// The refusal shows only a toast; the pay screen is not finished.
		assertEquals("请先安装微信，再支付！", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void redEnvelopeChoiceRepricesTheOrder() throws Throwable {
		// Two claimed envelopes of 200 and 500 units. The sheet shows them as 2 and 5 in rows 0
		// and 2, and row 2 is disabled with a reason text.
		sdk.addRedEnvelope("ann", 200, 500).claimed = true;
		sdk.addRedEnvelope("ann", 500, 1000).claimed = true;
		YijiePayActivity pay = recharge();
		assertEquals("¥6.0", text(pay, "pay_price"));
		ViewGroup sheet = (ViewGroup) view(sheet(pay), "red_envelope_bar");
		assertEquals(4, sheet.getChildCount());
		assertEquals("2", ((TextView) view(sheet.getChildAt(0), "red_amount")).getText());
		assertEquals("5", ((TextView) view(sheet.getChildAt(2), "red_amount")).getText());
		assertEquals("未满足使用条件", ((TextView) view(sheet.getChildAt(2), "unavailable_reason")).getText());
		assertFalse(sheet.getChildAt(2).isEnabled());
		sheet.getChildAt(0).performClick();
		// Choosing the 2 yuan envelope reprices the order from 6 to 4 yuan, and the server records
		// a request with code 0x6a.
		Host.idleUntil(() -> text(pay, "pay_price").equals("¥4.0"));
		assertEquals("¥4.0", text(pay, "pay_result"));
		assertTrue(sdk.requests.contains(0x6a));

		ann.currency = 400; // the envelope and the currency now cover the order, the currency alone leaves 2 yuan
		((ViewGroup) view(sheet(pay), "red_envelope_bar")).getChildAt(0).performClick();
		// With 400 units (¥4) and the 2 yuan envelope the order is fully covered. Dropping the
		// envelope leaves 6 - 4 = 2 yuan.
		Host.idleUntil(() -> text(pay, "pay_price").equals("¥0.0"));
		view(sheet(pay), "no_use_red_bar").performClick();
		Host.idleUntil(() -> text(pay, "pay_price").equals("¥2.0"));
		view(pay, "pay_button").performClick();
		cashier();
		assertEquals(2, sdk.orders.get(0).channel); // the Alipay web channel still chosen
	}

	/** Opens the pay screen's red envelope sheet; returns its window. */
	private static View sheet(Activity pay) {
		((View) view(pay, "red_enter_bar").getParent()).performClick();
		// The sheet opens as a dialog; its decor view is returned so that rows can be looked up by
		// name.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void backOnThePayScreenCancels() throws Throwable {
		YijiePayActivity pay = recharge();
		// Back on the pay screen sends a cancel notice and finishes the activity.
		pay.onBackPressed();
		assertTrue(awaitNotified(), notified().contains("支付取消"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void rechargeCurrencyGrowsTheBalance() throws Throwable {
		ann.wallet = 5000;
		YJSDKHelper.rechargeCurrency(main, "RC1", listener);
		YijieRechargeCurrencyActivity charge = started(YijieRechargeCurrencyActivity.class);
		pick(charge, 2);
		GridView grid = (GridView) view(charge, "select_price");
		// Cell 1 is built by reusing the view made for the picked cell 2. This proves that a
		// recycled cell gets its own amount and the unselected background back.
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(2, null, grid), grid); // the grid recycles cells
		assertEquals("10", ((TextView) view(cell, "currency")).getText().toString());
		assertEquals(ResourceUtil.getDrawableId(charge, "sf_price_unselected"), shadowOf(cell.getBackground()).getCreatedFromResId());
		// 5000 wallet units pay the ¥50 picked amount in full and leave ¥0.0; afterwards all 5000
		// have become currency.
		Host.idleUntil(() -> text(charge, "pay_wallet_price").equals("-¥50.0"));
		assertEquals("¥0.0", text(charge, "pay_remain"));
		view(charge, "pay_button").performClick();
		Host.idleUntil(() -> !results.isEmpty());
		assertEquals("[ok]", results.toString());
		assertEquals(5000, ann.currency);
		assertEquals(0, ann.wallet);
	}

	@Test
	public void rechargeWalletPaysThePickedAmount() throws Throwable {
		sdk.webPayStatus = 0;
		YJSDKHelper.rechargeWallet(main, "RW1", listener);
		YijieRechargeWalletActivity charge = started(YijieRechargeWalletActivity.class);
		pick(charge, 1);
		// Position 1 is ¥10. Once the cashier reports success, 1000 units reach the wallet.
		assertEquals("¥10", text(charge, "pay_remain"));
		view(charge, "pay_button").performClick();
		cashier();
		Host.idleUntil(() -> !results.isEmpty());
		assertEquals("[ok]", results.toString());
		assertEquals(1000, ann.wallet);
	}

	@Test
	public void giftCodeCheck() {
		sdk.addGift("Starter", "10 gems", "GIFT-1");
		YJSDKHelper.checkGiftCode(main, "GIFT-1", (code, msg) -> results.add(code + ""));
		YJSDKHelper.checkGiftCode(main, "NOPE", (code, msg) -> results.add(code + ""));
		Host.idleUntil(() -> results.size() == 2);
		// The known code answers 0 and the unknown one answers 8. Only membership is checked, so
		// the order in which the two callbacks arrive does not matter.
		assertTrue(results.toString(), results.contains("0") && results.contains("8"));
	}
}
