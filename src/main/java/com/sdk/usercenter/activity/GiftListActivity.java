/*
 * Shows the gifts offered for the running app, with its name and icon and a count of gifts that
 * can still be claimed. getGiftList asks GiftManager for a JSON array, parses each entry into a
 * GiftInfo added to giftData, and counts the claimable ones. The outcome is posted to mHandler,
 * which puts a new GiftListAdapter on the list or shows a toast. gift_count and unreceivedCount
 * are static so that GiftListAdapter can lower the count and redraw the text after a claim. Any
 * activity result clears the list and loads it again.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.usercenter.info.GiftInfo;
import com.sdk.yijie.sdk.GameIconCache;
import com.sdk.yijie.sdk.GiftManager;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class GiftListActivity extends Activity{
    private final int GET_GIFT_LIST_SUCCESS = 0;
    private final int GET_GIFT_LIST_ERROR = 1;
    private final int NETWORK_ERROR = 2;
    private ImageView app_icon;
    private TextView app_name;
    public static TextView gift_count;
    /**
     * This is the number of gifts not yet claimed that still have stock. getGiftList resets and
     * fills it, and GiftListAdapter decrements it after a successful claim.
     */
    public static int unreceivedCount;
    ListView giftList;
    /**
     * The same list object is handed to every adapter made here. This class fills and clears it,
     * and the adapters read it and update its items.
     */
    ArrayList giftData = new ArrayList();

    protected int getResourceId(String name) {
        return ResourceUtil.getViewId(this,name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this
                , ResourceUtil.getLayoutId(this, "snowfish_gift_list"), null);
        setContentView(view);
        ResourceUtil.findView(this, view ,"title_bar").setOnClickListener(new SafeClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        gift_count = ResourceUtil.findView(this, view ,"gift_count");
        // The count shows zero until the list arrives.
        gift_count.setText(String.format(ResourceUtil
                .getStringValue(this,  "sf_gift_count"),0 ));
        app_name = ResourceUtil.findView(this, view ,"app_name");
        app_name.setText(SdkUtils.getApkName(this));

        app_icon = ResourceUtil.findView(this, view ,"app_icon");
        app_icon.setImageDrawable(SdkUtils.getApkIcon(this));

        // An adapter over the still-empty list is attached first, so the list view has one before
        // any data comes back.
        GiftListAdapter listAdapter = new GiftListAdapter(this, giftData);
        giftList = ResourceUtil.findView(this, view ,"gift_list");
        giftList.setAdapter(listAdapter);
        getGiftList();
    }

    /**
     * This handler runs on the main looper because it is created during construction, so the
     * GiftManager callback posts here instead of updating views itself.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GET_GIFT_LIST_SUCCESS) {
                // An empty parsed array hides the list and leaves the count as it was. A filled
                // one replaces the adapter and shows unreceivedCount.
                if(giftData.size() == 0){
                    giftList.setVisibility(View.INVISIBLE);
                }else {
                    giftList.setVisibility(View.VISIBLE);
                    GiftListAdapter listAdapter = new GiftListAdapter(GiftListActivity.this, giftData);
                    giftList.setAdapter(listAdapter);
                    gift_count.setText(String.format(ResourceUtil
                            .getStringValue(GiftListActivity.this, "sf_gift_count"), unreceivedCount));
                }
            } else if (msg.what == NETWORK_ERROR){
                Toast.makeText(getApplicationContext(), ResourceUtil.getStringValue(GiftListActivity.this
                        , "sf_network_error"), Toast.LENGTH_LONG).show();
            } else {
                // Any code other than success or network error ends up here and is shown as a
                // toast; a null or empty message falls back to the default text.
                String info = (String) msg.obj;
                if (info == null || info.isEmpty()){
                    info = ResourceUtil.getStringValue(GiftListActivity.this, "sf_receive_info");
                }
                Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
            }
        }
    };

    public void getGiftList() {
        // The count is reset before each load. giftData is not cleared here, so onActivityResult
        // clears it first to avoid adding the same gifts twice.
        unreceivedCount = 0;
        GiftManager.getInstance().getGiftInfo(this, new YJInfoListener() {
            @Override
            public void onCallBack(int code, String data) {
                if (code == 0){
                    // A successful but empty reply hides the list directly and posts no message.
                    if (data.isEmpty()){
                        giftList.setVisibility(View.INVISIBLE);
                    }else {
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                GiftInfo giftInfo = new GiftInfo();
                                // Each key is read only if it is present, so missing keys leave
                                // the GiftInfo defaults. A present key with an unreadable value
                                // throws, and the whole load reports GET_GIFT_LIST_ERROR, while
                                // the entries parsed before it stay in giftData.
                                if (jsonObject.has("isget")){
                                    giftInfo.setIsget(jsonObject.getInt("isget"));
                                }
                                if (jsonObject.has("giftid")){
                                    giftInfo.setGiftid(jsonObject.getLong("giftid"));
                                }
                                if (jsonObject.has("gameid")){
                                    giftInfo.setGameid(jsonObject.getLong("gameid"));
                                }
                                if (jsonObject.has("giftname")){
                                    giftInfo.setGiftname(jsonObject.getString("giftname"));
                                }
                                if (jsonObject.has("content")){
                                    giftInfo.setContent(jsonObject.getString("content"));
                                }
                                if (jsonObject.has("icon")){
                                    giftInfo.setIconUrl(jsonObject.getString("icon"));
                                }
                                if (jsonObject.has("total")){
                                    giftInfo.setTotal(jsonObject.getLong("total"));
                                }
                                if (jsonObject.has("remain")){
                                    giftInfo.setRemain(jsonObject.getLong("remain"));
                                }
                                if (jsonObject.has("starttime")){
                                    giftInfo.setStarttime(jsonObject.getString("starttime"));
                                }
                                if (jsonObject.has("endtime")){
                                    giftInfo.setEndtime(jsonObject.getString("endtime"));
                                }
                                if (jsonObject.has("code")){
                                    giftInfo.setCode(jsonObject.getString("code"));
                                }

                                // For example, entries {isget 0, remain 5}, {isget 1, remain 3}
                                // and {isget 0, remain 0} give a count of 1; only the first is
                                // still claimable.
                                if (giftInfo.getIsget() == 0 && giftInfo.getRemain() > 0){
                                    unreceivedCount++;
                                }
                                giftData.add(giftInfo);
                            }
                            sendMsg(GET_GIFT_LIST_SUCCESS,"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendMsg(GET_GIFT_LIST_ERROR, "");
                        }
                    }
                }else if (code == YJResultData.NETWORK_ERROR){
                    sendMsg(NETWORK_ERROR,"");
                }else{
                    // The server text is passed on, and mHandler shows sf_receive_info instead if
                    // the text is empty.
                    sendMsg(GET_GIFT_LIST_ERROR,data);
                }
            }
        });
    }

    final void sendMsg(int what, Object data)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // This reloads after any request or result code.
         giftData.clear();
         getGiftList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cached icons are removed only on the back key, not when the title bar closes the window.
        GameIconCache.deleteIcon(getApplicationContext());
    }
}
