/*
 * Tests the 客户 tab against direct List.ashx queries. It lists buying (20) and renting (10)
 * customers, filters the buying list by assessment A through the quick-query popup, and searches
 * by name. Loads are asynchronous, so expected totals are taken from the server and
 * TestServer.waitFor polls the tab's "共有客户N条" count. search drives the action-bar menu into
 * SearchCustomerActivity and waits until the tab shows the expected total.
 */
package net.obdato.app.extranet.cmls.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;
import net.obdato.app.extranet.cmls.ui.customer.SearchCustomerActivity;
import net.obdato.app.extranet.cmls.view.QuickQueryPopView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 客户 tab: buying and renting customers from the backend, its quick filter and the search. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

	@Test
	public void listsTheServersBuyingAndRentingCustomers() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final CustomFragment tab = Customers.tab(main);
		// Both types are shown on the same tab one after another; Customers.show switches the tab
		// and waits for it.
		for (String type : new String[]{"20", "10"}) {
			Customers.show(tab, type);
			JSONObject server = Customers.list(type);
			// The count embeds totalsize, e.g. totalsize 12 gives 共有客户12条.
			assertEquals("共有客户" + server.getString("totalsize") + "条", Customers.count(tab));
			JSONArray rows = server.getJSONArray("list");
			List<CustomerList_Item> shown = Customers.shown(tab);
			assertEquals(rows.length(), shown.size());
			for (int i = 0; i < rows.length(); i++) {
				assertEquals(rows.getJSONObject(i).getString("customersid"), shown.get(i).customersid);
				// Every shown row must carry the requested customer type.
				assertEquals(type, shown.get(i).customertype);
			}
		}
	}

	@Test
	public void quickQueryFiltersByAssessment() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final CustomFragment tab = Customers.tab(main);
		Customers.show(tab, "20");
		tab.getView().findViewById(R.id.ll_show_popwindow).performClick();
		// The popup comes from getInstance, and its ParentView holds the radio buttons and action
		// buttons.
		View pop = QuickQueryPopView.getInstance().ParentView;
		((RadioButton) pop.findViewById(R.id.rb_evaluate_a)).setChecked(true);
		pop.findViewById(R.id.btn_ok).performClick();
		// The expected total is that of the query with p8=1. After choosing A, every shown
		// customer must have customerassess "1".
		String total = Customers.server("PhoneOA/Customer/List.ashx?usersid=1001&p1=REDATEVALUE&p14=1&p13=20&p8=1")
				.getString("totalsize");
		TestServer.waitFor(() -> Customers.count(tab).equals("共有客户" + total + "条"));
		for (CustomerList_Item item : Customers.shown(tab)) {
			assertEquals("1", item.customerassess);
		}
		// Reset is pressed so the instance from getInstance does not keep the A choice.
		pop.findViewById(R.id.btn_reset).performClick();
	}

	@Test
	public void searchByNameListsTheMatchesAndNoMatchShowsTheEmptyView() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final CustomFragment tab = Customers.tab(main);
		Customers.show(tab, "20");
		// The second row's name is searched, so at least two buying customers must be listed.
		final String name = Customers.shown(tab).get(1).customername;

		String total = Customers.server("PhoneOA/Customer/List.ashx?usersid=1001&p1=REDATEVALUE&p14=1&p13=20&p5="
				+ URLEncoder.encode(name, "UTF-8")).getString("totalsize");
		search(main, tab, name, total);
		List<CustomerList_Item> found = Customers.shown(tab);
		// The shown count must equal the server total, so every match appears on the tab.
		assertEquals(total, String.valueOf(found.size()));
		for (CustomerList_Item item : found) {
			// Matches are checked with contains, so a listed name only has to include the searched
			// one.
			assertTrue(item.customername.contains(name));
		}

		// A name with no match expects a total of "0", which leaves the tab empty with its empty
		// frame visible.
		search(main, tab, "无此客户", "0");
		assertEquals(0, Customers.shown(tab).size());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_frame).getVisibility());
	}

	/** 客户查询 from the tab's menu: the name typed, then the search button. */
	private static void search(MainTabActivity main, final CustomFragment tab, String name, String total) throws Exception {
		// The action-bar button opens a popup menu whose custom-query item starts the search
		// screen.
		main.findViewById(R.id.tv_actionbar_more).performClick();
		View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.menu_more_custom_query).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.ev_CustomerName)).setText(name);
		search.findViewById(R.id.tv_actionbar_more).performClick();
		// Pressing the search screen's action-bar button finishes it, and the tab then reloads
		// with the results.
		assertTrue(search.isFinishing());
		TestServer.waitFor(() -> Customers.count(tab).equals("共有客户" + total + "条"));
	}
}
