package net.obdato.app.extranet.cmls.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.Gson;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 更多 tab, the screens it starts and the pickers they open, as the tests reach them. */
final class Notices {

	private Notices() {
	}

	/** Taps a row of the 更多 tab and starts the screen it opens. */
	static <T extends Activity> T more(final MainTabActivity main, int row, Class<T> screen) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("更多");
		TestServer.waitFor(() -> {
			Fragment more = main.getSupportFragmentManager().findFragmentByTag("更多");
			return more != null && more.getView() != null;
		});
		main.getSupportFragmentManager().findFragmentByTag("更多").getView().findViewById(row).performClick();
		return started(main, screen);
	}

	/** Starts the screen the activity asked for last. */
	static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The fragment shown in the 更多 screens' container, once it has its view. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T shown(final FragmentActivity host, final Class<T> type) throws Exception {
		TestServer.waitFor(() -> {
			Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.llHR);
			return type.isInstance(f) && f.getView() != null;
		});
		return (T) host.getSupportFragmentManager().findFragmentById(R.id.llHR);
	}

	/** The position of the first row whose item holds the text, -1 when none does. */
	static int indexOf(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			if (item != null && new Gson().toJson(item).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for a row whose item holds the text and returns its position. */
	static int rowOf(final ListView list, final String text) throws Exception {
		TestServer.waitFor(() -> indexOf(list, text) >= 0);
		return indexOf(list, text);
	}

	/** Picks rows of the picker the form opened (tag "alert"), then its OK button when it shows one. */
	static void pick(FragmentActivity host, int... rows) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("alert");
		ListView list = (ListView) dialog.getView().findViewById(R.id.lvDialogList);
		for (int row : rows) {
			list.performItemClick(list.getChildAt(row), row, row);
		}
		View ok = dialog.getView().findViewById(R.id.btDialogPositive);
		if (ok.getVisibility() == View.VISIBLE) {
			ok.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
