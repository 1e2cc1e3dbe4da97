package com.sdk.yijie.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

public class AppIconLoader {

	public static Bitmap getAppIconByPackage(String packageName) {
		Bitmap bitmap = null;
		Context context = DebugLog.getContext();
		PackageManager packageManager = context.getPackageManager();
		List packages = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) packages.get(i);
			if (!packageInfo.packageName.equalsIgnoreCase(packageName)) {
				continue;
			}
			Drawable drawable = packageInfo.applicationInfo
					.loadIcon(packageManager);
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			break;
		}
		return bitmap;
	}
}
