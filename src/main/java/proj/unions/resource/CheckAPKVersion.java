/*
 * Asks an update server whether a newer APK exists and tells the callback whether the app should
 * update. run() checks that an activity and callback were given, then check() deletes any
 * installer already downloaded for the current version code, builds the request URL from
 * properties and fetches it over HTTP. On a 200 reply, parse() copies the attributes of the
 * reply's update and file elements into a JSONObject and passes it to compare(), which picks the
 * callback code. A non-200 status, a network error or a parse exception ends in an error dialog
 * instead of a callback.
 */
package proj.unions.resource;

import android.app.Activity;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

/**
 * Keeps the activity and callback given at construction; the activity is used only to post the
 * update-needed callback to its UI thread.
 */
public class CheckAPKVersion implements Runnable, RMConstDefine {
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;

	public CheckAPKVersion(Activity activity, OnMyCallBack onMyCallBack) {
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
	}

	@Override
	public void run() {
		if (mActivity == null || mOnMyCallBack == null) {
			mOnMyCallBack.onReceive("error", 0, null);
			return;
		}
		check();
	}

	private void check() {
		int statusCode = -1;
		// getVersionCode() returns a string, so Integer.valueOf parses it and drops leading zeros;
		// for example, version code "105" gives the path installPath + "105.apk".
		String path = SuperTools.getInstance().getInstallAPKPath()
				+ Integer.valueOf(SuperTools.getInstance().getVersionCode())
				+ ".apk";
		// Removes an installer left over from an earlier download for this version before checking
		// again.
		SuperTools.getInstance().deleteFile(path);
		String hostURL = PropertiesData.getInstance().getString("HOST_URL");
		// The host URL, the version code and UNION_ID are passed as arguments to the CHECK_APK_URL
		// property to form the request address.
		String url = PropertiesData.getInstance().getString("CHECK_APK_URL",
				hostURL, SuperTools.getInstance().getVersionCode(),
				PropertiesData.getInstance().getString("UNION_ID"));
		try {
			HttpGet httpget = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpresponse = client.execute(httpget);
			statusCode = httpresponse.getStatusLine().getStatusCode();
			// Only a 200 status is parsed; any other status reaches the dialog with its code, and
			// if execute() threw, statusCode is still -1.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity httpentity = httpresponse.getEntity();
				InputStream inputStream = httpentity.getContent();
				try {
					parse(inputStream);
					// Returning here skips the error dialog; an exception from parsing falls
					// through to it instead.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SuperTools.getInstance().showErrorDialog(
				Text.getKey("Net"),
				Text.getKey("Net_CallManager_ErrorNet") + " Error:" + statusCode);
	}

	/**
	 * Reads the whole body into memory, then pull-parses it; a non-numeric newestVersion or
	 * clientVersion throws NumberFormatException, which check() catches.
	 */
	private void parse(InputStream inputStream) throws Exception {
		byte[] data = new byte[1024];
		int length = -1;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		while ((length = inputStream.read(data)) != -1) {
			outputStream.write(data, 0, length);
		}

		data = outputStream.toByteArray();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		final JSONObject json = new JSONObject();

		// xml解析工具获取xml解析器
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");// 设置解析的数据源
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("update")) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String name = parser.getAttributeName(i);
						String value = parser.getAttributeValue(i).trim();
						if (name.equals("newestVersion")) {
							json.put("newestVersion",
									Integer.valueOf(value));
						} else if (name.equals("clientVersion")) {
							json.put("clientVersion",
									Integer.valueOf(value));
						} else if (name.equals("isUpdate")) {
							// Boolean.valueOf gives true only for "true" in any letter case; every
							// other value becomes false.
							json.put("isUpdate", Boolean.valueOf(value));
						}
					}
				} else if (parser.getName().equals("file")) {
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String name = parser.getAttributeName(i);
						String value = parser.getAttributeValue(i).trim();
						if (name.equals("type")) {
							if (value.equals("apk")) {
							} else if (value.equals("lib")) {
							} else if (value.equals("res")) {
							}
						} else if (name.equals("url")) {
							// Only the url attribute of a file element is kept; if there are
							// several file elements, the last one wins.
							json.put("apkUrl", value);
						} else if (name.equals("dmp")) {
						} else if (name.equals("ver")) {
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			type = parser.next();
		}
		compare(json);
	}

	/**
	 * Chooses the callback code: 1 means prompt for an update and 0 means carry on, and both come
	 * with status "yes".
	 */
	private void compare(final JSONObject json) {
		try {
			// If the reply has no apkUrl or no isUpdate, there is nothing to offer, so the
			// callback gets code 0.
			if (json.isNull("apkUrl") || json.isNull("isUpdate")) {
				mOnMyCallBack.onReceive("yes", 0, json);
				return;
			}
			int curClientVersion = Integer.valueOf(SuperTools.getInstance()
					.getVersionCode());
			int newestVersion = json.getInt("newestVersion");
			boolean isUpdate = json.getBoolean("isUpdate");
			// Example: local version 105, newestVersion 110 and isUpdate true give code 1; a
			// newestVersion of 105 gives code 0.
			if (curClientVersion < newestVersion && isUpdate) {
				// Only the update case is posted to the UI thread; every other outcome calls back
				// on the current thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mOnMyCallBack.onReceive("yes", 1, json);
					}
				});
			} else {
				mOnMyCallBack.onReceive("yes", 0, json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing or malformed newestVersion ends up here and is reported as no update.
			mOnMyCallBack.onReceive("yes", 0, json);
		}
	}
}
