/*
 * Tests customer follow-ups by two routes: the detail screen's follow-up list with its add screen,
 * and CustomerFunctionActivity in FOLLOWUP and ADDFOLLOWUP modes. records reads the backend's
 * customerrecord array, and shown reads the FollowUp rows of a list. Each test compares the two
 * before and after a save. Blank content is refused: the screen stays open and the server count
 * does not change. A non-empty save finishes the add screen and puts the new follow-up first.
 */
package net.obdato.app.extranet.cmls.customer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.FollowUp;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.customer.CustomerAddFollowupActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerFollowupListActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerFunctionActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A customer's follow-ups: the list the server keeps, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFollowupTest {

	@Test
	public void listsTheFollowupsAndAnAddedOneShowsAfterwards() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		CustomFragment tab = Customers.tab(main);
		String customer = Customers.shown(tab).get(0).customersid;
		CustomerDetailActivity detail = CustomerDetailTest.open(main, tab, customer);
		detail.findViewById(R.id.ll_followup).performClick();
		CustomerFollowupListActivity list = Robolectric.buildActivity(CustomerFollowupListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.P2RListView);
		// The server's array is read before any add, so its length is the baseline for the later
		// +1 check.
		final JSONArray server = records(customer);
		TestServer.waitFor(() -> shown(rows).size() == server.length());
		// Each record is a string whose part before ")_(" is the text shown as Name, e.g.
		// "note)_(rest" gives "note".
		assertEquals(server.getString(0).split("\\)_\\(")[0], shown(rows).get(0).Name);

		list.findViewById(R.id.tv_actionbar_more).performClick();
		final CustomerAddFollowupActivity add = Robolectric.buildActivity(CustomerAddFollowupActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Saving with empty content must leave the add screen open and the server unchanged.
		add.findViewById(R.id.btn_save).performClick();
		assertFalse(add.isFinishing());
		assertEquals(server.length(), records(customer).length());

		((EditText) add.findViewById(R.id.Content_follow)).setText("客户周末再看");
		add.findViewById(R.id.btn_save).performClick();
		// Both must hold: the add screen finished and the original list screen refreshed to one
		// more row.
		TestServer.waitFor(() -> add.isFinishing() && shown(rows).size() == server.length() + 1);
		// The newest follow-up comes first, both in the server's array and in the list.
		assertEquals("客户周末再看", records(customer).getString(0).split("\\)_\\(")[0]);
		assertEquals("客户周末再看", shown(rows).get(0).Name);
	}

	@Test
	public void functionScreenListsAndAddsFollowups() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		// Customers.list("20") lists buying customers; the first one's id is used throughout.
		String customer = Customers.list("20").getJSONArray("list").getJSONObject(0).getString("customersid");
		final int before = records(customer).length();

		// The same intent is reused below, with only functiontype changed, so customerid and atype
		// carry over.
		Intent start = new Intent().putExtra("customerid", customer).putExtra("atype", "20")
				.putExtra("functiontype", CustomerFunctionActivity.CUSTOMERFUNCTION.FOLLOWUP);
		CustomerFunctionActivity function = Robolectric.buildActivity(CustomerFunctionActivity.class, start).setup().get();
		final ListView rows = (ListView) function.findViewById(R.id.lvfollowUp);
		TestServer.waitFor(() -> shown(rows).size() == before);

		start.putExtra("functiontype", CustomerFunctionActivity.CUSTOMERFUNCTION.ADDFOLLOWUP);
		final CustomerFunctionActivity adding = Robolectric.buildActivity(CustomerFunctionActivity.class, start).setup().get();
		// The add form is the fragment in the llHR container, so its views are found through that
		// fragment's view.
		View form = ((Fragment) adding.getSupportFragmentManager().findFragmentById(R.id.llHR)).getView();
		((EditText) form.findViewById(R.id.Content_follow)).setText("  ");
		form.findViewById(R.id.btn_save).performClick();
		assertFalse(adding.isFinishing());
		((EditText) form.findViewById(R.id.Content_follow)).setText("已发送房源资料");
		form.findViewById(R.id.btn_save).performClick();
		TestServer.waitFor(() -> adding.isFinishing());
		assertEquals(before + 1, records(customer).length());

		// After saving, the add screen starts a FOLLOWUP-mode function screen, which is built here
		// to check the new row.
		Intent again = shadowOf(adding).getNextStartedActivity();
		assertEquals(CustomerFunctionActivity.CUSTOMERFUNCTION.FOLLOWUP, again.getSerializableExtra("functiontype"));
		CustomerFunctionActivity relisted = Robolectric.buildActivity(CustomerFunctionActivity.class, again).setup().get();
		final ListView rows2 = (ListView) relisted.findViewById(R.id.lvfollowUp);
		TestServer.waitFor(() -> shown(rows2).size() == before + 1);
		assertEquals("已发送房源资料", shown(rows2).get(0).Name);
	}

	private static JSONArray records(String customerId) throws Exception {
		return Customers.server("PhoneOA/Customer/Traces.ashx?p0=" + customerId).getJSONArray("customerrecord");
	}

	/**
	 * A null adapter yields an empty list, so waitFor can poll before the adapter is set; items
	 * that are not FollowUp are skipped.
	 */
	private static List<FollowUp> shown(ListView rows) {
		ListAdapter adapter = rows.getAdapter();
		List<FollowUp> out = new ArrayList<FollowUp>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof FollowUp) {
				out.add((FollowUp) adapter.getItem(i));
			}
		}
		return out;
	}
}
