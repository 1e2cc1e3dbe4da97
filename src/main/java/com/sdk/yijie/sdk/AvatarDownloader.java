/*
 * Fetches an image with an HTTP GET on its own thread, decodes it to a Bitmap and stores it
 * through GlobalState.setIcon. Launch it with start() so the network call runs off the caller's
 * thread. The listener gets onCallBack(0, "") in every outcome: status 200, another status, or an
 * IOException. Callers therefore learn the result from the stored icon, which is set to null on
 * failure.
 */
package com.sdk.yijie.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sdk.helper.YJInfoListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像下载线程
 */
final class AvatarDownloader extends Thread {

    final String url;
    final YJInfoListener listener;

    AvatarDownloader(String url, YJInfoListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setRequestMethod("GET");
            // Connecting and each read of the response are bounded at 10 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            // Only status 200 counts as success. decodeStream returns null for data it cannot
            // decode, so even a 200 response can leave a null icon.
            if (code == 200) {
                InputStream inStream = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inStream);
                inStream.close();
                GlobalState.setIcon(bitmap);
                listener.onCallBack(0, "");
            } else {
                GlobalState.setIcon(null);
                listener.onCallBack(0, "");
                Logger.log("获取头像失败：服务启发生错误");
            }
        } catch (IOException e) {
            e.printStackTrace();
            GlobalState.setIcon(null);
            listener.onCallBack(0, "");
            Logger.log("获取头像失败：" + e.getMessage());
        }
    }
}
