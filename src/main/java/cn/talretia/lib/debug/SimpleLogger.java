/*
 * Forwards each message to android.util.Log at debug, info, warn or error level, passing it
 * through String.valueOf so that a null message is logged as the text "null".
 */
package cn.talretia.lib.debug;

import android.util.Log;

/**
 * Static shortcuts to android.util.Log, with a common tag where the caller gives none.
 */
public class SimpleLogger {

	private static final String TAG = "SimpleLogger";

	public static void log_d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log_i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log_i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log_w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void log_e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Error-level logging under the shared TAG, for callers that pass no tag.
	 */
	public static void Log_e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
