package cn.talretia.lib.app;

import android.os.Bundle;

/**
 * Developer launcher: a screen under test says through a LaunchMeta how it is started.
 */
public class TestLauncher {

	/** The screen's class and the extras it is started with. */
	public static class LaunchMeta {
		public final Class<?> clazz;
		public final Bundle extras;

		public LaunchMeta(Class<?> clazz, Bundle extras) {
			this.clazz = clazz;
			this.extras = extras;
		}
	}
}
