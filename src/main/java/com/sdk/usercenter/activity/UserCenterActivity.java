/*
 * Runs the user centre screen in a fixed order. onCreate inflates the views by name, wires every
 * entry and shows what is already known, then starts a chain of requests: loadBindInfo, then
 * loadServiceInfo, then loadRedEnvelopes. bindState, boundPhone and boundEmail are filled by
 * loadBindInfo and read by showBindState and openBind. After a bind or unbind screen reports a
 * change, onActivityResult reloads the bind info alone. The static red-envelope list and count are
 * refilled only by a successful loadRedEnvelopes, and onResume redraws the count.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.yijie.sdk.AccountSecurityManager;
import com.sdk.yijie.sdk.Codes;
import com.sdk.yijie.sdk.GlobalState;
import com.sdk.yijie.sdk.PacketSender;
import com.sdk.yijie.sdk.RequestBuilder;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.ResponseCallback;
import com.sdk.yijie.sdk.ResponseWrapper;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.RedEnvelope;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user centre: shows the account, its phone / e-mail bind state and the service contacts, and
 * opens the gift, pay-record, red-packet, bind / unbind and change-password screens. The
 * red-envelope list it fetches is kept in the statics RedPacketListActivity and RedPacketAdapter
 * read.
 */
public class UserCenterActivity extends Activity {
	/**
	 * One request code serves both the bind and the unbind screen; onActivityResult acts only when
	 * it comes back together with RESULT_BIND_CHANGED.
	 */
	private static final int REQUEST_BIND = 1;
	/** Result AccountBindActivity and AccountUnbindActivity set on success. */
	private static final int RESULT_BIND_CHANGED = 2;
	/**
	 * TYPE_PHONE and TYPE_EMAIL are separate bits, so each can be tested against bindState with &;
	 * the same value is passed to the next screen as the "type" extra.
	 */
	private static final int TYPE_PHONE = 1;
	private static final int TYPE_EMAIL = 2;

	/**
	 * Static, so it outlives this activity. Only a response with result code 0 clears and refills
	 * it, so a failed fetch keeps the previous list.
	 */
	public static ArrayList<RedEnvelope> redEnvelopeData = new ArrayList<RedEnvelope>();
	/**
	 * Number of entries in the last fetched list whose claim state is 1. It stays 0 until the
	 * first successful fetch in the process.
	 */
	public static int unreceivedRedCount = 0;

