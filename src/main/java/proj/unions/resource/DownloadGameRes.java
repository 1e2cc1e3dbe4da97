/*
 * Brings the game's resource files up to date against a per-file checksum list on a CDN, and
 * reports progress and the outcome through the callback. run() reads the update flag, compares the
 * local list with a freshly downloaded remote list, downloads each changed file as a zip with
 * retries, unpacks each zip beside its target, then swaps in the new list and records the new
 * version. Three static queues carry FileData records from comparison to download to unzip. A
 * single static timer thread streams status text during the long steps, and
 * ResManager.mCountPercent advances as files finish.
 */
package proj.unions.resource;

import android.accounts.NetworkErrorException;
import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;

import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

public class DownloadGameRes implements Runnable, RMConstDefine {
	/**
	 * The download codes and the unzip codes share no value.
	 */
	private static final int DOWNLOAD_STATUS_NONE = 0;                    // 无
	private static final int DOWNLOAD_STATUS_FAILURE_IO = -1;             // io异常
	private static final int DOWNLOAD_STATUS_FAILURE_NET = -2;             // 网络
	private static final int DOWNLOAD_STATUS_SUCCESSFUL = 1;             // 成功

	private static final int UNZIP_STATUS_NONE = -4;                    // 无
	private static final int UNZIP_STATUS_SUCCESSFUL = -3;              // 成功
	private static final int UNZIP_STATUS_FAILURE_IO = -5;             // io异常
	private static final int UNZIP_STATUS_FAILURE_FILENOTFOUND = -6;   //找不到文件

	/**
	 * Each line of both lists is "name,md5"; versions_tp.txt holds the downloaded remote list
	 * until coverVersion renames it to versions.txt.
	 */
	private static final String Versions = "versions.txt";//版本变化txt
	private static final String Versions_tp = "versions_tp.txt";

	/**
	 * One resource entry: list name and checksum, whether it still needs fetching, attempt
	 * counters for the give-up limit, and the zip and target paths set when its download starts.
	 */
	public class FileData{
		String name;
		String md5;
		boolean isNeedDownload;
		int downloadCount;
		int unzipCount;
		String zipName;
		String fullName;
		String extensions;
	}
	/**
	 * Static and shared by every instance. Changed files enter mNetworkFileList, move to
	 * mLocalZIPFileList once downloaded, and leave it as they are unpacked; the constructor clears
	 * all three, and run() clears them after success or a failed step.
	 */
	private static ConcurrentLinkedQueue<FileData> mLocalFileList = new ConcurrentLinkedQueue<FileData>();
	private static ConcurrentLinkedQueue<FileData> mNetworkFileList = new ConcurrentLinkedQueue<FileData>();
	private static ConcurrentLinkedQueue<FileData> mLocalZIPFileList = new ConcurrentLinkedQueue<FileData>();

	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	private String mCDNUrl = null;
	private String mSOUrl = null;
	private String MD5FileUrl = null;

