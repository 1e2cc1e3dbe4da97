/*
 * Shows red envelope rows with amount, minimum order, expiry date and a claim button, and sends
 * the claim request for a row. A claim state of 1 leaves the button active, while 0 draws it as
 * claimed and disabled. A tap on an active button calls updateRedEnvelopeState, which on success
 * sets the row's state to 0, lowers UserCenterActivity.unreceivedRedCount and rewrites
 * RedPacketListActivity's static count view. Every outcome is posted to mHandler, which redraws
 * the list or shows a toast.
 */
package com.sdk.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.yijie.sdk.Codes;
import com.sdk.yijie.sdk.PacketSender;
import com.sdk.yijie.sdk.RequestBuilder;
import com.sdk.yijie.sdk.ResponseCallback;
import com.sdk.yijie.sdk.ResponseWrapper;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.RedEnvelope;
import com.sdk.yijie.sdk.Logger;
import com.sdk.yijie.sdk.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedPacketAdapter extends BaseAdapter {
	Context context;
	Button btn_receive;
	/**
	 * Replaced by the constructor argument, so rows and their claim states are shared with the
	 * caller's list.
	 */
	ArrayList redData = new ArrayList();
	
	public RedPacketAdapter(Context context, ArrayList redData) {
		this.context = context;
		this.redData = redData;
	}

	@Override
	public int getCount() {
		return redData.size();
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
		RedEnvelope data = (RedEnvelope) redData.get(position);
		View convert = View.inflate(context, ResourceUtil.getLayoutId(context, "snowfish_redpacket_list_item"), null);
		
		TextView red_amount = ResourceUtil.findView(context, convert, "red_amount");
		// Amounts are held in cents and shown after division by 100.
		red_amount.setText(String.valueOf(data.getAmount()/100));
		
		TextView red_condition = ResourceUtil.findView(context, convert, "red_condition");
		red_condition.setText(String.format(ResourceUtil.getStringValue(context, "sf_red_envelope_condition"), data.getMinOrderAmount()/100));
		
		TextView red_time = ResourceUtil.findView(context, convert, "red_time");
		// The expiry value is formatted as a date, so it is an epoch time in milliseconds.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(data.getExpireTime());
		red_time.setText(String.format(ResourceUtil.getStringValue(context, "sf_red_envelope_outdate"), date));
		
		// This field holds the button of the view built last until a tap sets it to the button of
		// the row being claimed.
		btn_receive = ResourceUtil.findView(context, convert, "btn_receive");
		btn_receive.setOnClickListener(new SafeClickListener(){
			public void onNoDoubleClick(View v){
				btn_receive = (Button) v;
				// The state is read again at tap time, so a row already claimed sends no second
				// request.
				if(((RedEnvelope) redData.get(position)).getClaimState() == 1)
					updateRedEnvelopeState(context, position, ((RedEnvelope) redData.get(position)).getId());
			}
		});
		// Claimed rows get the grey, disabled look; the else branch enables rows whose state is
		// not 0.
		if(((RedEnvelope) redData.get(position)).getClaimState() == 0){
			btn_receive.setText(ResourceUtil.getStringValue(context, "sf_receive_ok"));
			btn_receive.setTextColor(Color.parseColor("#c1c1c1"));
			btn_receive.setBackground(null);
			btn_receive.setEnabled(false);
		}else
			btn_receive.setEnabled(true);
		return convert;
	}

	public void updateRedEnvelopeState(final Context context, final int position, long id) {
		RequestBuilder builder = new RequestBuilder();
		// The id is narrowed from long to a 32-bit int before it is written to the request.
		builder.writeInt((int) id);
		new PacketSender().sendRequest(context, 2, false, builder, Codes.Code104, Codes.Code105, new ResponseCallback() {

			@Override
			public void response(boolean result, ResponseWrapper response, String notes) {
				Logger.log("updateRedEnvelopeState #result=" + result + " #notes=" + notes);
				int resultCode;
				String msg = "领取红包失败";
				if (result) {
					// The reply is read in order: an unsigned short status, a message string and,
					// only when that status is 0, a second unsigned short. Both values must be 0
					// for the claim to count.
					resultCode = response.readUnsignedShort();
					msg = response.getString();
					Logger.log("updateRedEnvelopeState #resultcode=" + resultCode + " #msg=" + msg);
					if (resultCode == 0) {
						int retCode = response.readUnsignedShort();
						if (retCode == 0) {
							// 领取成功
							((RedEnvelope) redData.get(position)).setClaimState(0);
							sendMessage(REQUEST_SUCCESS, "");
							
							// Lowers the shared count by one per successful claim, then writes it
							// into the count view that RedPacketListActivity stores in a static
							// field in onCreate.
							UserCenterActivity.unreceivedRedCount = UserCenterActivity.unreceivedRedCount - 1;
							// 红包数量
							RedPacketListActivity.redpacket_count.setText(String.format(ResourceUtil.getStringValue(context, "sf_red_count"), UserCenterActivity.unreceivedRedCount));
							// btn_receive was set to the tapped button at click time, so the
							// claimed row's button turns grey without waiting for a redraw.
							btn_receive.setText(ResourceUtil.getStringValue(context, "sf_receive_ok"));
							btn_receive.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "sf_gray")));
							btn_receive.setBackground(null);
							btn_receive.setEnabled(false);
							// The early return keeps the success path from also posting a failure.
							return;
						}
					}
				}
				// A network error is told apart only by the notes value networkerror. Other
				// failures, including a nonzero status, send REQUEST_FAIL, and its handler shows
				// fixed text rather than msg.
				if (notes != null && notes.equals("networkerror")) {
					sendMessage(NETWORK_ERROR, "");
				} else {
					sendMessage(REQUEST_FAIL, msg);
				}
			}
		});
	}
	
	/**
	 * 发送消息
	 */
	final void sendMessage(int msgType, Object message) {
		Message handlerMsg = new Message();
		handlerMsg.what = msgType;
		handlerMsg.obj = message;
		mHandler.sendMessage(handlerMsg);
	}
	
	/**
	 * 领取红包请求结果
	 */
	private static final int REQUEST_SUCCESS = 0;// 请求成功代码
	private static final int REQUEST_FAIL = 1;// 请求失败代码
	private static final int NETWORK_ERROR = 2;// 网络错误代码
	
	/**
	 * 处理UI
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_SUCCESS:// 请求成功
				// Redraws the rows from the updated claim states.
				notifyDataSetChanged();
				Toast.makeText(context, ResourceUtil.getStringValue(context, "sf_receive_success"), Toast.LENGTH_LONG).show();
				break;
			case REQUEST_FAIL:// 请求失败
				Toast.makeText(context, ResourceUtil.getStringValue(context, "sf_receive_fail"), Toast.LENGTH_LONG).show();
				break;
			case NETWORK_ERROR:// 网络错误
				Toast.makeText(context, ResourceUtil.getStringValue(context, "sf_network_error"), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
