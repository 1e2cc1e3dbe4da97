/*
 * Bridges the Cocos2d-x C++ layer and the Android and SDK Java code through messages named by
 * string constants. Messages from C++ enter recv, which picks a handler by name for login,
 * payment, role reporting, the touch white list and exit. Synchronous C++ queries go through
 * returnResultToCPP, and every outgoing message goes through send. State is shared across calls.
 * The singleton instance and loginCount are static. serverName is written by game-status messages
 * and read later by player-status reports and setYijieData. The platform-created message must
 * arrive first, because it triggers sending the login address and phone info.
 */
package proj.unions.cppmanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;
import proj.unions.game.ThirdPay;
import proj.unions.general.L;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

/**
 * Callers reach the single shared instance through getInstance. The public constructor does not
 * stop extra instances, and each extra instance keeps its own serverName, playerUuid, playerName
 * and roleInfo.
 */
public class CPPManager {
	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static CPPManager mTPM = null;
	/**
	 * Static count of OpenLoginUI messages. It is 0 only before the first one, so recv can tell
	 * the first login UI request from later ones.
	 */
	private static int loginCount=0;
	public GameRoleInfo roleInfo;
	/**
	 * Set only by Third_NoticeGameStatus_C2J. Later player-status reports and setYijieData read
	 * it, so it stays null until a game-status message has been handled.
	 */
	private String serverName;

	public CPPManager() {
	}

	// *********************下面常量用来表示消息,在C++和java中都要修改
	public final String Third_Install_Apk_Zip_Dir_C2J = "Third_Install_Apk_Zip_Dir_C2J";
	public final String Third_Install_Apk_Zip_Filter_C2J = "Third_Install_Apk_Zip_Filter_C2J";
	public final String Third_Test = "Third_Test";
	public final String Third_ThirdPlatformManager_Has_Created_C2J = "Third_ThirdPlatformManager_Has_Created_C2J";
	public final String Third_Log_Debug_C2J = "Third_Log_Debug_C2J";
	public final String Third_RoleInfo_Has_Finished_C2J = "Third_RoleInfo_Has_Finished_C2J";
	public final String Third_Login_UserName_C2J = "Third_Login_UserName_C2J";
	public final String Third_Login_UserPassword_C2J = "Third_Login_UserPassword_C2J";
	public final String Third_Login_IP_C2J = "Third_Login_IP_C2J";
	public final String Third_Login_Port_C2J = "Third_Login_Port_C2J";
	public final String Third_Login_UniondId_C2J = "Third_Login_UniondId_C2J";
	public final String Third_GameRes_Path_C2J = "Third_GameRes_Path_C2J";
	public final String Third_Show_Login_C2J = "Third_Show_Login_C2J";
	public final String Third_Show_Payment_C2J = "Third_Show_Payment_C2J";
	public final String Third_Mobile_Model_C2J = "Third_Mobile_Model_C2J";
	public final String Third_Local_Service_C2J = "Third_Local_Service_C2J";

	/**
	 * The constants ending in _J2C name messages that Java sends to C++. Those ending in _C2J name
	 * messages that C++ sends to Java or asks Java to answer. The string values must match the C++
	 * side exactly.
	 */
	public final String Third_CPPPlarformManager_Has_Created_J2C = "Third_CPPPlarformManager_Has_Created_J2C";
	public final String Third_Enter_Second_J2C = "Third_Enter_Second_J2C";
	public final String Third_Exit_Game_J2C = "Third_Exit_Game_J2C";

