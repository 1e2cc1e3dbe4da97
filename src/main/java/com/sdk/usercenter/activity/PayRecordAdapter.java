/*
 * Turns a flat list of PayRecord rows into month headers, each followed by that month's records,
 * newest month first. inflaterItems buckets records by the year and month of their time, then
 * walks the buckets in descending order. It wraps each header as an ActionResult with code 1 and
 * each record with code 0, and getView, getItemViewType and isEnabled all branch on that code.
 * Only reloadList rebuilds the items, so changes to the record list appear after that call.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.yijie.sdk.ActionResult;
import com.sdk.yijie.sdk.PayRecord;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PayRecordAdapter extends BaseAdapter {
	private ArrayList bills;
	/**
	 * Header and record entries in display order; empty until inflaterItems runs.
	 */
	private ArrayList items;// 按月份分组数据
	/**
	 * Maps a yyyyMM key to that month's records, kept in the order they appear in bills.
	 */
	private TreeMap groupBills;
	private Activity context;
	private SimpleDateFormat sdf;

	public PayRecordAdapter(Activity context, ArrayList bills) {
		this.context = context;
		this.bills = bills;
		items = new ArrayList();
		groupBills = new TreeMap();
		// Groups are keyed by year and month, so the same month of different years stays apart and
		// newer years sort first; the header shows the month only.
		sdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());

	}

	public void inflaterItems() {
		// 把所有数据按月份分组
		this.items.clear();
		this.groupBills.clear();
		// The length is read once, so the list must not change while grouping.
		int len = bills.size();
		for (int i = 0; i < len; i++) {
			PayRecord bill = (PayRecord) bills.get(i);
			long time = bill.getTime();
			String month = sdf.format(new Date(time));

			if (groupBills.containsKey(month)) {
				ArrayList list = (ArrayList) groupBills.get(month);
				list.add(bill);
			} else {
				ArrayList list = new ArrayList();
				list.add(bill);
				groupBills.put(month, list);
			}
		}
		
		// 处理items
		Set set = groupBills.descendingMap().entrySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// A header entry carries the month key as its message, which getView later cuts down
			// to the month part.
			items.add(new ActionResult(1, (String) entry.getKey()));
			ArrayList list = (ArrayList) entry.getValue();
			int length = list.size();
			for (int i = 0; i < length; i++) {
				PayRecord bill = (PayRecord) list.get(i);
				items.add(new ActionResult(0, bill));
			}
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View convert = null;
		ActionResult result = (ActionResult) this.getItem(position);
		if (result.code == 1) {
			// Header rows drop the first four characters of the yyyyMM key, so a key ending in 03
			// shows 03月.
			convert = View.inflate(context, ResourceUtil.getLayoutId(context, "snowfish_pay_title_item"), null);
			((TextView) ResourceUtil.findView(context, convert, "item_month")).setText(result.message.substring(4)+"月");//月份
		} else {
			convert = View.inflate(context, ResourceUtil.getLayoutId(context, "snowfish_pay_item"), null);
			ImageView app_icon = ResourceUtil.findView(context, convert, "app_icon");
			app_icon.setImageDrawable(SdkUtils.getApkIcon(context));
			
			TextView app_name = ResourceUtil.findView(context, convert, "app_name");
			app_name.setText(result.data.getGameName());//游戏名称
			
			TextView pay_amount = ResourceUtil.findView(context, convert, "pay_amount");
			pay_amount.setText(result.data.getAmount());//充值数
			
			TextView pay_result = ResourceUtil.findView(context, convert, "pay_result");
			// A payresult of 1 shows success in green; any other value shows failure in red.
			if(result.data.getPayResult()==1){//支付成功
				pay_result.setTextColor(Color.parseColor("#22ac38"));
				pay_result.setText(ResourceUtil.getStringValue(context, "sf_pay_success"));
			} else{//支付失败
				pay_result.setTextColor(Color.parseColor("#ea5148"));
				pay_result.setText(ResourceUtil.getStringValue(context, "sf_pay_fail"));
			}
			
			TextView pay_trade = ResourceUtil.findView(context, convert, "pay_trade");
			pay_trade.setText(String.format(ResourceUtil.getStringValue(context, "sf_pay_order"), result.data.getTradeNo()));//订单号
			
			TextView pay_time = ResourceUtil.findView(context, convert, "pay_time");
			Date date = new Date(result.data.getTime());
			// Day and clock time come from the record's millisecond timestamp in the device's
			// default time zone; the day is prefixed and the time fills the sf_pay_daytime format.
			String day = new SimpleDateFormat("dd").format(date);
			String time = new SimpleDateFormat("HH:mm").format(date);
			pay_time.setText(day+String.format(ResourceUtil.getStringValue(context, "sf_pay_daytime"), time));//时间
		}
		return convert;
	}

	public int getItemViewType(int position) {
		// Returns 0 for records and 1 for headers, which fits the two view types declared below.
		return ((ActionResult) this.items.get(position)).code;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public boolean isEnabled(int position) {
		ActionResult result = (ActionResult) getItem(position);
		// Headers are not clickable, so the activity's item listener sees only records.
		return result.code == 1 ? false : super.isEnabled(position);
	}

	public void reloadList(ArrayList bills) {
		// Regroups the list held since construction; the activity passes its shared list, so newly
		// added pages show.
		this.inflaterItems();
		super.notifyDataSetChanged();
	}
}
