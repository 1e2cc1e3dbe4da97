/*
 * Shows the app's name and icon, the number of unclaimed red envelopes and a list of them; tapping
 * the title bar closes the screen. The count view is kept in a static field so RedPacketAdapter
 * can rewrite it after a claim. The adapter is given UserCenterActivity.redEnvelopeData itself, so
 * claims change that shared list.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.ResourceUtil;

public class RedPacketListActivity extends Activity {
	public static TextView redpacket_count;
	private TextView app_name;
	private ImageView app_icon;
	private ListView redEnvelopeList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, ResourceUtil
				.getLayoutId(this, "snowfish_redpacket_list"), null);
		View titleBar = ResourceUtil.findView(this, rootView, "title_bar");
		titleBar.setOnClickListener(new SafeClickListener(){
			public void onNoDoubleClick(View v){
				RedPacketListActivity.this.finish();
			}
		});
		redpacket_count = ResourceUtil.findView(this, rootView, "red_count");
		app_name = ResourceUtil.findView(this, rootView, "app_name");
		app_name.setText(SdkUtils.getApkName(this));
		app_icon = ResourceUtil.findView(this, rootView, "app_icon");
		app_icon.setImageDrawable(SdkUtils.getApkIcon(this));
		// The count starts from UserCenterActivity.unreceivedRedCount, the same value a successful
		// claim lowers.
		redpacket_count.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_count"), UserCenterActivity.unreceivedRedCount));
		
		RedPacketAdapter packetAdapter = new RedPacketAdapter(this, UserCenterActivity.redEnvelopeData);
		redEnvelopeList = ResourceUtil.findView(this, rootView, "red_packet_list");
		redEnvelopeList.setAdapter(packetAdapter);
		setContentView(rootView);
	}
}
