/*
 * Thin wrappers over Android Log and Toast; log_e without a tag and log_d both use the fixed tag
 * cmls.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Debug log and toast. */
public class Debuger {

	private static final String TAG = "cmls";

	public static void log_e(String tag, String msg) {
		// Prefixing "" turns a null message into the text "null" instead of passing null to Log.
		Log.e(tag, "" + msg);
	}

	public static void log_e(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static void log_d(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
