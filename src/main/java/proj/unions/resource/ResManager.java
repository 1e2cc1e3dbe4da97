/*
 * Chains the update steps through callbacks: each step reports to a callback here, and that
 * callback starts the next step on a new thread. The page's callback only receives progress texts
 * (result 2) and the final report. The static percent and bar length are shared with the page,
 * which reads them to size its bar.
 */
package proj.unions.resource;

import android.app.Activity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

/**
 * Runs the update, each step on a worker thread: DealOldRes, CheckAPKVersion (then the APK download
 * and InstallAPK), CheckGameResVersion and DownloadGameRes. The page hears the progress texts
 * (result 2) and the end (result 1).
 */
public class ResManager implements RMConstDefine {
	/** Share of the progress bar already filled, 0..1. */
	public static float mCountPercent = 0f;
	/** Length of the progress bar in px. */
	public static float mImageTotalLength = 1f;
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;

	public ResManager(Activity activity, OnMyCallBack onMyCallBack) {
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
	}

	public void start() {
		// Reset so that a new run starts the bar from empty.
		mCountPercent = 0f;
		runStep(new DealOldRes(mActivity, new OnMyCallBack() {
			@Override
			public void onReceive(String command, int result, JSONObject jData) {
				// DealOldRes's report is not inspected; the APK check follows in every case.
				runStep(new CheckAPKVersion(mActivity, mOnCheckAPK));
			}
		}));
	}

	private void runStep(Runnable step) {
		new Thread(step).start();
	}

	private OnMyCallBack mOnCheckAPK = new OnMyCallBack() {
		@Override
		public void onReceive(String command, int result, final JSONObject jData) {
			// Result 1 leads to the APK download, which reads apkUrl and newestVersion from jData;
			// any other result passes the same jData on to the resource check.
			if (result == 1) {
				runStep(new Runnable() {
					@Override
					public void run() {
						downloadAPK(jData);
					}
				});
			} else {
				runStep(new CheckGameResVersion(mActivity, mOnCheckRes, jData));
			}
		}
	};

	private OnMyCallBack mOnCheckRes = new OnMyCallBack() {
		@Override
		public void onReceive(String command, int result, JSONObject jData) {
			// Result 1 starts the resource download; any other result ends the update at once.
			if (result == 1) {
				runStep(new DownloadGameRes(mActivity, mOnDownloadRes, jData));
			} else {
				finish();
			}
		}
	};

	private OnMyCallBack mOnDownloadRes = new OnMyCallBack() {
		@Override
		public void onReceive(String command, int result, JSONObject jData) {
			// Progress texts are forwarded to the page; any other report ends the update.
			if (result == 2) {
				mOnMyCallBack.onReceive(command, 2, null);
			} else {
				finish();
			}
		}
	};

	private void finish() {
		// Fills the bar first, so the page draws it full when it handles the end report.
		mCountPercent = 1f;
		mOnMyCallBack.onReceive("yes", 1, null);
	}

	/** Saves the reported APK as <newestVersion>.apk and hands it to InstallAPK. */
	private void downloadAPK(JSONObject json) {
		// Sent as a progress text so the page shows it while the download runs.
		mOnMyCallBack.onReceive(Text.getKey("Net_DownloadRes"), 2, null);
		try {
			// For example, newestVersion 12 is saved as 12.apk in the install folder.
			File file = new File(SuperTools.getInstance().getInstallAPKPath() + json.getInt("newestVersion") + ".apk");
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(json.getString("apkUrl")));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				response.getEntity().writeTo(out);
				out.close();
				final JSONObject apk = new JSONObject().put("APKPath", file.getPath());
				// The install runs on the UI thread and reports to the page's callback, not to a
				// step callback here.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new InstallAPK(mActivity, mOnMyCallBack, apk).run();
					}
				});
				// Returning here skips the error dialog. A status other than 200, or any
				// exception, falls through to that dialog, which closes the game on OK.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SuperTools.getInstance().showErrorDialog(Text.getKey("Net"), Text.getKey("Net_CallManager_ErrorNet"));
	}
}
