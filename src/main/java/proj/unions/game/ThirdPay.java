/*
 * Passes game purchase and role data to the Sdk. run parses the string ids, builds an order id
 * from them, fills an OrderInfo and hands it to Payment together with the role info held by
 * CPPManager. The two setYijieData methods replace missing role fields with placeholders and
 * report them through User.setGameRoleInfo; they differ only in the create flag. Call create
 * first, because it stores the activity that every call uses in the static mActivity.
 */
package proj.unions.game;

import android.app.Activity;

import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.L;
import proj.unions.general.OrderIdCreator;
import proj.unions.general.SuperTools;

public class ThirdPay {
	
	// 支付信息(Inside_Param)
	private int goodsId;
	private String goodsName;
	private int goodsPrice;
	private int goodsNum;
	private String extraMsg;
	
	private String nickName;
	private int level;
	
	private String cId;
	private int serverId;
	private int loginId;
	/**
	 * Held as long because run parses it with Long.parseLong.
	 */
	private long uuid;
	private int unionId;
	private String orderId;
	
	// INNER
	private static Activity mActivity;
	
	// static constructor------------------
	public static ThirdPay create(){
		mActivity = SuperTools.getInstance().getCurActivity();
		return new ThirdPay();
	}
	
	
	/** in_Outside**/
	public void run(
			/* 角色信息 */ 
			String serverId,
			String loginId,  
			String uuid,  
			String nickName,   
			int level,
			/* 商品信息 */
			String goodsId,
			String goodsName,
			int goodsPrice,
			int goodsNum,
			String extraMsg,
			/* YijieData */
			String paymentType,
			String unionId){
		// parseInt and parseLong throw NumberFormatException for null or non-numeric text, so bad
		// ids abort before any order is built.
		this.serverId = Integer.parseInt(serverId);
		this.loginId = Integer.parseInt(loginId);
		this.uuid = Long.parseLong(uuid);
		this.goodsId = Integer.parseInt(goodsId);
		this.goodsName = goodsName;
		this.goodsPrice = goodsPrice; 	/** 充值额度***/
		this.goodsNum = goodsNum;
		this.extraMsg = extraMsg;
		this.nickName = nickName;
		this.level = level;
		this.unionId = Integer.parseInt(unionId);
		
		L.d("--run()-->serverId="+this.serverId+",uuid="+this.uuid+",goodsId="
				+this.goodsId+",goodsName="+this.goodsName+",goodsNum="+this.goodsNum+",extraMsg="
				+this.extraMsg+",roleName"+nickName+",level="+level);
		//--------------------------------------------------------------------
		L.d("=========paychadserverId = "+this.serverId+"loginId = "+this.loginId +"uuid = "+this.uuid+
				"goodsId = "+this.goodsId+"itemNum = "+this.goodsNum);
		// 订单号
		String orderId = OrderIdCreator.createOrderId(
						this.serverId,
						this.loginId,
						this.uuid,
						this.unionId,
						this.goodsId,
						this.goodsNum);
        
         //---------------------必须参数-------------------------------------------------------
    	OrderInfo info = new OrderInfo();
    	info.setCpOrderID(orderId);		// 订单号（必须)
    	info.setGoodsName(this.goodsName);
    	info.setCount(this.goodsNum);			// 购买数量(必须)
    	info.setAmount(this.goodsPrice);			// 支付金额(必须)
    	// The Sdk goods id gets extraMsg; the parsed goodsId is used only in the order id.
    	info.setGoodsID(this.extraMsg);
    	//---------------------选传参数-------------------------------------------------------
    	info.setExtrasParams("extra_paras");

		// The role info is whatever CPPManager last stored in roleInfo, and the activity is the
		// one captured by create.
		Payment.getInstance().pay(mActivity, info,CPPManager.getInstance().roleInfo);
		

	}
	
