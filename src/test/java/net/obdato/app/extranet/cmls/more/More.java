package net.obdato.app.extranet.cmls.more;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.fragment.NewMoreFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 更多 tab as the tests reach it. */
final class More {

	private More() {
	}

	/** Taps a row of the 更多 tab and returns the intent it starts. */
	static Intent tap(MainTabActivity main, int row) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		TestServer.waitFor(() -> tab(main) != null && tab(main).getView() != null);
		tab(main).getView().findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static NewMoreFragment tab(MainTabActivity main) {
		return (NewMoreFragment) main.getSupportFragmentManager().findFragmentByTag("更多");
	}

	/** Starts the screen the activity asked for last. */
	static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static final List<ActivityController<AppCompatActivity>> hosts = new ArrayList<ActivityController<AppCompatActivity>>();

	/** Nothing in the app hosts the photo-survey lists: a plain screen holds one as a page would. */
	static AppCompatActivity host(Fragment page) {
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
		hosts.add(controller);
		AppCompatActivity host = controller.get();
		host.setContentView(R.layout.activity_hr);
		host.getSupportFragmentManager().beginTransaction().add(R.id.llHR, page).commitNow();
		return host;
	}

	/** Closes the hosts, so that their pages stop listening for changes. */
	static void closeHosts() {
		for (ActivityController<AppCompatActivity> controller : hosts) {
			controller.pause().stop().destroy();
		}
		hosts.clear();
	}
}
