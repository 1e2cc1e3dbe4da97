/*
 * Matches local native-library and resource versions with the versions the APK bundles and the
 * versions the server offers, then reports whether a lib or res update is needed. run() first
 * calls checkAssertLibAndRes(), which may unpack a bundled library zip from assets and records
 * versions in the local files "clientVersion_lib" and "clientVersion_res". Then check() requests
 * CHECK_RES_URL with those stored versions, parse() turns the XML reply into a JSONObject, and
 * compare() adds a flag for each part and picks the callback. The callback gets 1 on the UI thread
 * when an update is needed, "no" with -1 when both parts are current, "yes" with 0 when the reply
 * lacks fields, and "yes" with -1 on failure.
 */
package proj.unions.resource;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

public class CheckGameResVersion implements Runnable, RMConstDefine {
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	/**
	 * The field is static, so each new instance overwrites it with versions.txt under the download
	 * resource path.
	 */
	private static String MD5FileName;

	public CheckGameResVersion(Activity activity, OnMyCallBack onMyCallBack,
			JSONObject json) {
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
		MD5FileName = SuperTools.getInstance().getDownloadResPath()
				+ "versions.txt";
	}

	@Override
	public void run() {
		if (mActivity == null || mOnMyCallBack == null) {
			mOnMyCallBack.onReceive("error", 0, null);
			return;
		}
		// Errors while reading assets are only logged, so the server check still runs.
		try {
			checkAssertLibAndRes();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		check();
	}

	private void check() {
		int statusCode = -1;
		String hostURL = PropertiesData.getInstance().getString("HOST_URL");
		SuperTools.getInstance().getVersionCode();
		String unionId = PropertiesData.getInstance().getString("UNION_ID");
		String curLibVersion = SuperTools.getInstance().readLocalFile(
				"clientVersion_lib");
		String curResVersion = SuperTools.getInstance().readLocalFile(
				"clientVersion_res");
		// An empty stored version is sent as "-1", so the request never carries a blank value.
		curLibVersion = curLibVersion.equals("") ? "-1" : curLibVersion;
		curResVersion = curResVersion.equals("") ? "-1" : curResVersion;
		String url = PropertiesData.getInstance().getString("CHECK_RES_URL",
				hostURL, curLibVersion, curResVersion, unionId);
		try {
			HttpGet httpget = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpresponse = client.execute(httpget);
			statusCode = httpresponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity httpentity = httpresponse.getEntity();
				InputStream inputStream = httpentity.getContent();
				try {
					parse(inputStream);
					// Returning skips the failure report; a parse exception falls through to it.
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
		L.d("网络连接异常，请联系管理员! Error:" + statusCode);
		// Network errors, non-200 replies and parse errors are all reported as "yes" with code -1
		// and no data.
		mOnMyCallBack.onReceive("yes", -1, null);
	}

	/**
	 * Reads the body fully, then pull-parses the attributes of the update and file elements into
	 * JSON keys for compare().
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
		JSONObject json = new JSONObject();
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
							// "lib,res" version pair
							String[] temp = value.split(",");
							json.put("newestVersion_lib",
									Integer.valueOf(temp[0]));
							json.put("newestVersion_res",
									Integer.valueOf(temp[1]));
						} else if (name.equals("clientVersion")) {
						} else if (name.equals("needUpdate")) {
							json.put("needUpdate", Boolean.valueOf(value));
						} else if (name.equals("cdn")) {
							json.put("cdnUrl", value);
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
							// The last file element's url wins and is stored as soUrl.
							json.put("soUrl", value);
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
	 * Uses its own two version comparisons to decide the outcome and writes them back into the
	 * JSON as needUpdate_lib and needUpdate_res for the callback.
	 */
	private void compare(final JSONObject json) {
		try {
			// If cdnUrl, soUrl or needUpdate is missing, the callback gets code 0 without any
			// comparison.
			if (json.isNull("cdnUrl") || json.isNull("soUrl")
					|| json.isNull("needUpdate")) {
				mOnMyCallBack.onReceive("yes", 0, json);
				return;
			}
			String strVersion_lib = SuperTools.getInstance().readLocalFile(
					"clientVersion_lib");
			String strVersion_res = SuperTools.getInstance().readLocalFile(
					"clientVersion_res");
			// Only a string for which getStringType returns 0 reaches Integer.valueOf below; any
			// other stored text is treated as empty.
			if (SuperTools.getStringType(strVersion_lib) != 0) {
				strVersion_lib = "";
			}
			if (SuperTools.getStringType(strVersion_res) != 0) {
				strVersion_res = "";
			}

			// An empty or rejected stored version is replaced by the fixed fallback 1509161500
			// before comparing.
			int curClientVersion_lib = strVersion_lib.equals("") ? 1509161500
					: Integer.valueOf(strVersion_lib);
			int curClientVersion_res = strVersion_res.equals("") ? 1509161500
					: Integer.valueOf(strVersion_res);

			int newestVersion_lib = json.getInt("newestVersion_lib");
			int newestVersion_res = json.getInt("newestVersion_res");
			boolean needUpdate = json.getBoolean("needUpdate");

			boolean needUpdate_lib = curClientVersion_lib < newestVersion_lib;
			json.put("needUpdate_lib", needUpdate_lib);
			boolean needUpdate_res = curClientVersion_res < newestVersion_res;
			json.put("needUpdate_res", needUpdate_res);

			// Example: lib 10 against newest 12 and res 5 against newest 5 give needUpdate_lib
			// true and needUpdate_res false, so "yes" with 1 is posted; if both are current, "no"
			// with -1 is sent on the current thread.
			if (!needUpdate_lib && !needUpdate_res) {
				mOnMyCallBack.onReceive("no", -1, json);
			} else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mOnMyCallBack.onReceive("yes", 1, json);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error is reported the same way as a network failure: "yes", -1 and no data.
			mOnMyCallBack.onReceive("yes", -1, null);
		}
	}

	/**
	 * Scans the top-level asset names. A 13-character name starting with "lib" is a folder whose
	 * last ten characters are a version and which holds lib<lib_name>.zip. A name starting with
	 * "res" carries a resource version after its first three characters.
	 */
	private void checkAssertLibAndRes() throws IOException,
			PackageManager.NameNotFoundException {
		Bundle metaData = mActivity.getPackageManager().getApplicationInfo(
				mActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		// The library path is built from the manifest meta-data android.app.lib_name; for example,
		// "game" gives systemPath + "libgame.so".
		String soPath = SuperTools.getInstance().getSystemPath() + "lib"
				+ metaData.getString("android.app.lib_name") + ".so";

		String strVersion_lib = SuperTools.getInstance().readLocalFile(
				"clientVersion_lib");
		if (SuperTools.getStringType(strVersion_lib) != 0) {
			strVersion_lib = "";
		}
		int curClientVersion_lib = strVersion_lib.equals("") ? 1509161500
				: Integer.valueOf(strVersion_lib);

		L.d("=======curClientVersion_lib:" + curClientVersion_lib);
		String[] assetsList = mActivity.getAssets().list("");
		for (String assetsName : assetsList) {
			// The length 13 is "lib" plus a ten-character version suffix.
			if (assetsName.startsWith("lib") && assetsName.length() == 13) {

				L.d("=======what the fuck lib? fileName:" + assetsName);

				// When no .so file is installed, the bundled zip is unpacked without comparing
				// versions.
				if (!SuperTools.getInstance().isExistFile(soPath)) {
					String version = assetsName.substring(3);
					assetsName = assetsName + "/lib"
							+ metaData.getString("android.app.lib_name")
							+ ".zip";
					if (unzipFile(mActivity.getAssets().open(assetsName),
							SuperTools.getInstance().getSystemPath())) {
						SuperTools.getInstance().writeLocalFile(
								"clientVersion_lib", version);
					}
				} else {
					String version = assetsName.substring(3);
					// When a .so file exists, the bundled copy replaces it only if the folder
					// suffix is numeric and greater than the stored lib version.
					if (SuperTools.getStringType(version) == 0) {
						int ver = Integer.valueOf(version);
						if (curClientVersion_lib < ver) {
							assetsName = assetsName
									+ "/lib"
									+ metaData
											.getString("android.app.lib_name")
									+ ".zip";
							if (unzipFile(
									mActivity.getAssets().open(assetsName),
									SuperTools.getInstance().getSystemPath())) {
								// The stored lib version changes only after unzipFile reports
								// success.
								SuperTools.getInstance().writeLocalFile(
										"clientVersion_lib", version);
							}
						}
					}
				}
			} else if (assetsName.startsWith("res")) {

				L.d("=======what the fuck res? fileName:" + assetsName);
				String version = assetsName.substring(3);
				String curClientVersion_res = SuperTools.getInstance()
						.readLocalFile("clientVersion_res");
				// A bundled res version is recorded only when none is stored yet, for example
				// after DealOldRes clears clientVersion_res.
				if (curClientVersion_res.equals("")) {
					SuperTools.getInstance().writeLocalFile("clientVersion_res",
							version);
				}
			}
		}
	}

	/**
	 * Extracts only the first zip entry into targetDir, which must end with a separator because
	 * the paths are joined as plain strings. It writes to name + "_tp" and then renames that file,
	 * so the destination name is replaced only after the copy finishes. It returns false on I/O
	 * errors.
	 */
	public static boolean unzipFile(InputStream inputStream, String targetDir) {
		ZipInputStream inZip;
		try {
			inZip = new ZipInputStream(inputStream);
			ZipEntry zipEntry = inZip.getNextEntry();
			String destPath = targetDir + zipEntry.getName();
			// extract to a "_tp" file first, then rename into place
			String tempPath = targetDir + zipEntry.getName() + "_tp";
			File tpFile = new File(tempPath);
			// Deletes a temporary file left by an earlier interrupted extraction, so the new copy
			// starts empty.
			if (tpFile.exists()) {
				tpFile.delete();
			}

			byte[] bytes = new byte[10240];
			int len;
			FileOutputStream out;
			try {
				out = new FileOutputStream(tempPath);
				while ((len = inZip.read(bytes)) != -1) {
					out.write(bytes, 0, len);
					out.flush();
				}
				out.close();
				File sourceFile = new File(tempPath);
				File destFile = new File(destPath);
				sourceFile.renameTo(destFile);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}
}