	private int mNewestVersion_res = -1;
	private long lastSpeed = 0;
	private long trunkSize = 0;
	private boolean isChange = false;
	/**
	 * Holds the last non-200 HTTP status seen, shown in the error dialog; it stays -1 until one
	 * occurs.
	 */
	private int mCode = -1;
	/**
	 * Number of changed files; every progress share is divided by it.
	 */
	private int mNeedDownloadCount = -1;
	private int mCountFile = -1;
	private float mProcessLen = 0f;
	private JSONObject mJson = null;
	/**
	 * Reads the newest version and the CDN base with "zip_pkm/" appended, so the list and every
	 * zip come from that folder; on a JSONException the remaining fields keep their defaults.
	 * mProcessLen snapshots the progress already reached, and download and unzip split the
	 * remainder.
	 */
	public DownloadGameRes(final Activity activity, final OnMyCallBack onMyCallBack,JSONObject json){
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
		mJson = json;

		try {
			mNewestVersion_res = mJson.getInt("newestVersion_res");
			mCDNUrl = mJson.getString("cdnUrl") + "zip_pkm/";
			mSOUrl = mJson.getString("soUrl");
			MD5FileUrl = mCDNUrl + Versions;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		lastSpeed = 0;
		trunkSize = 0;
		isChange = false;

		mProcessLen = ResManager.mCountPercent;
		clearAll();
	}

	private void clearAll() {
		mLocalFileList.clear();
		mNetworkFileList.clear();
		mLocalZIPFileList.clear();
	}

	/**
	 * Callback codes: 0 with "error" when the activity or callback is missing, 2 for status text,
	 * 1 with "yes" on completion. If needUpdate_res is false, download and unzip are skipped and
	 * the method goes straight to rewriting the version file; a failing step stops the timer,
	 * clears the queues and returns without the final callbacks.
	 */
	@Override
	public void run() {
		boolean flag = mActivity != null && mOnMyCallBack != null;
		if (!flag) {
			if (mOnMyCallBack != null) {
				mOnMyCallBack.onReceive("error", 0, null);
			}
			return;
		}

		flag = check();
		if (flag == true) {
			flag = checkFileList() && beginDownloadAllFile(true);
			if(!flag){
				setTimer(false,"");
				clearAll();
				return;
			}
			flag = beginUnZipAllFile();
			if(!flag){
				setTimer(false,"");
				clearAll();
				return;
			}
		}

		coverVersion();			//重写版本文件
		mOnMyCallBack.onReceive(Text.getKey("Net_DownloadFinish"), 2, null);//下载解压成功
		setTimer(false,"");
		clearAll();

		mOnMyCallBack.onReceive("yes", 1, null);
		return;
	}

	/**
	 * A missing or non-boolean needUpdate_res counts as no update.
	 */
	private boolean check() {
		boolean isNetData = false;
		try {
			isNetData = mJson.getBoolean("needUpdate_res");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isNetData;
	}


	/**
	 * Fills mNetworkFileList and mNeedDownloadCount with files whose remote checksum differs from
	 * the local one or that have no local line, since localMap.get then returns null and equals
	 * fails. Returns false only when the remote list cannot be downloaded, after showing an error
	 * dialog.
	 */
	private boolean checkFileList() {
		L.d("------开始处理version-----");
		//读取本地versions.txt
		InputStream localVersionFile = null;
		String localVersionFilePath = SuperTools.getInstance().getDownloadResPath() + Versions;
		// The downloaded copy in the resource folder takes precedence; the bundled asset is used
		// until one exists.
		if(isExistFile(localVersionFilePath) == false){	//本地不存在 读取assets
			try {
				localVersionFile = mActivity.getAssets().open(Versions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{	//本地存在 读取本地
			File f = new File(localVersionFilePath);
			try {
				localVersionFile = new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}



		//下载到versions_tp.txt里
		String MD5FilePath = SuperTools.getInstance().getDownloadResPath() + Versions_tp;
		// The remote list is written to versions_tp.txt, leaving versions.txt unchanged until
		// coverVersion.
		int ret = downloadFile(MD5FileUrl, MD5FilePath);
		if(ret != DOWNLOAD_STATUS_SUCCESSFUL){
			L.d("下载异常，请联系管理员! Error:" +mCode);
			SuperTools.getInstance().showErrorDialog(Text.getKey("Net"), Text.getKey("Net_CallManager_ErrorNet") + " Error:" + mCode);
			return false;
		}


		//读版本文件
		File MD5File = new File(MD5FilePath);
		InputStream versionFile = null;
		try {
			versionFile = new FileInputStream(MD5File);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		String tLocal = null;	//本地txt内容
		String tNet = null;	//服务器txt内容
		try{
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len = localVersionFile.read(buffer)) != -1) {
				bao.write(buffer,0,len);
			}
			localVersionFile.close();
			tLocal = bao.toString();
			//下一个流
			bao = new ByteArrayOutputStream();
			buffer = new byte[1024];
			len = 0;
			while((len = versionFile.read(buffer)) != -1) {
				bao.write(buffer,0,len);
			}
			versionFile.close();
			tNet = bao.toString();
		}catch(IOException e){
			e.printStackTrace();
		}


		// localLine拆分
		Map<String,String> localMap = new HashMap<String, String>();
		// Only the first two comma-separated fields are used; a repeated name overwrites the
		// earlier checksum in localMap.
		String[] localLines = tLocal.split("\n");
		int x = 0;
		while(x < localLines.length){	//拆成行
			String[] fields = localLines[x].split(",");
			FileData fs = new FileData();
			fs.name = fields[0];
			fs.md5 = fields[1];
			fs.isNeedDownload = false;
			fs.downloadCount = 0;
			fs.unzipCount = 0;
			localMap.put(fs.name, fs.md5);
			x++;
		}

		mOnMyCallBack.onReceive(Text.getKey("Net_CheckRes"), 2, null);
		mNeedDownloadCount = 0;
		// 对比tNet
		String[] netLines = tNet.split("\n");
		int y = 0;
		while(y < netLines.length){	//拆成行
			// Example: remote "/res/a.png,abc" against local "/res/a.png,abd" is queued with
			// isNeedDownload true; identical checksums leave it out, and lines naming versions.txt
			// are skipped.
			String[] fields = netLines[y].split(",");
			FileData fs = new FileData();
			fs.name = fields[0];
			fs.md5 = fields[1];

			//去除版本txt
			if(fs.name.lastIndexOf(Versions) >= 0){
				y++;
				continue;
			}

			String temp = localMap.get(fs.name);
			if(fs.md5.equals(temp)){
				fs.isNeedDownload = false;
			}else{
				fs.isNeedDownload = true;
				mNeedDownloadCount ++;
				mNetworkFileList.add(fs);	//加到网络文件队列
			}
			y++;
		}
		return true;
	}

	/**
	 * Downloads every queued file still flagged, moving each success to mLocalZIPFileList while
	 * failures stay flagged. If any failed, it waits 0.5 s and calls itself, so each pass retries
	 * only the leftovers; a file failing an eleventh time (downloadCount above 10) shows an error
	 * dialog and returns false. Recursion is bounded because every retrying pass raises some
	 * file's count.
	 */
	private boolean beginDownloadAllFile(boolean isFirst) {
		String url = null;
		String resPath = null;
		String extensions = "";

		if(isFirst == true){
			L.d("------开始下载-----");
			L.d("===========资源下载总数为(不包括so):"+mNeedDownloadCount);
		}else{
			L.d("======有文件出错,需重新下载");
		}
		setTimer(true,Text.getKey("Net_DownloadRes"));


		mCountFile = 0;
		String zipName = "";
		// 原来进度条占总数
		float oldPro = ResManager.mImageTotalLength*(1-mProcessLen);
		//资源占新进度条的4/5
		float need = oldPro/5*4;
		String fullPath = null;

		String rootPath = SuperTools.getInstance().getAPKPath();
		rootPath = rootPath.substring(0, rootPath.length()-1);
		boolean isRetry = false;
		for (FileData fs : mNetworkFileList) {
			if(fs.isNeedDownload == true){	//是更新文件
				// Example: name "/res/a.png" gives URL mCDNUrl + "res/a.png.zip" and zip path
				// rootPath + "/res/a.png.zip", where rootPath is the APK path minus its last
				// character; fullName keeps the path without ".zip" for the unzip step.
				url = mCDNUrl+ fs.name.substring(1,fs.name.length());
				url = url.replace("\\", "/");
				fullPath = rootPath+fs.name;
				String unxiPath = fullPath;

				fullPath = fullPath.replace("\\", "/");
				url  += ".zip";
				zipName = unxiPath + ".zip";
				zipName = zipName.replace("\\", "/");

				mCountFile++;
				fs.fullName = fullPath;
				fs.zipName = zipName;
				fs.extensions = extensions;
				int ret = downloadFile(url, zipName);
				fs.downloadCount++;
				if(ret == DOWNLOAD_STATUS_SUCCESSFUL){
					L.d("文件 "+mCountFile+" :"+fs.name + "下载成功");
					fs.isNeedDownload = false;
					mLocalZIPFileList.add(fs);
					// Downloads share four fifths of the remaining progress. Example:
					// mImageTotalLength 100 and mProcessLen 0.5 give oldPro 50 and need 40; with 4
					// files each success adds 10/100 = 0.1, taking mCountPercent from 0.5 to 0.9.
					float perOnce = 1/(float)mNeedDownloadCount*need;
					ResManager.mCountPercent +=  perOnce/ResManager.mImageTotalLength;
					continue;
				}else{
					if(fs.downloadCount < 2){
						L.d("文件 "+mCountFile+" :"+fs.name + "下载不成功");
					}else{
						L.d("文件 "+mCountFile+" :"+fs.name + "再次下载不成功");
					}

					isRetry = true;
				}
				if(fs.downloadCount > 10){
					L.d("文件 "+mCountFile+" :"+fs.name + "这文件没救了");
					SuperTools.getInstance().showErrorDialog(Text.getKey("Net"), Text.getKey("Net_CallManager_ErrorResD"));
					return false;
				}
			}
		}


		if(isRetry == true){
			try {
				Thread.sleep(500);
				L.d("=====稍等0.5秒=====");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return beginDownloadAllFile(false);
		}

		return true;
	}

	/**
	 * Takes zips from the head of mLocalZIPFileList; a failed one goes back to the tail, so others
	 * are tried first, and an eleventh failure shows an error dialog and returns false. Each
	 * unpacked zip is deleted.
	 */
	private boolean beginUnZipAllFile(){
		L.d("------开始解压-----");
		//放进度条最后1/5里
		setTimer(true,Text.getKey("Local_UnZipRes"));

		// The remaining fifth: with the numbers above, need is 10 and each file adds 0.025, ending
		// at 1.0.
		float oldPro = ResManager.mImageTotalLength*(1-mProcessLen);
		float need = oldPro/5;


		int unZipCount = 1;
		while(!mLocalZIPFileList.isEmpty()){
			FileData fs = mLocalZIPFileList.poll();
			if(fs == null){
				L.d("文件: data == null" );
				continue;
			}
			String[] str = fs.fullName.split("/");
			// A fullName ending in "/" has no file part and is dropped without unpacking.
			if(fs.fullName.endsWith("/")){
				L.d("文件:" + fs.name+"   str.length < 1:" + str.length );
				continue;
			}

			int ret = UNZIP_STATUS_FAILURE_FILENOTFOUND;
			// Unpacks into the target's folder, e.g. rootPath + "/res/" for "/res/a.png".
			String path = fs.fullName.substring(0, fs.fullName.lastIndexOf("/")+1);


			ret = unzipFile(fs.zipName,path);
			fs.unzipCount++;
			if(ret == UNZIP_STATUS_SUCCESSFUL){
				L.d("文件 "+unZipCount+" :"+fs.name + "解压成功");
				unZipCount++;
				SuperTools.getInstance().deleteFile(fs.zipName);
				float perOnce = 1/(float)mNeedDownloadCount*need;
				ResManager.mCountPercent +=  perOnce/ResManager.mImageTotalLength;
				continue;
			}else{
				if(fs.unzipCount < 2){
					L.d("文件:" + fs.name +"解压不成功");
				}else{
					L.d("文件:" + fs.name +"再次解压不成功");
				}
			}
			if(fs.unzipCount > 10){
				L.d("文件 "+unZipCount+" :"+fs.name + "这文件没救了");
				SuperTools.getInstance().showErrorDialog(Text.getKey("Net"), Text.getKey("Local_CallManager_ErrorResU"));
				return false;
			}
			mLocalZIPFileList.add(fs);
		}
		return true;
	}



	//重写versions.txt
	private void coverVersion() {
		L.d("------重写version-----");
		SuperTools.getInstance().writeLocalFile("clientVersion_res", "" + mNewestVersion_res);

		//读取tmp
		String tmpFilePath = SuperTools.getInstance().getDownloadResPath()  + Versions_tp;

		//versions_tp 转为 versions.txt
		String localVersionFilePath = SuperTools.getInstance().getDownloadResPath() +Versions;
		File tmpFile = new File(tmpFilePath);
		if (tmpFile.exists()) {	// only a newly downloaded list replaces the local one
			SuperTools.deleteFile(new File(localVersionFilePath));	//删除本地versions.txt
			tmpFile.renameTo(new File(localVersionFilePath));
		}
	}

	/**
	 *
	 * @param url 服务器url
	 * @param bagPath 本地资源包路径
	 * @return 下载状态
	 */
	private int downloadFile(String url, String bagPath) {
		// Fetches url with a 30 s connect and 8 s read timeout; on HTTP 200 it writes the body to
		// bagPath, replacing any old file and creating parent folders. A non-200 status is stored
		// in mCode and gives DOWNLOAD_STATUS_NONE; protocol errors give FAILURE_NET and other I/O
		// errors FAILURE_IO.
		try {
			byte tmpByte[] = new byte[2048];
			HttpGet transferFile = new HttpGet(url);
			HttpClient httpClientObject = new DefaultHttpClient();
			httpClientObject.getParams().setParameter
					(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000); 	// 设置连接超时和 Socket
			httpClientObject.getParams().setParameter
					(CoreConnectionPNames.SO_TIMEOUT, 8 * 1000);
			HttpResponse httpResponse = httpClientObject.execute(transferFile);
			long fileSize = httpResponse.getEntity().getContentLength();
			int responseCode = httpResponse.getStatusLine().getStatusCode();

			if (responseCode == org.apache.http.HttpStatus.SC_OK) {
				InputStream fileInputStream = httpResponse.getEntity()
						.getContent();
				File file = new File(bagPath);
				if(file.exists()){
					file.delete();
				}

				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}

				file.createNewFile();

				FileOutputStream output = new FileOutputStream(file);
				int readByte = 0;
				while (true) {	//写文件
					try {
						readByte = fileInputStream.read(tmpByte);

						// trunkSize accumulates bytes read; when isChange is set the total moves
						// to lastSpeed in kilobytes and restarts.
						trunkSize = trunkSize + readByte;


						if (isChange == true) {
							isChange = false;
							lastSpeed = trunkSize/1024;
							trunkSize = 0;
						}
					} catch (IOException e) {
						// The error is logged wrapped in a NetworkErrorException, the output is
						// closed, and the original IOException is rethrown, yielding
						// DOWNLOAD_STATUS_FAILURE_IO.
						try {
							throw new NetworkErrorException(e);
						} catch (NetworkErrorException e1) {
							e1.printStackTrace();
						}
						output.close();
						throw e;
					}

					if (readByte > 0) {
						output.write(tmpByte, 0, readByte);
					}
					output.flush();
					// 下载完毕退出循环
					if (readByte == -1) {
						break;
					}
				}
				output.close();
				return DOWNLOAD_STATUS_SUCCESSFUL;
			}else{
				mCode = responseCode;
			}
		} catch (ClientProtocolException e) {
			L.d("download:" + e.getMessage());
			return DOWNLOAD_STATUS_FAILURE_NET;
		} catch (IOException e) {
			L.d("download:" + e.getMessage());
			return DOWNLOAD_STATUS_FAILURE_IO;
		}
		return DOWNLOAD_STATUS_NONE;
	}

	/**
	 * Extracts every entry under unZipFilePath, which must end with a separator because entry
	 * names are appended directly. Each file is written as name + "_tp" and then renamed over the
	 * target, so an existing target is replaced only after the new content is fully written.
	 */
	public static int unzipFile(String zipFilePath, String unZipFilePath) {	//解压
		File zipPath = new File(zipFilePath);
		if(!zipPath.exists()){
			L.d(" ******* 文件:"+zipFilePath+" 文件不存在");
			return UNZIP_STATUS_FAILURE_FILENOTFOUND;
		}
		FileInputStream fileInputStream;
		try {
			fileInputStream = new FileInputStream(zipFilePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			L.d("download:" + e1.getMessage());
			return UNZIP_STATUS_FAILURE_FILENOTFOUND;
		}

		try {
			ZipInputStream zipInputStream = new ZipInputStream(
					fileInputStream);
			ZipEntry entry = zipInputStream.getNextEntry();
			String basePath = new File(unZipFilePath).getCanonicalPath() + File.separator;

			while (entry != null) {
				String entryName = unZipFilePath + entry.getName();
				String newFileStr = unZipFilePath + entry.getName() + "_tp";
				// Both paths are made canonical and must start with the canonical folder plus a
				// separator; an entry such as "../x" resolves outside it and aborts extraction as
				// UNZIP_STATUS_FAILURE_IO.
				if (!isInsideDir(basePath, entryName) || !isInsideDir(basePath, newFileStr)) {
					throw new IOException("Zip entry outside target directory: " + entry.getName());
				}

				if (entry.isDirectory()) {	// a folder entry only makes the folder
					new File(entryName).mkdirs();
					entry = zipInputStream.getNextEntry();
					continue;
				}
				File newf = new File(newFileStr);
				newf.getParentFile().mkdirs();
				if (newf.exists()) {	//删tmp文件
					newf.delete();
				}

				byte[] bs = new byte[10240];
				try {
					FileOutputStream fow = new FileOutputStream(newFileStr);
					int num = -1;
					while ((num = zipInputStream.read(bs)) != -1) {
						fow.write(bs, 0, num);
						fow.flush();
					}
					fow.close();

					//更换xxx_tp为正式文件名
					File tempFile = new File(newFileStr);
					File targetFile = new File(entryName);
					if(targetFile.exists()){
						targetFile.delete();
					}
					tempFile.renameTo(targetFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return UNZIP_STATUS_FAILURE_FILENOTFOUND;
				}
				entry = zipInputStream.getNextEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
			L.d("download:" + e.getMessage());
			return UNZIP_STATUS_FAILURE_IO;
		} finally {
			// Runs on every return, including the early ones inside the loop.
			try {
				fileInputStream.close();
			} catch (IOException e) {
			}
		}
		return UNZIP_STATUS_SUCCESSFUL;
	}

	/**
	 * One timer thread serves all instances; it rereads mTimerString on each tick, so later
	 * setTimer calls change the text without a new thread.
	 */
	private static String mTimerString = "";
	private static Thread mTimerThread = null;
	/**
	 * Starting creates the thread if none exists, resets the dots and starts it if not alive; a
	 * running thread keeps the callback it was built with. Stopping renames it "Over" and drops
	 * the reference, so its loop ends after the current 400 ms sleep.
	 */
	private void setTimer(boolean isBegin,String text){
		mTimerString = text;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Every 400 ms the text, plus dots when not empty, is sent with code 2.
				while(!Thread.currentThread().getName().equals("Over")){
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					String str = mTimerString;
					if(mTimerString.equals("") == false){
						str = str +SuperTools.getInstance().getDots(false);
					}
					mOnMyCallBack.onReceive(str, 2, null);
				}
				L.d("===== end DownloadGameRes Timer");
			}
		};
		if(mTimerThread == null){
			mTimerThread = new Thread(runnable);
		}
		if(isBegin == true && mTimerThread != null){
			SuperTools.getInstance().getDots(true);
			if(!mTimerThread.isAlive()){
				mTimerThread.start();
			}
		}
		if(isBegin == false && mTimerThread != null){
			mTimerThread.setName("Over");
			mTimerThread = null;
		}
	}


	private boolean isExistFile(String filePath){
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * basePath ends with a separator, so a sibling such as "/data/res2" does not match
	 * "/data/res/".
	 */
	private static boolean isInsideDir(String basePath, String filePath) throws IOException {
		String canonical = new File(filePath).getCanonicalPath();
		return canonical.startsWith(basePath);
	}

}
