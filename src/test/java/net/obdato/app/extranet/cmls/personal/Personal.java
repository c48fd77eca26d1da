package net.obdato.app.extranet.cmls.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.fragment.MeFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 我 tab as the tests reach it, and the backend asked directly for what it holds. */
final class Personal {

	private Personal() {
	}

	/** Opens the 我 tab. */
	static MeFragment tab(MainTabActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		main.getSupportFragmentManager().executePendingTransactions();
		MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("我");
		assertEquals(View.VISIBLE, me.getView().getVisibility());
		return me;
	}

	/** Taps a row of the 我 tab and starts the screen it opens. */
	static <T extends Activity> T open(MainTabActivity main, int row, Class<T> screen) throws Exception {
		tab(main).getView().findViewById(row).performClick();
		return started(main, screen);
	}

	/** Starts the screen the activity asked for last. */
	static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The whole reply of a backend request, e.g. server("PhoneOA/Match/Mine.ashx?usersid=1001"). */
	static JSONObject server(String pathAndQuery) throws Exception {
		URL url = new URL("http://127.0.0.1:" + System.getProperty("cmls.server.port") + "/" + pathAndQuery);
		try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}
}
