package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.helper.YJInfoListener;
import com.sdk.pay.channel.WXfg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息管理器
 * 管理支付信息
 */
public class PayInfoManager {
    public ArrayList<SessionData> redEnvelopes = new ArrayList<SessionData>();
    private static PayInfoManager yjPayInfoManager;

    public static synchronized PayInfoManager getInstance() {
        if (PayInfoManager.yjPayInfoManager == null) {
            PayInfoManager.yjPayInfoManager = new PayInfoManager();
        }
        return PayInfoManager.yjPayInfoManager;
    }

    /**
     * 获取支付参数
     * <p>
     * 0: 成功
     * 4: 获取支付参数失败;
     * 10: 网络错误
     */
    public void requestPayInfo(Activity activity, YJInfoListener yjInfoListener) {
        PayState.setSelectedRedEnvelope(0L);
        this.redEnvelopes.clear();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeString("");
        new PacketSender().sendRequest(activity, 6, false, requestBuilder, Codes.Code43, Codes.Code44, new PayInfoCallback(this, yjInfoListener));
    }

    public void requestPayRecords(Activity activity, YJInfoListener yjInfoListener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeInt((int) PayState.getSelectedRedEnvelope());
        new PacketSender().sendRequest(activity, 6, false, requestBuilder, Codes.Code106, Codes.Code107, new PayParamsCallback(this, yjInfoListener));
    }

    final void parsePayParams(String str) {
        try {
            int payType = 0;
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject.has("paytype")) {
                    payType = jSONObject.getInt("paytype");
                }
                String payParam = null;
                if (jSONObject.has("payparam")) {
                    payParam = jSONObject.getString("payparam");
                }
                if (payParam != null && !payParam.isEmpty()) {
                    JSONObject jSONObject2 = new JSONObject(payParam);
                    if (payType == 8) {
                        if (jSONObject2.has("partner")) {
                            AliPayConfig.partner = jSONObject2.getString("partner");
                        }
                        if (jSONObject2.has("seller")) {
                            AliPayConfig.seller = jSONObject2.getString("seller");
                        }
                        if (jSONObject2.has("rsaprivate")) {
                            AliPayConfig.rsaPrivate = jSONObject2.getString("rsaprivate");
                        }
                        if (jSONObject2.has("rsapublic")) {
                            AliPayConfig.rsaPublic = jSONObject2.getString("rsapublic");
                        }
                        if (jSONObject2.has("callbackurl")) {
                            AliPayConfig.callbackUrl = jSONObject2.getString("callbackurl");
                        }
                    } else if (payType == 16) {
                        if (jSONObject2.has("mchid")) {
                            WXfg.MCHID = jSONObject2.getString("mchid");
                        }
                        if (jSONObject2.has("appid")) {
                            WXfg.APPID = jSONObject2.getString("appid");
                        }
                        if (jSONObject2.has("appkey")) {
                            WXfg.APP_SECRET = jSONObject2.getString("appkey");
                        }
                        if (jSONObject2.has("apikey")) {
                            WXfg.APIKEY = jSONObject2.getString("apikey");
                        }
                        if (jSONObject2.has("callbackurl")) {
                            WXfg.NOTIFY_URL = jSONObject2.getString("callbackurl");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void parseCurrencyInfo(String jsonStr) {
        try {
            JSONObject jSONObject = new JSONObject(jsonStr);
            if (jSONObject.has("currencyName")) {
                CurrencyManager.currencyName = jSONObject.getString("currencyName");
            }
            if (jSONObject.has("currencyBalance")) {
                CurrencyManager.currencyBalance = jSONObject.getLong("currencyBalance");
            }
            if (jSONObject.has("payRate")) {
                CurrencyManager.payRate = jSONObject.getInt("payRate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付记录请求
     */
    public void requestPayOrder(Activity activity, int servicetype, int payType, YJInfoListener yjInfoListener) {

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeByte(servicetype);
        requestBuilder.writeByte(payType);
        int param;
        if (PayState.isEnabled()) {
            param = 1;
        } else {
            param = 0;
        }
        requestBuilder.writeShort(param);
        new PacketSender().sendRequest(activity, 2, false, requestBuilder, Codes.Code45, Codes.Code46, new PayRecordCallback(this, yjInfoListener));
    }
}
