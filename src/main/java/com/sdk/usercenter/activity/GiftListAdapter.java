/*
 * Builds one row per GiftInfo in the shared list, labels the row's button by the gift's state, and
 * handles a claim. Claiming an unclaimed gift with stock calls GiftManager.updateGiftState. On
 * success the callback marks the gift as claimed, stores the returned code, lowers
 * GiftListActivity's static count, and posts the position to mHandler, which opens
 * GiftDetailDialog for that gift. Closing the dialog calls notifyDataSetChanged, so the rows are
 * rebuilt with the new state.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.usercenter.info.GiftInfo;
import com.sdk.yijie.sdk.GiftDetailDialog;
import com.sdk.yijie.sdk.GiftManager;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SafeClickListener;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter
{
    Context context;
    ArrayList giftData = new ArrayList();
    /**
     * This holds only the button of the row built most recently; the listeners use position, not
     * this field.
     */
    private Button btn_receive;
    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUEST_FAIL = 1;
    private static final int NETWORK_ERROR = 2;

    public GiftListAdapter(Context context, ArrayList giftData) {
        this.context = context;
        this.giftData = giftData;
    }

    @Override
    public int getCount() {
        return giftData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each row starts from the layout's default button before
        // the checks below.
        View view = View.inflate(context, ResourceUtil
                .getLayoutId(context, "snowfish_gift_list_item"), null);

        TextView gift_name = ResourceUtil.findView(context, view, "gift_name");
        gift_name.setText(((GiftInfo)giftData.get(position)).getGiftname());

        TextView gift_content = ResourceUtil.findView(context, view, "gift_content");
        gift_content.setText(((GiftInfo)giftData.get(position)).getContent());

        btn_receive = ResourceUtil.findView(context, view, "btn_receive");
        // Gifts with no stock that are unclaimed show sf_receive_out, and claimed gifts (isget 1)
        // show sf_gift_code. An unclaimed gift with stock keeps the layout's default label. At
        // most one branch matches, because the two tests need different isget values.
        if (((GiftInfo)giftData.get(position)).getRemain() == 0 && ((GiftInfo)giftData.get(position)).getIsget()==0){
            btn_receive.setText(ResourceUtil.getStringValue(context, "sf_receive_out"));
            btn_receive.setTextColor(Color.parseColor("#4c4c4c"));
            btn_receive.setBackground(ResourceUtil.getDrawable(context, "sf_gift_receive"));
        }
        if (((GiftInfo)giftData.get(position)).getIsget()==1){
            btn_receive.setText(ResourceUtil.getStringValue(context, "sf_gift_code"));
            btn_receive.setTextColor(Color.parseColor("#4c4c4c"));
            btn_receive.setBackground(ResourceUtil.getDrawable(context, "sf_gift_receive"));
        }
        btn_receive.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tap rules: a claimed gift opens its detail dialog; a gift with remain 0 shows a
                // toast; an unclaimed gift with stock sends the claim. Any other isget value with
                // stock does nothing.
                if (((GiftInfo) giftData.get(position)).getIsget() == 1){
                    getGiftDialog((GiftInfo) giftData.get(position));
                }else {
                    if (((GiftInfo) giftData.get(position)).getRemain() == 0){
                        Toast.makeText(context, ResourceUtil.getStringValue(context
                                ,"sf_receive_gift_out"), Toast.LENGTH_LONG).show();
                    }else{
                        if (((GiftInfo) giftData.get(position)).getIsget() == 0) {
                            GiftManager.getInstance().updateGiftState((Activity) context, ((GiftInfo) giftData.get(position)).getGiftid()
                                    , new YJInfoListener() {
                                @Override
                                public void onCallBack(int code, String data) {
                                    if (code == 0) {
                                        ((GiftInfo) giftData.get(position)).setIsget(1);
                                        ((GiftInfo) giftData.get(position)).setCode(data);
                                        // The item is updated before the message is posted, so the
                                        // dialog opened by mHandler already sees isget 1 and the
                                        // new code.
                                        GiftListActivity.unreceivedCount --;
                                        GiftListActivity.gift_count.setText(String.format(ResourceUtil
                                                .getStringValue(context, "sf_gift_count"),
                                                GiftListActivity.unreceivedCount));
                                        sendMessage(REQUEST_SUCCESS, position);
                                    } else if(code == YJResultData.NETWORK_ERROR){
                                        sendMessage(NETWORK_ERROR,
                                                ResourceUtil.getStringValue(context, "sf_network_error"));
                                    }else {
                                        sendMessage(REQUEST_FAIL,
                                                ResourceUtil.getStringValue(context, "sf_receive_fail"));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        return view;
    }

    final void getGiftDialog(GiftInfo giftInfo){
        GiftDetailDialog giftDetailDialog = new GiftDetailDialog(this.context, giftInfo);
        // context is cast to Activity, so this adapter must be built with an Activity, as
        // GiftListActivity does.
        giftDetailDialog.setOwnerActivity((Activity) context);
        giftDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //刷新listview
                notifyDataSetChanged();
            }
        });
        giftDetailDialog.show();
    }

    final void sendMessage(int what, Object data)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // msg.obj carries the row position as an Integer, which is used to look the
                    // gift up again in giftData.
                    getGiftDialog((GiftInfo) giftData.get((Integer) msg.obj));
                    break;
                case REQUEST_FAIL:
                    // The handler shows a fixed text here and ignores the text passed in msg.obj.
                    Toast.makeText(context, ResourceUtil.getStringValue(context,"sf_receive_fail")
                            , Toast.LENGTH_LONG).show();
                    break;
                case NETWORK_ERROR:
                    Toast.makeText(context, ResourceUtil.getStringValue(context
                            ,"sf_network_error"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