	public final String Third_Sound_StartRecord = "Third_Sound_StartRecord";
	public final String Third_Sound_StopRecord = "Third_Sound_StopRecord";
	public final String Third_Sound_PlayRecord = "Third_Sound_PlayRecord";
	public final String Third_Sound_URL_TEXT = "Third_Sound_URL_TEXT";
	public final String Third_RoleInfo_Sound_C2J = "Third_RoleInfo_Sound_C2J";
	public final String Third_Set_BackSound_C2J = "Third_Set_BackSound_C2J";
	public final String Third_Recharge_C2J = "Third_Recharge_C2J"; 
	public final String Third_Recharge_J2C = "Third_Recharge_J2C"; 
	public final String Third_SetLoginServiceAddress_J2C = "Third_SetLoginServiceAddress_J2C";	
	public final String Third_SavePhoneInfo_J2C = "Third_SavePhoneInfo_J2C";	
	public final String Third_GetPhoneNetworkType_C2J = "Third_GetPhoneNetworkType_C2J";	
	public final String Third_GetPhoneNetworkIsConn_C2J = "Third_GetPhoneNetworkIsConn_C2J";	
	public final String Third_UnionId_J2C = "Third_UnionId_J2C";	
	public final String Third_PopAd_C2J = "Third_PopAd_C2J";	

	public final String Third_NoticeBackBtnEvent_C2J = "Third_NoticeBackBtnEvent_C2J";	
	public final String Third_APK_Account_C2J = "Third_APK_Account_C2J";	
	public final String Third_APK_Password_C2J = "Third_APK_Password_C2J";	
	public final String Third_NoticeReLogin_C2J = "Third_NoticeReLogin_C2J";	
	public final String Third_NoticeReLogin_J2C = "Third_NoticeReLogin_J2C";	
	public final String Third_NoticeLogin_J2C = "Third_NoticeLogin_J2C";	
	public final String Third_OperateLoginBtn_J2C= "Third_OperateLoginBtn_J2C";	

	public final String Third_NoticeGameStatus_C2J= "Third_NoticeGameStatus_C2J";	
	public final String Third_PlayerStatus_C2J= "Third_PlayerStatus_C2J";	
	public final String Third_UseAndroidHttp_C2J= "Third_UseAndroidHttp_C2J";	
	public final String Third_InputWhiteList_C2J= "Third_InputWhiteList_C2J";	
	/**
	 * Filled only by a Third_RoleInfo_Sound_C2J message and returned by getUuid. It stays empty
	 * until that message arrives.
	 */
	private String playerUuid = "";
	private String playerName = "";
	
	/**
	 * Set when C++ reports that its platform manager exists.
	 */
	private boolean isInitCPPManager = false;

	/**
	 * 获取一个CPPManager实例;
	 * */
	public static CPPManager getInstance() {
		// The check and the assignment are not synchronized. Creation relies on the first call
		// happening before any concurrent use.
		if (mTPM == null) {
			mTPM = new CPPManager();
		}
		return mTPM;
	}

	/**
	 * 发送一条消息给c++层
	 *
	 * @param name
	 *            消息名称
	 * @param eventParam
	 *            消息参数
	 * @param param
	 *            消息内容
	 */
	
	public void send(String name, String eventParam, String param) {
		// The message name selects the C++ handler. The name, eventParam and param strings are
		// passed unchanged to Cocos2dxHelper.sendMsgToCPlusPlus.
		Cocos2dxHelper.sendMsgToCPlusPlus(name, eventParam, param);
	}

