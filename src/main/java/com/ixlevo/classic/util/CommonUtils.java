/*
 * Two small helpers: the shorter side of a bitmap, and the app's version name from the package
 * manager, with a fixed fallback string when the lookup throws.
 */
package com.ixlevo.classic.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

public final class CommonUtils {
	
	public static int getMinSide(Bitmap bitmap){
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		// For a 300x200 bitmap this gives 200.
		return w <= h ? w : h;
	}
	
	public static String getVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} 
		catch (Exception e) {
			return "no version name";
		}
	}
	
}
