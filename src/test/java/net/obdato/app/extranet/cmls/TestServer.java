package net.obdato.app.extranet.cmls;

import android.os.Looper;

import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend once for the test JVM, points the app at it, and waits on the app. */
public final class TestServer {

	private TestServer() {
	}

	/** Call first in each test: a fresh app state, nobody logged in. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("cmls.server.port") == null) {
			System.setProperty("cmls.server.port", "" + Backend.start(0).getPort());
		}
		Field user = SharedPrefsUtil.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(null, null);
	}

	/** Runs the main looper until the condition holds, 15 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out waiting", condition.call());
	}
}
