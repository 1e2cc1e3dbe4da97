/*
 * Shows the current account's payment records in a list that loads 30 rows per request and groups
 * them by month through PayRecordAdapter. getPayList asks PayInfoManager for a page starting at
 * the static index. Its callback either parses the JSON array into PayRecord rows appended to the
 * static payData, or posts an error. Every outcome reaches mHandler, which hides the loading
 * indicator and then refreshes the adapter or shows a toast. Stopping a scroll at the bottom
 * requests the next page, and tapping a record opens its detail dialog.
 */
package com.sdk.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.yijie.sdk.ActionResult;
import com.sdk.yijie.sdk.PayDetailDialog;
import com.sdk.yijie.sdk.PayInfoManager;
import com.sdk.yijie.sdk.PayRecord;
import com.sdk.yijie.sdk.Logger;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.SdkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists an account's payment records page by page and shows one record's details on tap. The list
 * state lives in static fields, so it outlives this activity; clearPayRecord() must run on every
 * exit or the next open reuses the old rows and offset.
 */
public class PayRecordActivity extends Activity {
	/**
	 * Page size sent with each request; a loaded count that is a positive multiple of it is taken
	 * to mean more rows may follow.
	 */
	private static final int MAX_COUNT = 30;//  每页多少条数据
	public static ArrayList payData = new ArrayList();
	public static int index = 0;//索引，从0开始
	/**
	 * Set by onScroll only while the last row is on screen; the idle handler clears it after
	 * requesting a page, so one stop at the bottom asks once.
	 */
	public static boolean loadFlag = false;//下拉加载更多标志
	PayRecordAdapter adapter;
	ListView payList;
	TextView emptyTip;//空提示
    /**
     * Indexed by paytype minus one for codes 1 to 6, while code 16 maps to the last entry and
     * codes below 1 leave the method text empty.
     */
    private final String[] paytypeMap = {"星云钱包", "支付宝", "微信", "支付宝", "微信","银联", "游戏币"};
    Activity activity = this;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, ResourceUtil.getLayoutId(this, "snowfish_pay_record"), null);
		setContentView(rootView);
		
		View titleBar = ResourceUtil.findView(this, rootView, "title_bar");
		titleBar.setOnClickListener(new SafeClickListener(){
			public void onNoDoubleClick(View v){
				clearPayRecord();
				PayRecordActivity.this.finish();
			}
		});
		payList = ResourceUtil.findView(this, rootView, "pay_list");
		emptyTip = ResourceUtil.findView(this, rootView, "empty_tip");
		payList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (loadFlag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// A partial page means the end was reached: 60 rows request more, 45 do not,
					// and an empty list never passes the first test.
					if (payData.size() >= MAX_COUNT && payData.size() % MAX_COUNT == 0) {
						// The offset is the number of rows loaded, set before the request; with 30
						// rows loaded the next call asks for rows from index 30, again after a failed
						// or empty page.
						index = payData.size();
						getPayList();
						loadFlag = false;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// True only when the last adapter row is visible; with 20 rows and rows 12 to 19
				// showing, 12 + 8 equals 20.
				if((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0)
					loadFlag = true;
				else
					loadFlag = false;
			}
		});
		adapter = new PayRecordAdapter(activity, payData);
		payList.setAdapter(adapter);
		
		// Fetches the first page only when the shared list holds no rows.
		if (payData.size() == 0) {
			getPayList();
		}
		
		payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter disables header rows through isEnabled, so clicks arrive only on
				// record rows, whose ActionResult carries the PayRecord in data.
				ActionResult actionResult = (ActionResult) adapter.getItem(position);
				PayRecord userInfo = actionResult.data;
				getPayRecordDialog(userInfo);
			}
		});
		Logger.log("PayRecordActivity onCreate payData.size()=" + payData.size());
	}
	
	/**
	 * Requests MAX_COUNT rows from the current index. A success with an empty body still posts
	 * success so the handler can show the empty tip, and a non-network failure passes the server
	 * message on to the toast.
	 */
	public void getPayList() {
		PayInfoManager.getInstance().requestPayOrder(activity, index, MAX_COUNT, new YJInfoListener(){
			@Override
			public void onCallBack(int result, String msg) {
				if (result == 0){
					if(msg.isEmpty()) {// 没有获取到数据
						sendMessage(GET_PAYRECORD_SUCCESS, "");
					}else
						parsePayRecord(msg);
				}else if(result == YJResultData.NETWORK_ERROR){// 网络不给力
					String tip = ResourceUtil.getStringValue(activity, "sf_network_error");
					sendMessage(GET_PAYRECORD_ERROR, tip);
				}else {// 未知错误
					sendMessage(GET_PAYRECORD_ERROR, msg);
				}
			}
		});
	}

	protected int getResourceId(String name) {
		return ResourceUtil.getViewId(activity, name);
	}
	
	public static final int GET_PAYRECORD_SUCCESS = 1;
	public static final int GET_PAYRECORD_ERROR = 2;
	
	/*
	 * 处理UI
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs before the switch so the loading view is hidden for success and failure alike.
			SdkUtils.hideLoading();// 隐藏加载框
			switch (msg.what) {
			case GET_PAYRECORD_SUCCESS:// 支付历史记录成功
				// Checks the whole shared list, so an empty later page keeps the existing rows and
				// only an empty first load shows the tip.
				if (payData.size() == 0) {// 没有获取到数据
					emptyTip.setVisibility(View.VISIBLE);
					payList.setVisibility(View.INVISIBLE);
				} else {
					// The adapter regroups all of payData, not just the new page, since it holds
					// the same list object.
					adapter.reloadList(payData);
				}
				break;
			case GET_PAYRECORD_ERROR:// 获取支付历史记录失败
				String errorStr = (String) msg.obj;
				// msg.obj is a String, so a null or empty one falls back to the generic failure text.
				if (errorStr == null || errorStr.isEmpty())
					errorStr = ResourceUtil.getStringValue(activity, "sf_receive_payrecord_fail");
				Toast.makeText(getApplicationContext(), errorStr, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * 发送消息
	 */
	final void sendMessage(int msgType, String msg) {
		// Every result goes through mHandler, which was created with the activity on the main
		// thread, so the view updates in handleMessage run there.
		Message handlerMsg = new Message();
		handlerMsg.what = msgType;
		handlerMsg.obj = msg;
		mHandler.sendMessage(handlerMsg);
	}
	
	/**
	 * 解析支付历史记录
	 */
	final void parsePayRecord(String obj) {
		// Only a direct call reaches this with an empty body; getPayList handles that case before
		// calling.
		if (obj.isEmpty()) {// 没有获取到数据
			if (payData.size() == 0) {// 也不是分页请求
				emptyTip.setVisibility(View.VISIBLE);
				payList.setVisibility(View.INVISIBLE);
			}
		} else {
			try{
				JSONArray jsonArray = new JSONArray(obj);
				for (int i = 0 ; i < jsonArray.length() ; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					PayRecord userInfo = new PayRecord();
					if (jsonObj.has("amount"))// 充值游戏币数
						userInfo.setAmount(String.format("%.2f", jsonObj.getLong("amount") / 100.0f));
					if (jsonObj.has("paytype")) {
						String paytype = "";
						// Code 16 is checked before the general branch so it is not used as a
						// table index.
						if(jsonObj.getInt("paytype") == 16)//特殊处理游戏币paytype值
							paytype = paytypeMap[6];//游戏币
						else if(jsonObj.getInt("paytype") >= 1)
							paytype = paytypeMap[jsonObj.getInt("paytype") - 1];//支付方式
						userInfo.setPayMethod(String.format(ResourceUtil.getStringValue(activity, "sf_pay_method"), paytype));
					}
					
					if (jsonObj.has("payresult"))//支付成功还是失败
						userInfo.setPayResult(jsonObj.getInt("payresult"));
					if (jsonObj.has("game"))//支付游戏名
						userInfo.setGameName(jsonObj.getString("game"));
					if (jsonObj.has("trade"))//订单号
						userInfo.setTradeNo(jsonObj.getString("trade"));
					if (jsonObj.has("time"))//下单时间,时间戳精确到毫秒
						userInfo.setTime(jsonObj.getLong("time"));
					
					if (jsonObj.has("currency"))// 充值游戏币数
						userInfo.setCurrency(String.format("%.2f", jsonObj.getLong("currency") / 100.0f)+"元");
					if (jsonObj.has("wallet"))// 钱包消耗
						userInfo.setWallet(String.format("%.2f", jsonObj.getLong("wallet") / 100.0f)+"元");
					if (jsonObj.has("redpay"))// 红包支付
						userInfo.setRedEnvelope(String.format("%.2f", jsonObj.getLong("redpay") / 100.0f)+"元");
					if (jsonObj.has("cash"))// 支付
						userInfo.setCash(String.format("%.2f", jsonObj.getLong("cash") / 100.0f)+"元");
					// Rows are appended to the shared list, so each page adds to the earlier ones
					// in request order.
					payData.add(userInfo);
				}
				// Success is posted only after the whole array parses. A malformed entry posts an
				// error with an empty message, which the handler replaces with the generic failure
				// text, and rows parsed before it stay in payData.
				sendMessage(GET_PAYRECORD_SUCCESS, "");
			}catch(JSONException e){
		        e.printStackTrace();
				sendMessage(GET_PAYRECORD_ERROR, "");
			}
		}
	}
	
	/**
	 * 显示支付记录详细信息
	 */
	final void getPayRecordDialog(PayRecord userInfo) {
		PayDetailDialog dialog = new PayDetailDialog(activity, userInfo);
		dialog.setOwnerActivity(activity);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();
	}
	
	/**
	 * Clears the shared state so the next open starts at offset 0 with no rows.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		clearPayRecord();
		PayRecordActivity.this.finish();
	}
	
	/**
	 * Resets the offset, the load flag and the rows; the adapter shares this list, so it also
	 * shows no rows once it next rebuilds.
	 */
	public void clearPayRecord(){
		index = 0;
		loadFlag = false;
		if(payData != null)
			payData.clear();
	}
	
}
