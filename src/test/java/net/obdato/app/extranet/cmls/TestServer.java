package net.obdato.app.extranet.cmls;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.frame.TabLoginActivity;

import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend once for the test JVM, points the app at it, and waits on the app. */
public final class TestServer {

	private TestServer() {
	}

	private static Backend backend;
	private static Object seededFor;

	/** The in-process backend, for tests to check what it holds. */
	public static Backend backend() {
		return backend;
	}

	/**
	 * Call first in each test: nobody logged in, and the backend's data as seeded when a new test
	 * (a new application) begins. Each Robolectric sandbox loads the app anew, so each gets its
	 * own backend, set before the app reads the setting.
	 */
	public static synchronized void start() throws Exception {
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("cmls.server.port", "" + backend.getPort());
		} else if (seededFor != RuntimeEnvironment.getApplication()) {
			backend.reset();
		}
		seededFor = RuntimeEnvironment.getApplication();
		// the app's statics outlive a test: no stored user, no listeners of closed screens, no
		// GET just sent (a repeat within 500 ms is dropped), the agreement list on its first kind
		Config.reqCode = 0;
		Field user = SharedPrefsUtil.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(null, null);
		Field listeners = NotifyListenerMangager.class.getDeclaredField("instance");
		listeners.setAccessible(true);
		listeners.set(null, null);
		Field lastGet = VolleyUtil.class.getDeclaredField("tempUrl");
		lastGet.setAccessible(true);
		lastGet.set(null, "");
	}

	/**
	 * Logs in from the start as a user would (AppStart, the login screen) and opens the main
	 * tabs the login starts, with the dictionaries loaded.
	 */
	public static MainTabActivity logIn(String name, String password) throws Exception {
		start();
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent toLogin = shadowOf(start).getNextStartedActivity();
		final TabLoginActivity login = Robolectric.buildActivity(TabLoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.tvUsernumber)).setText(name);
		((EditText) login.findViewById(R.id.etEmployeePassword)).setText(password);
		BaseData.BaseDataMap.clear();
		login.findViewById(R.id.btLogin).performClick();
		waitFor(() -> login.isFinishing() && BaseData.BaseDataMap.size() >= 32);
		Intent toMain = shadowOf(login).getNextStartedActivity();
		return (MainTabActivity) Robolectric.buildActivity(MainTabActivity.class, toMain).setup().get();
	}

	/** A user's pull down on a pull-to-refresh list: its spinner shows, then hides once the reply is in. */
	public static void pullToRefresh(ListView list) throws Exception {
		// the app skips a request repeated within 500 ms, and a user's pulls are further apart
		Thread.sleep(600);
		long now = SystemClock.uptimeMillis();
		for (int[] event : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, event[0], 10, event[1], 0));
		}
		final View spinner = list.findViewById(R.id.p2r_header_progress);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> spinner.getVisibility() == View.GONE);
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