	/** Bit mask of the bound accounts: TYPE_PHONE, TYPE_EMAIL. */
	private int bindState = 0;
	/**
	 * Stays "" until loadBindInfo succeeds. It fills the bound-row text and is the "account" extra
	 * given to the unbind screen.
	 */
	private String boundPhone = "";
	private String boundEmail = "";
	private TextView phoneState;
	private TextView emailState;
	private TextView redCount;
	private TextView servicePhone;
	private TextView serviceEmail;
	private TextView serviceQq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and each view below are looked up by resource name through ResourceUtil.
		View rootView = View.inflate(this, ResourceUtil.getLayoutId(this, "snowfish_user_center"), null);
		setContentView(rootView);
		ResourceUtil.findView(this, rootView, "btn_back").setOnClickListener(new SafeClickListener() {
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		TextView userName = ResourceUtil.findView(this, rootView, "user_name");
		// The sf_uc_account string is used as a format pattern, with the user name as its only
		// argument.
		userName.setText(String.format(ResourceUtil.getStringValue(this, "sf_uc_account"), GlobalState.getUserName()));
		TextView userId = ResourceUtil.findView(this, rootView, "user_id");
		userId.setText(String.format(ResourceUtil.getStringValue(this, "sf_uc_user_id"), GlobalState.getUserId()));
		phoneState = ResourceUtil.findView(this, rootView, "phone_state");
		emailState = ResourceUtil.findView(this, rootView, "email_state");
		redCount = ResourceUtil.findView(this, rootView, "red_packet_entry");
		servicePhone = ResourceUtil.findView(this, rootView, "service_phone");
		serviceEmail = ResourceUtil.findView(this, rootView, "service_email");
		serviceQq = ResourceUtil.findView(this, rootView, "service_qq");

		// Both rows go through openBind, which decides between the bind and the unbind screen from
		// the current bindState.
		phoneState.setOnClickListener(new SafeClickListener() {
			public void onNoDoubleClick(View v) {
				openBind(TYPE_PHONE);
			}
		});
		emailState.setOnClickListener(new SafeClickListener() {
			public void onNoDoubleClick(View v) {
				openBind(TYPE_EMAIL);
			}
		});
		ResourceUtil.findView(this, rootView, "change_password").setOnClickListener(new SafeClickListener() {
			public void onNoDoubleClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, ChangePasswordActivity.class));
			}
		});
		ResourceUtil.findView(this, rootView, "gift_entry").setOnClickListener(new SafeClickListener() {
			public void onNoDoubleClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, GiftListActivity.class));
			}
		});
		ResourceUtil.findView(this, rootView, "pay_record_entry").setOnClickListener(new SafeClickListener() {
			public void onNoDoubleClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, PayRecordActivity.class));
			}
		});
		// The list is fetched again before the list screen opens; if the fetch fails, an error
		// toast is shown and the screen does not open.
		redCount.setOnClickListener(new SafeClickListener() {
			public void onNoDoubleClick(View v) {
				loadRedEnvelopes(true);
			}
		});
		// This first render happens before any response arrives: bindState is 0, so both rows show
		// the unbound text, and the count shows whatever an earlier fetch left.
		showBindState();
		showRedCount();
		// One request after the other: bind state, then service contacts, then red envelopes.
		loadBindInfo(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Claims in RedPacketListActivity lower the count.
		showRedCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press returns RESULT_CANCELED and causes no reload. Passing false refreshes only
		// the bind rows, not the contacts or the red envelopes.
		if (requestCode == REQUEST_BIND && resultCode == RESULT_BIND_CHANGED) {
			loadBindInfo(false);
		}
	}

	/**
	 * Opens the unbind screen for a bound account, else the bind screen.
	 */
	final void openBind(int type) {
		Intent intent;
		// Example: with bindState 1, the phone row gives 1 & 1 = 1 and opens the unbind screen
		// with boundPhone; the email row gives 1 & 2 = 0 and opens the bind screen.
		if ((bindState & type) != 0) {
			intent = new Intent(this, AccountUnbindActivity.class);
			intent.putExtra("account", type == TYPE_PHONE ? boundPhone : boundEmail);
		} else {
			intent = new Intent(this, AccountBindActivity.class);
		}
		intent.putExtra("type", type);
		startActivityForResult(intent, REQUEST_BIND);
	}

	final void showBindState() {
		phoneState.setText(bindText(TYPE_PHONE, boundPhone, "sf_uc_phone_bound", "sf_uc_phone_unbound"));
		emailState.setText(bindText(TYPE_EMAIL, boundEmail, "sf_uc_email_bound", "sf_uc_email_unbound"));
	}

	/**
	 * A bound account formats the bound pattern with the account. Otherwise the plain unbound
	 * string is returned and the account is ignored.
	 */
	private String bindText(int type, String account, String boundText, String unboundText) {
		if ((bindState & type) != 0) {
			return String.format(ResourceUtil.getStringValue(this, boundText), account);
		}
		return ResourceUtil.getStringValue(this, unboundText);
	}

	final void showRedCount() {
		redCount.setText(String.format(ResourceUtil.getStringValue(this, "sf_red_count"), unreceivedRedCount));
	}

	final void showError(int code, String msg) {
		// NETWORK_ERROR always shows the network text, whatever msg says. Other codes show msg, or
		// the generic load-failure text when msg is null or empty.
		String text = msg;
		if (code == YJResultData.NETWORK_ERROR) {
			text = ResourceUtil.getStringValue(this, "sf_network_error");
		} else if (text == null || text.isEmpty()) {
			text = ResourceUtil.getStringValue(this, "sf_uc_load_fail");
		}
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	final void loadBindInfo(final boolean loadRest) {
		AccountSecurityManager.getInstance().getBindInfo(this, GlobalState.getSessionId(), new YJInfoListener() {
			@Override
			public void onCallBack(int code, String data) {
				// Code 0 means data is JSON with state, phone and email. A missing state gives 0,
				// so both rows show unbound; a missing phone or email gives "".
				if (code == 0) {
					try {
						JSONObject json = new JSONObject(data);
						bindState = json.optInt("state");
						boundPhone = json.optString("phone");
						boundEmail = json.optString("email");
						showBindState();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showError(code, data);
				}
				// The next request starts whether this one succeeded or not, so one failure does
				// not stop the chain. The refresh from onActivityResult passes false to skip the
				// chain.
				if (loadRest) {
					loadServiceInfo();
				}
			}
		});
	}

	final void loadServiceInfo() {
		AccountSecurityManager.getInstance().getGameServiceInfo(this, new YJInfoListener() {
			@Override
			public void onCallBack(int code, String data) {
				if (code == 0) {
					try {
						JSONObject json = new JSONObject(data);
						// The service contacts are only displayed and never stored; each is
						// formatted into its own string pattern.
						servicePhone.setText(String.format(ResourceUtil.getStringValue(UserCenterActivity.this, "sf_uc_service_phone"), json.optString("phone")));
						serviceEmail.setText(String.format(ResourceUtil.getStringValue(UserCenterActivity.this, "sf_uc_service_email"), json.optString("email")));
						serviceQq.setText(String.format(ResourceUtil.getStringValue(UserCenterActivity.this, "sf_uc_service_qq"), json.optString("qq")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showError(code, data);
				}
				// This call always comes next and passes false, so loading at startup refreshes
				// the count without opening the list screen.
				loadRedEnvelopes(false);
			}
		});
	}

	/**
	 * Fetches the red-envelope list (Code102 -> Code103) into redEnvelopeData and
	 * unreceivedRedCount; opens RedPacketListActivity afterwards when open is set.
	 */
	final void loadRedEnvelopes(final boolean open) {
		RequestBuilder builder = new RequestBuilder();
		// The request body is a single empty string.
		builder.writeString("");
		new PacketSender().sendRequest(this, 2, false, builder, Codes.Code102, Codes.Code103, new ResponseCallback() {
			@Override
			public void response(boolean result, ResponseWrapper response, String notes) {
				String msg = "";
				if (result) {
					// Response layout: an unsigned byte result code and a message string; if the
					// result is 0, an unsigned short count follows, then that many records.
					int resultCode = response.readUnsignedByte();
					msg = response.getString();
					if (resultCode == 0) {
						int count = response.readUnsignedShort();
						int unreceived = 0;
						// The fields must be read in the server's order: flag byte, then id, key,
						// amount and minimum order amount as unsigned ints, expire time as a long,
						// the message string, and the claim-state byte. Reordering any read
						// misreads every field after it.
						redEnvelopeData.clear();
						for (int i = 0; i < count; i++) {
							RedEnvelope data = new RedEnvelope();
							data.setFlag(response.readUnsignedByte());
							data.setId(response.readUnsignedInt());
							data.setKey(response.readUnsignedInt());
							data.setAmount(response.readUnsignedInt());
							data.setMinOrderAmount(response.readUnsignedInt());
							data.setExpireTime(response.readLong());
							data.setMessage(response.getString());
							data.setClaimState(response.readUnsignedByte());
							// Example: three records with claim states 1, 2 and 1 give
							// unreceivedRedCount 2.
							if (data.getClaimState() == 1) {
								unreceived++;
							}
							redEnvelopeData.add(data);
						}
						unreceivedRedCount = unreceived;
						showRedCount();
						if (open) {
							startActivity(new Intent(UserCenterActivity.this, RedPacketListActivity.class));
						}
						// Returning here skips the error toast, which every other path reaches.
						return;
					}
				}
				// When notes says "networkerror", the network text is shown. Otherwise code 16 is
				// passed with msg, which holds the server message for a nonzero result and "" when
				// no response was read; showError then falls back to the generic text.
				showError(notes != null && notes.equals("networkerror") ? YJResultData.NETWORK_ERROR : 16, msg);
			}
		});
	}
}
