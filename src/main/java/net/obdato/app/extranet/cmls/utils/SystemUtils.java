package net.obdato.app.extranet.cmls.utils;

/**
 * 系统操作工具
 */
public class SystemUtils {

	public static class OperationUtils {

		/** A second press within this many milliseconds exits. */
		private static final long EXIT_INTERVAL = 2000;
		private static long lastPressTime;

		/**
		 * Double press to exit: false on the first press, true when a second one follows within
		 * EXIT_INTERVAL.
		 */
		public static boolean isNeedExit() {
			long now = System.currentTimeMillis();
			if (now - lastPressTime < EXIT_INTERVAL) {
				lastPressTime = 0;
				return true;
			}
			lastPressTime = now;
			return false;
		}
	}
}
