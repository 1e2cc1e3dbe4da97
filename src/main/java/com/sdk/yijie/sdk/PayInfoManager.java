package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.helper.YJInfoListener;
import com.sdk.pay.PayType;
import com.sdk.pay.channel.WXConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息管理器
 * 管理支付信息
 */
public class PayInfoManager {
    /**
     * Filled by PayInfoCallback and cleared at the start of each requestPayInfo.
     */
    public ArrayList<RedEnvelope> redEnvelopes = new ArrayList<RedEnvelope>();
    private static PayInfoManager instance;

    public static synchronized PayInfoManager getInstance() {
        if (instance == null) {
            instance = new PayInfoManager();
        }
        return instance;
    }

    /**
     * 获取支付参数
     * <p>
     * 0: 成功
     * 4: 获取支付参数失败;
     * 10: 网络错误
     */
    public void requestPayInfo(Activity activity, YJInfoListener yjInfoListener) {
        // Resets the selection and the list before sending, so entries from an earlier response
        // never mix with the new one.
        PayState.setSelectedRedEnvelope(0L);
        this.redEnvelopes.clear();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeString("");
        new PacketSender().sendRequest(activity, 6, false, requestBuilder, Codes.Code43, Codes.Code44, new PayInfoCallback(this, yjInfoListener));
    }

    /**
     * Sends the selected red envelope as a 32-bit int; PayParamsCallback stores the new pay split.
     */
    public void requestPayRecords(Activity activity, YJInfoListener yjInfoListener) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeInt((int) PayState.getSelectedRedEnvelope());
        new PacketSender().sendRequest(activity, 6, false, requestBuilder, Codes.Code106, Codes.Code107, new PayParamsCallback(this, yjInfoListener));
    }

    /**
     * Input is a JSON array of objects with "paytype" and "payparam", where payparam is itself a
     * JSON string. Only ALIPAY_APP and WX_PLUGIN entries are applied, and missing keys keep the
     * earlier config values.
     */
    final void parsePayParams(String str) {
        try {
            // Declared outside the loop, so an item without "paytype" reuses the type of the item
            // before it.
            int payType = 0;
            JSONArray payArray = new JSONArray(str);
            for (int i = 0; i < payArray.length(); i++) {
                JSONObject item = payArray.getJSONObject(i);
                if (item.has("paytype")) {
                    payType = item.getInt("paytype");
                }
                String payParam = null;
                if (item.has("payparam")) {
                    payParam = item.getString("payparam");
                }
                // An item with a null or empty payparam is skipped.
                if (payParam != null && !payParam.isEmpty()) {
                    JSONObject params = new JSONObject(payParam);
                    if (payType == PayType.ALIPAY_APP) {
                        if (params.has("partner")) {
                            AliPayConfig.partner = params.getString("partner");
                        }
                        if (params.has("seller")) {
                            AliPayConfig.seller = params.getString("seller");
                        }
                        if (params.has("rsaprivate")) {
                            AliPayConfig.rsaPrivate = params.getString("rsaprivate");
                        }
                        if (params.has("rsapublic")) {
                            AliPayConfig.rsaPublic = params.getString("rsapublic");
                        }
                        if (params.has("callbackurl")) {
                            AliPayConfig.callbackUrl = params.getString("callbackurl");
                        }
                    } else if (payType == PayType.WX_PLUGIN) {
                        if (params.has("mchid")) {
                            WXConfig.MCHID = params.getString("mchid");
                        }
                        if (params.has("appid")) {
                            WXConfig.APPID = params.getString("appid");
                        }
                        if (params.has("appkey")) {
                            WXConfig.APP_SECRET = params.getString("appkey");
                        }
                        if (params.has("apikey")) {
                            WXConfig.APIKEY = params.getString("apikey");
                        }
                        if (params.has("callbackurl")) {
                            WXConfig.NOTIFY_URL = params.getString("callbackurl");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error abandons the remaining items; values set by earlier items are kept.
            e.printStackTrace();
        }
    }

    /**
     * Each key is optional and a missing key keeps the current static value; on a JSON error, keys
     * already read stay set.
     */
    final void parseCurrencyInfo(String jsonStr) {
        try {
            JSONObject currency = new JSONObject(jsonStr);
            if (currency.has("currencyName")) {
                CurrencyManager.currencyName = currency.getString("currencyName");
            }
            if (currency.has("currencyBalance")) {
                CurrencyManager.currencyBalance = currency.getLong("currencyBalance");
            }
            if (currency.has("payRate")) {
                CurrencyManager.payRate = currency.getInt("payRate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付记录请求
     */
    public void requestPayOrder(Activity activity, int servicetype, int payType, YJInfoListener yjInfoListener) {

        // Body is two shorts, service type and pay type, then a byte that is 1 when PayState is
        // enabled; PayRecordCallback handles the reply.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.writeShort(servicetype);
        requestBuilder.writeShort(payType);
        int param;
        if (PayState.isEnabled()) {
            param = 1;
        } else {
            param = 0;
        }
        requestBuilder.writeByte(param);
        new PacketSender().sendRequest(activity, 2, false, requestBuilder, Codes.Code45, Codes.Code46, new PayRecordCallback(this, yjInfoListener));
    }
}
