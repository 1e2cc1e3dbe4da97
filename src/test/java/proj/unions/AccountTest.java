package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;
import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private SdkServer sdk;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		sdk = Host.sdkServer();
		main = Host.startSdk();
	}

	@After
	public void stop() {
		sdk.stop();
	}

	@Test
	public void subAccountIsAddedAndEntersTheGame() throws Throwable {
		sdk.addAccount("ann", "pw1").subSwitch = 0;
		Dialog chooser = login("ann", "pw1", "switch_button");
		click(chooser, "add_button");
		Dialog add = dialog("small_account_input");
		type(add, "small_account_input", "alt");
		click(add, "add_button");
		Host.idleUntil(() -> !add.isShowing());
		long altId = sdk.account("ann").subAccounts.keySet().iterator().next();
		click(chooser, "enter_button");
		assertEquals(String.valueOf(altId), entered().split("#")[0]);
	}

	/** Opens the login dialog as the update page does, logs in on the account tab, waits for the next dialog. */
	private Dialog login(String name, String password, String next) {
		ThirdLogin.create(MainActivity.getCurLayout()).run();
		Dialog login = dialog("btn_login");
		type(login, "account_input", name);
		type(login, "password_input", password);
		click(login, "btn_login");
		return next == null ? null : dialog(next);
	}

	/** Waits until the game page is up, plays C++'s OpenLoginUI and returns the account the game was told. */
	private String entered() throws Throwable {
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
		CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
		List<String> sent = Host.sent("Third_NoticeLogin_J2C");
		return new JSONObject(sent.get(sent.size() - 1)).getString("account");
	}

	/** Waits until the newest dialog shows and holds the named view. */
	private Dialog dialog(String viewName) {
		Host.idleUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && view(d, viewName) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	private int id(String name, String type) {
		return main.getResources().getIdentifier(name, type, main.getPackageName());
	}

	private View view(Dialog d, String name) {
		return d.findViewById(id(name, "id"));
	}

	private void type(Dialog d, String name, String text) {
		((EditText) view(d, name)).setText(text);
	}

	private void click(Dialog d, String name) {
		assertTrue(view(d, name).performClick());
	}
}
