// Stand-in for the Umeng auto-update SDK (discontinued, not served): never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setChannel(String channel) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Checks for a new version: there is no update server, so there is never one to offer. */
	public static void update(Context context) {
	}
}
