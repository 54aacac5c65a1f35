package com.elvator.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
	/** The installed version code of the package, or 0 when it is not installed. */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