	/**
	 * Compares name against each constant in turn, and only the first match runs. Unknown names,
	 * and the empty sound and ad branches, do nothing. name must be non-null, and the login and
	 * white-list branches also call equals on eventParam. JSON field errors are caught per branch,
	 * but other exceptions propagate to the caller.
	 */
	public void recv(String name, String eventParam, JSONObject param)
			throws Throwable {

		if (name.equals(Third_ThirdPlatformManager_Has_Created_C2J)) {
			isInitCPPManager = true;
			
			// Replies with the Java-side created message before sending any data, so C++ gets the
			// handshake first.
			send(Third_CPPPlarformManager_Has_Created_J2C, "2",
					new JSONObject().toString());
			
			// 初始化后发送登录地址、手机信息到cpp
			sendLoginAddress();
			// Runs after sendLoginAddress, so C++ receives the login address before the phone
			// info.
			sendPhoneInfo();
		} else if (name.equals(Third_RoleInfo_Has_Finished_C2J)) {
			L.d("role data:" + eventParam);

		} else if (name.equals(Third_Log_Debug_C2J)) {
			L.d("debug:" + eventParam);
		} else if (name.equals(Third_Sound_StartRecord)) {

		} else if (name.equals(Third_Sound_StopRecord)) {

		} else if (name.equals(Third_Sound_PlayRecord)) {

		} else if (name.equals(Third_RoleInfo_Sound_C2J)) {
			L.d("debug:" + eventParam);

			// Reads the role from eventParam, not from param. A missing "uuid" key leaves both
			// fields unchanged. A missing "name" key leaves playerUuid updated but playerName not.
			JSONObject json = null;
			try {
				json = new JSONObject(eventParam);

				playerUuid = json.getString("uuid");
				playerName = json.getString("name");

			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else if (name.equals(Third_Recharge_C2J)) {
			
			recharge(eventParam,param);

		} else if (name.equals(Third_PopAd_C2J)) {
			

		} else if (name.equals(Third_NoticeBackBtnEvent_C2J)) {
			// The back button event from C++ exits the game directly.
			MainActivity.exitGame();	

		} else if (name.equals(Third_NoticeReLogin_C2J)) {
			L.d("===from login eventParam:" + eventParam);
			// The first OpenLoginUI passes true and every later one passes false. For example, the
			// first message sees loginCount 0 and passes true, then the count becomes 1, so the
			// second message passes false.
			if (eventParam.equals("OpenLoginUI")) { 
				
				//===处理登录相关事宜
				if(loginCount<=0)
				ThirdLogin.fromOpenLoginUI(true);
				else 
					ThirdLogin.fromOpenLoginUI(false);
				loginCount++;
			} else if (eventParam.equals("CloseLoginUI")) {
				ThirdLogin.fromCloseLoginUI();
				
			} else if (eventParam.equals("ClickLoginBtn")) {
				ThirdLogin.fromClickLoginBtn();
				
			} else if (eventParam.equals("LoginSuccess")) {
				ThirdLogin.fromLoginStatus(true);
				
			} else if (eventParam.equals("LoginFailed")) {
				ThirdLogin.fromLoginStatus(false);
			}

		} else if (name.equals(Third_NoticeGameStatus_C2J)) {
			L.d("==================GameStatus:" + eventParam);
			try {
				// All seven fields must be present, or getInt or getString throws and neither
				// branch below runs. serverName is written here before the eventParam check, so
				// the stored name updates for any game-status event.
				int serverId = param.getInt("serverId");
				serverName = param.getString("serverName");
				String loginId =param.getString("loginId");
				String uuid = param.getString("uuid");
				String roleName = param.getString("roleName");
				int roleLv = param.getInt("roleLv");
				int roleVipLv = param.getInt("roleVipLv");
				L.d("-->>devuser" + param);

				// Only "entryGame" reports the role, as "enterServer". "showLoadResBg" only closes
				// the overlay UI, and any other value just stores serverName.
				if (eventParam.equals("entryGame")) {
					ThirdPay.create().setYijieDataUpdateRole("enterServer",uuid ,roleName,String.valueOf(roleLv),String.valueOf(serverId),serverName,String.valueOf(roleVipLv));
					L.d("-->>devuserroleLv"+roleLv);
				}else if (eventParam.equals("showLoadResBg")) {
					MainActivity.closeOverUi();
				}

			} catch (JSONException e) {

				e.printStackTrace();
			} 
		} else if (name.equals(Third_PlayerStatus_C2J)) {
			L.d("==================GPlayerStatus:" + eventParam);
			try {
				int serverId = param.getInt("serverId");
				// This local copy is read but not passed on. The calls below pass the field, which
				// holds the name from the last game-status message.
				String serverName = param.getString("serverName");
				String loginId =param.getString("loginId");
				String uuid = param.getString("uuid");
				String roleName = param.getString("roleName");
				int roleLv = param.getInt("roleLv");
				int roleVipLv = param.getInt("roleVipLv");

				if (eventParam.equals("upgradeRoleLv")) {
					// Both role events pass numbers as strings. For example, roleLv 12 becomes
					// "12".
					ThirdPay.create().setYijieDataUpdateRole("levelUp",uuid ,roleName,String.valueOf(roleLv),String.valueOf(serverId),this.serverName,String.valueOf(roleVipLv));
				}else if (eventParam.equals("createName")) {
					ThirdPay.create().setYijieDataCreateRole("createrole",uuid ,roleName,String.valueOf(roleLv),String.valueOf(serverId),this.serverName,String.valueOf(roleVipLv));
				}

			} catch (JSONException e) {

				e.printStackTrace();
			} 
		}else if (name.equals(Third_InputWhiteList_C2J)) {
			// 存储本地白名单列表
			Cocos2dxGLSurfaceView.isAllUse = false;
			// The all-use flag and the list are reset before parsing, so each message fully
			// replaces the previous white list.
			Cocos2dxGLSurfaceView.mLocalWhiteList.clear();
			if(eventParam.equals("All")){
				Cocos2dxGLSurfaceView.isAllUse = true;
			}else{
				// Splits the list on "#". For example, "a#b#c" adds three entries. An empty
				// eventParam adds one empty entry.
				String[] entries = eventParam.split("#");
				for (int i = 0; i < entries.length;i++) {
					Cocos2dxGLSurfaceView.mLocalWhiteList.add(entries[i]);
				}
			}
			
			// Both timing keys are optional, and a missing key keeps the previous value. A
			// non-integer value throws JSONException, which skips any assignment not yet made.
			try {
				// 隐藏打开游戏的时间
				if(param.has("hideGameUITime")){
					Cocos2dxGLSurfaceView.hideGameUITime = param.getInt("hideGameUITime");
				}
				//显示打开游戏的时间
				if(param.has("showGameUITime")){
					Cocos2dxGLSurfaceView.showGameUITime = param.getInt("showGameUITime");
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
		}

	}

	public String getResultFromCPP(String name, String eventParam, String param) {
		// The synchronous counterpart to send: C++ computes the answer and it is returned as a
		// string.
		return Cocos2dxHelper.getResultFromCPP(name, eventParam, param);
	}

	public String returnResultToCPP(String name, String eventParam, String param) {
		// Unknown names, Third_Test and Third_Login_UniondId_C2J all return this empty string.
		String result = "";

		if (name.equals(Third_Test)) {

		} else if (name.equals(Third_Install_Apk_Zip_Dir_C2J)) {

			// Returns the filesystem path of the installed APK, taken from the current activity's
			// ApplicationInfo.
			result = SuperTools.getInstance().getCurActivity()
					.getApplicationInfo().sourceDir;

		} else if (name.equals(Third_Install_Apk_Zip_Filter_C2J)) {

			result = "pkm";

		} else if (name.equals(Third_Login_UserName_C2J)) {

			Activity activity = SuperTools.getInstance().getCurActivity();

			// Reads the saved credentials from the private "login_data" preferences. The name and
			// password use the keys "name" and "pw", and each defaults to empty if nothing is
			// saved.
			result = activity.getSharedPreferences("login_data",
					Context.MODE_PRIVATE).getString("name", "");

		} else if (name.equals(Third_Login_UserPassword_C2J)) {

			Activity activity = SuperTools.getInstance().getCurActivity();

			result = activity.getSharedPreferences("login_data",
					Context.MODE_PRIVATE).getString("pw", "");

		} else if (name.equals(Third_Login_UniondId_C2J)) {

		} else if (name.equals(Third_GameRes_Path_C2J)) {
			
			// This branch and the two network branches return directly instead of assigning
			// result.
			return SuperTools.getInstance().getAPKPath();

		} else if (name.equals(Third_APK_Account_C2J)) {
			result = MainActivity.gAccount;
			L.d("==========_APK_Account_C2J");
			
		} else if (name.equals(Third_APK_Password_C2J)) {
			
			result = MainActivity.gPassword;
			
		}else if (name.equals(Third_GetPhoneNetworkType_C2J)) {
			
			// Converts the numeric network type and the connection boolean to strings, such as
			// "true" or "false" for the connection state.
			return String.valueOf(SuperTools.getInstance().getPhoneNetworkType());

		}else if (name.equals(Third_GetPhoneNetworkIsConn_C2J)) {
			
			return String.valueOf(SuperTools.getInstance().getPhoneIsConnected());

		}
		return result;
	}

	public void sendSoundInfoToCpp(String RoomExt, String voiceUrl,
			String readText) {

		try {
			JSONObject json = new JSONObject();
			// Packs the three values into JSON, while eventParam carries voiceUrl on its own. Any
			// failure is logged under RoomExt as the tag instead of being thrown.
			json.put("RoomExt", RoomExt);
			json.put("voiceUrl", voiceUrl);
			json.put("readText", readText);

			send(Third_Sound_URL_TEXT, voiceUrl, json.toString());

		} catch (Exception e) {
			Log.d(RoomExt, "send sendSoundInfoToCpp failed");
		}
	}

	public String getUuid() {
		return playerUuid;
	}
	
	public String getName() {
		return playerName;
	}
	
	public void noticeGameReLogin(){
		send(Third_NoticeReLogin_J2C, "", "");
	}

	public void noticeLoginGame(String uid){
		// Sends the account id with a fixed password value in the JSON that C++ receives for
		// login.
		JSONObject json = new JSONObject();
		try {
			json.put("account", uid);
			json.put("psw", "888888");
			send(Third_NoticeLogin_J2C, "", json.toString());
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	
	private void recharge(String eventParam, JSONObject param){
		// 0. 入参转换
		try {
			// Every key must be present, or the first missing one throws JSONException and no
			// payment starts. Other throwables from setYijieData or run are caught below as well.
			String serverId = param.getString("serverId");
			String loginId =param.getString("loginId");
			String uuid = param.getString("uuid");
			String roleName = param.getString("roleName");
			int roleLv = param.getInt("roleLv");
			String itemId  = param.getString("itemId");
			String itemName  = param.getString("itemName");
			int itemPrice   = param.getInt("itemPrice");
			int itemNum   = param.getInt("itemNum");
			String extraMsg  = param.getString("extraMsg");
			String paymentType  = param.getString("paymentType");
			String unionID = PropertiesData.getInstance().getString("UNION_ID");
			// The statistics data is set before the payment starts, so roleInfo reflects this
			// role when run executes.
			setYijieData("tongji", uuid, roleName, String.valueOf(roleLv),serverId);
			
			// The union id comes from the properties store, not from the C++ parameters.
			ThirdPay.create().run(serverId, loginId, uuid, roleName, roleLv, itemId, itemName,itemPrice,itemNum,extraMsg,paymentType,unionID);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 通知cpp 充值结果
	 * 
	 * */
	
	public void sendRechargeResult(){
		// The message carries no result data. C++ only learns that a recharge finished.
		send(Third_Recharge_J2C, "", "");
	}
	
	public void setLoginBtnStatus(boolean isEnable){
		// eventParam carries the flag as the string "true" or "false".
		send(Third_OperateLoginBtn_J2C, String.valueOf(isEnable), "");
		
	}
	
	/**
	 * 发送登录服务器地址到cpp
	 * 
	 * */
	public void sendLoginAddress(){
		// Both values are sent as strings from the properties store, under the JSON keys "IP" and
		// "Port".
		String ip = PropertiesData.getInstance().getString("LOGIN_SERVER_IP");
		String port = PropertiesData.getInstance().getString("LOGIN_SERVER_PORT");
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("IP", ip);
			json.put("Port", port);
			send(Third_SetLoginServiceAddress_J2C, "", json.toString());
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	
	}
	
	
	public void sendPhoneInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("MODEL", SuperTools.getInstance().getModel());
			json.put("IMEI", SuperTools.getInstance().getIMEI());
			// UNION_ID must be an integer string. Otherwise Integer.valueOf throws
			// NumberFormatException, which the JSONException catch below does not handle.
			json.put("UnionId", Integer.valueOf(PropertiesData.getInstance().getString("UNION_ID")));
			// The library and resource versions are read from local files by name, next to the APK
			// version code and name.
			String clientVersion_lib = SuperTools.getInstance().readLocalFile("clientVersion_lib");
			String clientVersion_res = SuperTools.getInstance().readLocalFile("clientVersion_res");
			json.put("LibVersion", clientVersion_lib);
			json.put("ResVersion", clientVersion_res);
			json.put("APKVersionCode", SuperTools.getInstance().getVersionCode());
			json.put("APKVersionName", SuperTools.getInstance().getVersionName());
			json.put("isThirdLogin", true);//\u662f\u5426\u8d70\u7684\u7b2c\u4e09\u65b9\u767b\u9646
			json.put("isShowUILoginBtn", false);//\u6e38\u620f\u5185\u7684UI\u662f\u5426\u5df2\u7ecf\u663e\u793a\u4e86\u767b\u9646\u6309\u94ae
			
			L.d("=====eventJson:" + json.toString());
			send(Third_SavePhoneInfo_J2C, "", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public void setPlayBgSound(boolean isPlaying){
		String playing;
		if (isPlaying) {
			playing = "true";
			
		} else {
			playing = "false";
		}
		// Sends through the singleton rather than this instance, with the flag as the string
		// "true" or "false".
		getInstance().send(Third_Set_BackSound_C2J, playing, "");
	}

	
	/**
	 * 设置易接sdk所需要的信息
	 * 
	 * @param roleID
	 *            角色id
	 * @param roleName
	 *            角色名称
	 * @param roleLevel
	 *            角色级别
	 * @param partitionID
	 *            分区id
	 */
	public void setYijieData( String state,String roleID, String roleName,
			String roleLevel, String partitionID) throws Throwable {
		L.d("--setYijieData()-->>"+roleID+","+roleName+","+roleLevel+","+partitionID+",,");

		// Replaces null or placeholder inputs with fixed defaults so the role info is always
		// populated. For example, roleID "0" becomes "1111", an empty roleName becomes
		// "nonononono_roleName", and roleLevel or partitionID "0" becomes "1". The state argument
		// is only ignored here.
		if (roleID == null || roleID.equals("0")) {
			roleID = "1111";
		}
		if (roleName == null || roleName.equals("")) {
			roleName = "nonononono_roleName";
		}

		if (roleLevel == null || roleLevel.equals("0")) {
			roleLevel = "1";
		}

		if (partitionID == null || partitionID.equals("0")) {
			partitionID = "1";
		}
		
		// A new GameRoleInfo replaces roleInfo on every call. Readers of the public field see
		// only the latest role.
		roleInfo = new GameRoleInfo();// 游戏角色信息
		
		roleInfo.setGameRoleID(roleID);// 游戏角色ID
		
		roleInfo.setGameUserLevel(roleLevel);//游戏角色级别
		roleInfo.setGameRoleName(roleName);//游戏角色
		
		roleInfo.setServerID(partitionID);//角色当前游戏服务器ID
		// The server name comes from the last game-status message and is null if none has arrived.
		roleInfo.setServerName(serverName);//游戏服务器名称
	
	}
}
