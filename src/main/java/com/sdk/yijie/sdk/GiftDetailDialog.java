/*
 * Shows one gift's name, description and redeem code in a modal dialog and wires copy and cancel
 * buttons. The constructor copies the three strings out of the GiftInfo and requests a title-less
 * window. onCreate then inflates the layout, looks the views up by resource name, fills them, and
 * attaches CopyGiftCodeClickListener and CancelGiftDialogClickListener. Those listeners read the
 * package-private context and giftCode fields.
 */
package com.sdk.yijie.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.usercenter.info.GiftInfo;

public class GiftDetailDialog extends Dialog {
	
	Context context;
	
	private Button copyButton;

	private String giftName = "";
	
	private String giftContent = "";
	
	String giftCode = "";
	private TextView titleText;
	private TextView contentText;
	private TextView codeText;
	
	/**
	 * Unlike the other dialogs here, resolves ids through getOwnerActivity() instead of
	 * getContext().
	 */
	protected int getResId(String id){
		return ResourceUtil.getViewId(getOwnerActivity(), id);
	}
	
	
	public GiftDetailDialog(Context context, GiftInfo giftInfo) {
		super(context, ResourceUtil.getStyleId(context,"sf_dialog_style"));
		// Neither outside touches nor the back key cancel this dialog, so only its two buttons
		// close it.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false); 
		this.giftName = giftInfo.getGiftname();
		this.giftContent = giftInfo.getContent();
		this.giftCode = giftInfo.getCode();
		this.context = context;
		// requestFeature has to run before setContentView in onCreate, otherwise Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(),"snowfish_gift_detail_dialog"),null);
		
		codeText = (TextView)view.findViewById(getResId("gift_code"));
		contentText = (TextView)view.findViewById(getResId("gift_content"));
		titleText = (TextView)view.findViewById(getResId("gift_title"));
		copyButton = (Button)view.findViewById(getResId("btn_copy"));
		
		titleText.setText(this.giftName);
		codeText.setText(this.giftCode);
		contentText.setText(this.giftContent);
		// The copy listener reads giftCode and context straight from this dialog, which is why
		// those two fields are package-private.
		copyButton.setOnClickListener(new CopyGiftCodeClickListener(this));
		
		
		view.findViewById(getResId("btn_cancel")).setOnClickListener(new CancelGiftDialogClickListener(this));
		this.setContentView(view);
	}
	
}
