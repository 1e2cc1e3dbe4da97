/*
 * Checks the Java side of the bridge to the C++ game. Each test starts MainActivity through
 * Host.startMain, which empties the recorded outgoing messages and resets CPPManager's static
 * state. It then feeds CPPManager messages named as the game sends them. Answers come back through
 * recv, which records outgoing messages in Cocos2dxHelper.SENT, or as the return value of
 * returnResultToCPP. The tests read results from those two places and from Cocos2dxGLSurfaceView's
 * static fields.
 */
package proj.unions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.general.SuperTools;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	@Test
	public void handshakeSendsTheLoginAddressAndThePhoneInfo() throws Throwable {
		Host.startMain(new Intent());
		CPPManager.getInstance().recv("Third_ThirdPlatformManager_Has_Created_C2J", "", new JSONObject());
		// SENT was emptied by startMain, so entry 0 is the first reply to the handshake. Index 0
		// of each entry holds the message name, and Host.sent reads the payload from index 2.
		assertEquals("Third_CPPPlarformManager_Has_Created_J2C", org.cocos2dx.lib.Cocos2dxHelper.SENT.get(0)[0]);
		assertEquals("2", org.cocos2dx.lib.Cocos2dxHelper.SENT.get(0)[1]);
		JSONObject address = new JSONObject(Host.sent("Third_SetLoginServiceAddress_J2C").get(0));
		assertEquals("127.0.0.1", address.getString("IP"));
		assertEquals("7001", address.getString("Port"));
		JSONObject phone = new JSONObject(Host.sent("Third_SavePhoneInfo_J2C").get(0));
		assertEquals(1001, phone.getInt("UnionId"));
		assertEquals("13004", phone.getString("APKVersionCode"));
		assertEquals("2.0.1", phone.getString("APKVersionName"));
		assertEquals(android.os.Build.MODEL, phone.getString("MODEL"));
	}

	@Test
	public void answersTheGamesQueries() {
		MainActivity main = Host.startMain(new Intent());
		// The name and password are written synchronously with commit before any query runs, so
		// the two login queries below read exactly these values back from the login_data
		// preferences.
		main.getSharedPreferences("login_data", Context.MODE_PRIVATE).edit().putString("name", "ann").putString("pw", "pw1").commit();
		CPPManager cpp = CPPManager.getInstance();
		assertEquals(SuperTools.getInstance().getAPKPath(), cpp.returnResultToCPP("Third_GameRes_Path_C2J", "", ""));
		assertTrue(cpp.returnResultToCPP("Third_GameRes_Path_C2J", "", "").endsWith("/files/game/"));
		assertEquals(main.getApplicationInfo().sourceDir, cpp.returnResultToCPP("Third_Install_Apk_Zip_Dir_C2J", "", ""));
		assertEquals("pkm", cpp.returnResultToCPP("Third_Install_Apk_Zip_Filter_C2J", "", ""));
		assertEquals("ann", cpp.returnResultToCPP("Third_Login_UserName_C2J", "", ""));
		assertEquals("pw1", cpp.returnResultToCPP("Third_Login_UserPassword_C2J", "", ""));
		assertEquals("", cpp.returnResultToCPP("Third_APK_Account_C2J", "", ""));
		assertEquals("888888", cpp.returnResultToCPP("Third_APK_Password_C2J", "", ""));
		assertEquals(String.valueOf(android.net.ConnectivityManager.TYPE_MOBILE), cpp.returnResultToCPP("Third_GetPhoneNetworkType_C2J", "", ""));
		assertEquals("true", cpp.returnResultToCPP("Third_GetPhoneNetworkIsConn_C2J", "", ""));
	}

	@Test
	public void whiteListAndRoleSoundAreKept() throws Throwable {
		Host.startMain(new Intent());
		CPPManager cpp = CPPManager.getInstance();
		// The list arrives as one '#'-separated string in the text argument and the timings arrive
		// in the JSON. A named list turns isAllUse off and fills mLocalWhiteList, here with a and
		// b.
		cpp.recv("Third_InputWhiteList_C2J", "a#b", new JSONObject("{\"hideGameUITime\":3,\"showGameUITime\":5}"));
		assertFalse(Cocos2dxGLSurfaceView.isAllUse);
		assertEquals(Arrays.asList("a", "b"), Cocos2dxGLSurfaceView.mLocalWhiteList);
		assertEquals(3, Cocos2dxGLSurfaceView.hideGameUITime);
		assertEquals(5, Cocos2dxGLSurfaceView.showGameUITime);
		// Sending All afterwards shows that the earlier list is emptied rather than kept beside
		// the all-use flag.
		cpp.recv("Third_InputWhiteList_C2J", "All", new JSONObject());
		assertTrue(Cocos2dxGLSurfaceView.isAllUse);
		assertTrue(Cocos2dxGLSurfaceView.mLocalWhiteList.isEmpty());
		// The role info travels as a JSON string in the text argument, not in the JSON object. Its
		// uuid and name are read back through CPPManager's getters.
		cpp.recv("Third_RoleInfo_Sound_C2J", "{\"uuid\":\"900\",\"name\":\"hero\"}", new JSONObject());
		assertEquals("900", cpp.getUuid());
		assertEquals("hero", cpp.getName());
	}
}
