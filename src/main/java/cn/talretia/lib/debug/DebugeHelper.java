package cn.talretia.lib.debug;

import android.util.Log;

/**
 * Two tagged loggers: CLog for the screens (controllers), ALog for the account and storage code.
 */
public class DebugeHelper {

	private static final TagLogger CLOG = new TagLogger("CLog");
	private static final TagLogger ALOG = new TagLogger("ALog");

	public static TagLogger CLog() {
		return CLOG;
	}

	public static TagLogger ALog() {
		return ALOG;
	}

	/** Writes to android.util.Log under its own tag. */
	public static class TagLogger {
		private final String tag;

		TagLogger(String tag) {
			this.tag = tag;
		}

		public void tag_e(String msg) {
			Log.e(tag, String.valueOf(msg));
		}

		public void tag_v(String msg) {
			Log.v(tag, String.valueOf(msg));
		}
	}
}
