/*
 * Hands the APK at the JSON "APKPath" to the system installer, then releases game resources; with
 * no activity or callback it only reports "error" with code 0.
 */
package proj.unions.resource;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;

public class InstallAPK implements Runnable, RMConstDefine{	//安装apk
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	private String mAPKPath = null;
	public InstallAPK(Activity activity, final OnMyCallBack onMyCallBack,JSONObject json) {
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
		try {
			mAPKPath = json.getString("APKPath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		boolean isStart = mActivity != null && mOnMyCallBack != null;
		if (!isStart) {
			if (mOnMyCallBack != null) {
				mOnMyCallBack.onReceive("error", 0, null);
			}
			return;
		}

		install();
	}
	/**
	 * Opens the file through ACTION_VIEW with the package-archive MIME type and a new-task flag;
	 * resources are released right after the request, without waiting for installation.
	 */
	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.parse("file://" + mAPKPath.toString()),
				"application/vnd.android.package-archive");
		mActivity.startActivity(intent);
		SuperTools.getInstance().releaseGameRes();
	}

}
