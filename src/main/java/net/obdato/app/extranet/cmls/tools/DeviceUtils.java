/*
 * Reads this app's version name and code from its own PackageInfo, falling back to "" and 0 when
 * the lookup throws, and reports whether external storage is mounted.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

public class DeviceUtils {

	private static PackageInfo packageInfo(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getCurrentVersionName(Context ctx) {
		PackageInfo info = packageInfo(ctx);
		return info == null ? "" : info.versionName;
	}

	public static int getCurrentVersionCode(Context ctx) {
		PackageInfo info = packageInfo(ctx);
		return info == null ? 0 : info.versionCode;
	}

	public static boolean isSDCardExist() {
		// Only MEDIA_MOUNTED counts, so a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
