/*
 * Prepares local data when the app starts. check() compares the version stored in the "ver" file
 * under the APK path with the installed app's version code. When the app is newer or no record
 * exists, it wipes the APK path if assets contain a "data" entry, rewrites "ver" and clears the
 * stored res version. run() then initializes logging and copies data/music and data/other from
 * assets when their download-resource directories are missing. Finally the callback gets an empty
 * status with code -1.
 */
package proj.unions.resource;

import android.accounts.NetworkErrorException;
import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;

public class DealOldRes implements Runnable, RMConstDefine {
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	/**
	 * This path points to the file that records the last version code seen.
	 */
	private String mVer = "";

	public DealOldRes(Activity activity, OnMyCallBack onMyCallBack) {
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
		mVer = SuperTools.getInstance().getAPKPath() + "ver";
	}

	@Override
	public void run() {
		check();
		L.init();
		checkMusicFile();
		// The callback runs on the current thread, whatever happened in the steps before it.
		mOnMyCallBack.onReceive("", -1, null);
	}

	private void check() {
		String localVersion = "";
		try {
			// A missing "ver" file throws here, so localVersion stays "" and the run is treated as
			// the first one.
			localVersion = readVersionCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String curVersion = SuperTools.getInstance().getVersionCode();
		L.d("==========localVersion:" + localVersion);
		L.d("==========curVersion:" + curVersion);
		boolean isDataExistsInAssets = false;
		// The empty check comes first, so Integer.valueOf never parses "". For example, a stored
		// "104" with current "105" triggers the reset, and "105" with "105" does not.
		if (localVersion.equals("")
				|| Integer.valueOf(localVersion) < Integer.valueOf(curVersion)) {
			try {
				for (String fileName : mActivity.getAssets().list("")) {
					if (fileName.equals("data") && fileName.length() == 4) {
						isDataExistsInAssets = true;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (isDataExistsInAssets) {
				String path = SuperTools.getInstance().getAPKPath();
				SuperTools.getInstance().deleteFile(path);
				// deleteFile removes the APK path, and mkdirs recreates it as an empty directory.
				new File(path).mkdirs();
			}
			try {
				writeVersionCode(curVersion);
				// Clearing clientVersion_res makes CheckGameResVersion record the bundled res
				// version again.
				SuperTools.getInstance().writeLocalFile("clientVersion_res", "");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes and recreates the file, then writes the code in the platform's default charset.
	 */
	private void writeVersionCode(String code) throws IOException {
		File verFile = new File(mVer);
		SuperTools.getInstance().deleteFile(mVer);
		verFile.createNewFile();
		FileOutputStream out = new FileOutputStream(verFile);
		try {
			out.write(code.getBytes());
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Returns the whole file content as one string, decoded with the default charset.
	 */
	private String readVersionCode() throws IOException {
		InputStream inputStream = new FileInputStream(new File(mVer));
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		inputStream.close();
		String str = outputStream.toString();
		outputStream.close();
		return str;
	}

	/**
	 * A missing directory under the download resource path is the sign that its assets still need
	 * copying; creating it first means later runs skip the copy.
	 */
	private void checkMusicFile() {
		String musicDir = SuperTools.getInstance().getDownloadResPath()
				+ "music/";
		String otherDir = SuperTools.getInstance().getDownloadResPath()
				+ "other/";
		boolean needCopyMusic = false;
		boolean needCopyOther = false;
		File musicFile = new File(musicDir);
		if (!musicFile.exists()) {
			musicFile.mkdirs();
			L.d("fuck create newFile music success");
			needCopyMusic = true;
		}
		File otherFile = new File(otherDir);
		if (!otherFile.exists()) {
			otherFile.mkdirs();
			L.d("fuck create newFile other success");
			needCopyOther = true;
		}
		if (needCopyMusic || needCopyOther) {
			try {
				for (String fileName : mActivity.getAssets().list("")) {
					if (fileName.equals("data") && fileName.length() == 4) {
						L.d("=======what the fuck music? fileName:" + fileName);
						if (needCopyMusic) {
							traverseFile(fileName + "/music", mActivity
									.getAssets().list(fileName + "/music"));
						}
						if (needCopyOther) {
							traverseFile(fileName + "/other", mActivity
									.getAssets().list(fileName + "/other"));
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				L.d("=======checkMusicFile error");
			}
		}
	}

	/**
	 * Entries whose names contain a dot are copied as files, and the others are treated as folders
	 * and walked recursively. For example, data/music/a.mp3 is copied to apkPath +
	 * "data/music/a.mp3".
	 */
	private void traverseFile(String fileName, String[] assetsFilesList)
			throws IOException {
		if (assetsFilesList != null && assetsFilesList.length > 0) {
			String apkPath = SuperTools.getInstance().getAPKPath();
			for (String tempFile : assetsFilesList) {
				if (tempFile.indexOf(".") >= 0) {
					try {
						copyFileFromAssets(fileName + "/" + tempFile,
								apkPath + fileName + "/" + tempFile);
					} catch (IOException e) {
						e.printStackTrace();
						L.d("文件 :" + fileName + "/" + tempFile + "拷贝不成功");
					}
					L.d("文件 :" + fileName + "/" + tempFile + "拷贝成功");
				} else {
					traverseFile(
							fileName + "/" + tempFile,
							mActivity.getAssets().list(
									fileName + "/" + tempFile));
				}
			}
		}
	}

	/**
	 * Replaces any existing target, creates missing parent folders and copies in 2048-byte chunks.
	 * On a read error it closes both streams and rethrows the original IOException.
	 */
	private void copyFileFromAssets(String sourceFile, String targetFile)
			throws IOException {
		File copyFile = new File(targetFile);
		if (copyFile.exists()) {
			copyFile.delete();
		}
		if (!copyFile.getParentFile().exists()) {
			copyFile.getParentFile().mkdirs();
		}

		int read = 0;
		byte[] buffer = new byte[2048];
		copyFile.createNewFile();
		InputStream is = mActivity.getAssets().open(sourceFile);
		if (is != null) {
			FileOutputStream fos = new FileOutputStream(copyFile);
			do {
				try {
					read = is.read(buffer);
				} catch (IOException e) {
					try {
						throw new NetworkErrorException(e);
					} catch (NetworkErrorException e1) {
						e1.printStackTrace();
					}
					fos.close();
					is.close();
					throw e;
				}
				if (read > 0) {
					fos.write(buffer, 0, read);
				}
				fos.flush();
			} while (read != -1);
			fos.close();
		}
		is.close();
	}
}
