/*
 * Mutable holder for one purchase request: product name, amount, pass-through string, order id and
 * callback URL. The fields are public and can also be reached through getters and setters, where
 * getMoney and setMoney map to productPrice. String fields start empty and the amount starts at
 * zero.
 */
package com.sdk.helper;

public class YJPayInfo
{
	public String productName = "";// 道具名称
	public long productPrice = 0;// 道具金额
	public String callbackInfo = "";// 透传参数
	public String orderid="";
	public String callbackURL="";
	
	public String getProductName()
	{
		return this.productName;
	}

	public long getMoney()
	{
		return this.productPrice;
	}

	public String getCallBackInfo()
	{
		return this.callbackInfo;
	}

	public String getOrderId()
	{
		return this.orderid;
	}

	public String getCallbackURL()
	{
		return this.callbackURL;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public void setMoney(long productPrice)
	{
		this.productPrice = productPrice;
	}

	public void setCallBackInfo(String callbackInfo)
	{
		this.callbackInfo = callbackInfo;
	}

	public void setOrderId(String orderid)
	{
		this.orderid = orderid;
	}

	public void setCallbackURL(String callbackURL)
	{
		this.callbackURL = callbackURL;
	}
}
