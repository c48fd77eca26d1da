/*
 * Checks two contact searches after logging in. The first is the 通讯录 screen from the 更多 tab,
 * searched by name and then by phone through its mode popup. The second is HRStaffFragment,
 * filtered by typing a name into its box. Results arrive asynchronously from the test server, so
 * each check waits on the list adapter's contents. name reads only the first row, so it is
 * meaningful once the count is one.
 */
package net.obdato.app.extranet.cmls.notice;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.more.HRStaffFragment;
import net.obdato.app.extranet.cmls.ui.more.ManAddUserActivity;
import net.obdato.app.extranet.cmls.ui.more.MoreFunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 通讯录: colleagues searched by name or phone, and the staff list filtered by a name. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private static String name(ListView rows) {
		// Inflates row 0 through the adapter; the waits test the count first, so this only runs on
		// a non-empty list.
		View row = rows.getAdapter().getView(0, null, rows);
		return ((TextView) row.findViewById(R.id.tv_man_item_name)).getText().toString();
	}

	@Test
	public void aColleagueIsFoundByNameAndByPhone() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		ManAddUserActivity screen = Notices.more(main, R.id.more_contract, ManAddUserActivity.class);
		final ListView rows = (ListView) screen.findViewById(R.id.lv_im);
		((EditText) screen.findViewById(R.id.et_search)).setText("李娜");
		screen.findViewById(R.id.tv_manmap_adduser_search).performClick();
		// Exactly one match is required, and its shop name is then read from that same row.
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 1 && "李娜".equals(name(rows)));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("国贸店", ((TextView) row.findViewById(R.id.tv_man_item_shopname)).getText().toString());

		// The mode menu's 手机 searches the box's digits at once.
		((EditText) screen.findViewById(R.id.et_search)).setText("13800001003");
		screen.findViewById(R.id.ll_manmap_adduser_search).performClick();
		// The mode menu is a PopupWindow, reached through the application shadow instead of the
		// screen's views.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_menu_phone).performClick();
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 1 && "王强".equals(name(rows)));
	}

	@Test
	public void theStaffListFilteredByANameShowsThatColleague() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		// Nothing in the app hosts HRStaffFragment; it is shown where the 更多 pages go.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreFunctionActivity.class).putExtra("position", -1);
		MoreFunctionActivity host = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
		host.getSupportFragmentManager().beginTransaction().replace(R.id.llHR, new HRStaffFragment()).commit();
		HRStaffFragment staff = Notices.shown(host, HRStaffFragment.class);
		final ListView rows = (ListView) staff.getView().findViewById(R.id.lvfollowUp);
		// The unfiltered list must first contain the other colleague, so that its absence after
		// typing shows the filter acted.
		Notices.rowOf(rows, "张伟");
		((EditText) staff.getView().findViewById(R.id.et_search)).setText("王强");
		// The list filters as the text changes, with no search tap; the wait needs the typed name
		// present and the other name gone.
		TestServer.waitFor(() -> Notices.indexOf(rows, "王强") >= 0 && Notices.indexOf(rows, "张伟") < 0);
		View row = rows.getAdapter().getView(Notices.indexOf(rows, "王强"), null, rows);
		// The matched row's tvPhone view is expected to show the shop name, not a number.
		assertEquals("中关村店", ((TextView) row.findViewById(R.id.tvPhone)).getText().toString());
	}
}
