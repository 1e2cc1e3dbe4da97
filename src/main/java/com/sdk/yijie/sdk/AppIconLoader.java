/*
 * Looks up an installed package by name and returns its icon as a Bitmap, reaching the
 * PackageManager through the context from DebugLog. The scan walks every installed package,
 * matches the name case-insensitively, stops at the first hit, and returns null when nothing
 * matches.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
			// A BitmapDrawable already holds a bitmap, which is returned as is; any other drawable
			// is drawn at its intrinsic size onto a new ARGB_8888 bitmap.
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
			break;
		}
		return bitmap;
	}
}