	//---------------------透传参数： 游戏角色信息(Data)-----------------------
	/**
	 * 上报游戏角色信息（更新角色）
	 * @throws Throwable 
	 */
	public void setYijieDataUpdateRole(/* YijieData */
			String state,
			String roleId,
			String roleName,
			String roleLevel,
			String zoneId,
			String zoneName,
			String vipLevel) throws Throwable{
		L.d("--setYijieData()-->>"+roleId+","+roleName+","+roleLevel+","+zoneId+","+zoneName+","+vipLevel);
		// Placeholders replace null or zero values; a zoneId of "0" becomes "1".
		if (roleId == null || roleId.equals("0")) roleId = "1111";
		if (roleName == null || roleName.equals("")) roleName = "nonononono_roleName";
		if (roleLevel == null || roleLevel.equals("0")) roleLevel = "1";
		// A null zoneId is passed through unchanged, unlike the other fields.
		if (zoneId != null){
			if (zoneId.equals("0")) zoneId = "1";
		}
		if (zoneName == null || zoneName.equals("")) zoneName = "nonononon_zoneName";
		if (vipLevel == null || vipLevel.equals("0")) vipLevel = "1";
		
		// Current time in whole seconds, for example 1700000000123 ms becomes "1700000000".
		String timeCreate = String.valueOf(System.currentTimeMillis()/1000); 
		// 上报信息
		GameRoleInfo gameRoleInfo = new GameRoleInfo();//创建GameRoleInfo对象
		gameRoleInfo.setGameRoleID(roleId);//设置角色ID
		gameRoleInfo.setGameUserLevel(roleLevel);//设置用户游戏等级
		gameRoleInfo.setGameRoleName(roleName);//设置角色名称(必须)
		gameRoleInfo.setServerID(zoneId);
		gameRoleInfo.setServerName(zoneName);//设置区服名(必须)
		gameRoleInfo.setVipLevel(vipLevel);//设置vip等级
		gameRoleInfo.setRoleCreateTime(timeCreate);//设置游戏角色创建时间
		gameRoleInfo.setPartyName("无");//设置帮派
		User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);//true代表创建角色； false，更新角色信息
	}
	
	/**
	 * Same placeholder handling and report as setYijieDataUpdateRole, except that the final flag
	 * is true, which marks a newly created role.
	 */
	public void setYijieDataCreateRole(/* YijieData */
			String state,
			String roleId,
			String roleName,
			String roleLevel,
			String zoneId,
			String zoneName,
			String vipLevel) throws Throwable{
		L.d("--setYijieData()-->>"+roleId+","+roleName+","+roleLevel+","+zoneId+","+zoneName+","+vipLevel);
		if (roleId == null || roleId.equals("0")) roleId = "1111";
		if (roleName == null || roleName.equals("")) roleName = "nonononono_roleName";
		if (roleLevel == null || roleLevel.equals("0")) roleLevel = "1";
		if (zoneId != null){
			if (zoneId.equals("0")) zoneId = "1";
		}
		if (zoneName == null || zoneName.equals("")) zoneName = "nonononon_zoneName";
		if (vipLevel == null || vipLevel.equals("0")) vipLevel = "1";
		
		// The creation time is the moment of this report, in whole seconds.
		String timeCreate = String.valueOf(System.currentTimeMillis()/1000); 
		// 上报信息
		GameRoleInfo gameRoleInfo = new GameRoleInfo();//创建GameRoleInfo对象
		gameRoleInfo.setGameRoleID(roleId);//设置角色ID
		gameRoleInfo.setGameUserLevel(roleLevel);//设置用户游戏等级
		gameRoleInfo.setGameRoleName(roleName);//设置角色名称(必须)
		gameRoleInfo.setServerID(zoneId);
		gameRoleInfo.setServerName(zoneName);//设置区服名(必须)
		gameRoleInfo.setVipLevel(vipLevel);//设置vip等级
		gameRoleInfo.setRoleCreateTime(timeCreate);//设置游戏角色创建时间
		gameRoleInfo.setPartyName("无");//设置帮派
		User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, true);//true代表创建角色； false，更新角色信息
	}

	
	
	
	
	
}
