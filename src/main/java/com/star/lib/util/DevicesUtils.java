/*
 * Launches the app with the given package name; a null or empty name, or a package with no launch
 * intent, makes it do nothing.
 */
package com.star.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DevicesUtils {

	/**
	 * 启动指定包名的 app
	 * 
	 */
	public static void runApps(Context context, String packageName) {

		if (packageName != null && packageName.length() >= 1) {

			PackageManager pm = context.getPackageManager();

			Intent runApp = pm.getLaunchIntentForPackage(packageName);

			// 未安装或没有启动入口时为 null
			if (runApp != null) {
				context.startActivity(runApp);
			}
		}
	}
}
