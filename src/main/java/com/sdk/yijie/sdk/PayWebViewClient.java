package com.sdk.yijie.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

class PayWebViewClient extends WebViewClient {
	final WebPayController controller;
	final Activity activity;
	
	PayWebViewClient(WebPayController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	public void onPageFinished(android.webkit.WebView view, String url) {
		Logger.log("Webpay onPageFinished url=" + url);
		super.onPageFinished(view, url);
		
		// The base is the server URL up to "/fs/service". If that marker is missing, indexOf
		// returns -1 and substring throws.
		int serviceIndex = ServerConfig.url.indexOf("/fs/service");
		String base = ServerConfig.url.substring(0, serviceIndex);

		// Pages outside the payment server end the spinner. Server pages keep it running, except
		// the /pay/1/rw/ page handled below.
		if(!url.startsWith(base))
			controller.setLoading(false);
		
		String wxPage = base + "/pay/1/rw/";
		if (url.startsWith(wxPage)) {
			Logger.log("Webpay onPageFinished wxpage=" + wxPage);
			controller.setLoading(false);
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.log("Webpay onReceivedError errorCode=" + errorCode + description + failingUrl);
		Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
		controller.setLoading(false);
		controller.webView.setVisibility(View.GONE);
	}

	public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		Logger.log("Webpay shouldOverrideUrlLoading url=" + url);

			if (url.startsWith("alipays://")) {

			// Set before launching so KeyListener closes the dialog instead of calling goBack
			// while the user is in the other app.
			controller.inExternalApp = true;

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Throwable t) {
				t.printStackTrace();
				controller.inExternalApp = false;
				Toast.makeText(view.getContext(), "启动失败，需要安装支付宝", Toast.LENGTH_SHORT).show();
			}

			return true;

		} else if (url.startsWith("weixin://")) {
			controller.inExternalApp = true;

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);

				// Snapshot of the top activity. CheckTopActivityTask keeps re-posting itself every
				// second until the top activity matches this name again.
				controller.topActivityName = controller.getTopActivityName();
				LooperThread.getInstance().postDelayed(controller.checkLoop, 2000);

			} catch (Throwable t) {
				Logger.log("Webpay shouldOverrideUrlLoading Throwable:" + t.getMessage());
				Toast.makeText(view.getContext(), "启动失败，需要安装微信", Toast.LENGTH_SHORT).show();
			}

			return true;
		} else if (url.startsWith("intent:")) {
			try {
				// The intent URI is parsed, marked BROWSABLE, and its explicit component and
				// selector are cleared, so it is resolved only by matching browsable activities.
				// Only a URI syntax error is caught.
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					intent.setSelector(null);
				}
				activity.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			return true;
		} else {
			// Any other URL clears the flag, and returning false lets the WebView load it itself.
			controller.inExternalApp = false;
		}

		return false;
	}

	@SuppressLint("NewApi")
	public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
		final String appIconImage = "appic.jpg";
		Logger.log("Webpay shouldInterceptRequest request=" + url);
		if (url.endsWith(appIconImage) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ByteArrayOutputStream bos = null;
			ByteArrayInputStream bais = null;
			try {
				bos = new ByteArrayOutputStream();
				// The icon is compressed to PNG in memory and returned as an image/png response.
				// If anything fails, the request falls through to normal loading.
				AppIconLoader.getAppIconByPackage(controller.context.getPackageName()).compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, bos);
				bais = new ByteArrayInputStream(bos.toByteArray());
				return new android.webkit.WebResourceResponse("image/png", "utf-8", bais);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				if (bos != null)
					try { bos.close(); } catch (IOException e) {}
				if (bais != null)
					try { bais.close(); } catch (IOException e) {}
			}
		}
		return super.shouldInterceptRequest(view, url);
	}
}
