/*
 * Tests 我的约看 against the backend's Mine list. The list view has header views, so shown() and row()
 * unwrap HeaderViewListAdapter to count and read the MatchBeans without them. server() fetches an
 * agent's appointments of one type; the tests use 0 for the sale page and 1 for rent. The tests
 * compare rows field by field with the server, check the empty view as the pages switch, and
 * follow a row into its detail and the three screens the detail starts.
 */
package net.obdato.app.extranet.cmls.personal;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.MatchBean;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.activity.SeeOrderActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonMatchActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonMatchDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的约看: the agent's appointments from the backend, and a row's detail with its three ways on. */
@RunWith(RobolectricTestRunner.class)
public class PersonMatchTest {

	private static ListView list(PersonMatchActivity screen) {
		return (ListView) screen.findViewById(R.id.lvPersonmatch);
	}

	private static int shown(PersonMatchActivity screen) {
		// The wrapped adapter's count leaves out the headers, so it can be compared directly with
		// the server list's length.
		return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getCount();
	}

	private static MatchBean row(PersonMatchActivity screen, int i) {
		return (MatchBean) ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getItem(i);
	}

	private static JSONArray server(String agent, String type) throws Exception {
		return Personal.server("PhoneOA/Match/Mine.ashx?usersid=" + agent + "&p0=" + type + "&p1=1&p2=10")
				.getJSONObject("value").getJSONArray("list");
	}

	@Test
	public void listsTheAgentsSaleAppointments() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final PersonMatchActivity screen = Personal.open(main, R.id.llPersonJf, PersonMatchActivity.class);
		final JSONArray sale = server("1001", "0");
		assertTrue(sale.length() > 0);
		// Loading is asynchronous, so the count is awaited first. Each position is then compared
		// with the same position in the server's list.
		TestServer.waitFor(() -> shown(screen) == sale.length());
		for (int i = 0; i < sale.length(); i++) {
			assertEquals(sale.getJSONObject(i).getString("houseid"), row(screen, i).houseid);
			assertEquals(sale.getJSONObject(i).getString("reservationdate"), row(screen, i).reservationdate);
		}
	}

	@Test
	public void theEmptyViewShowsOnAnEmptyPageAloneAsThePagesAreSwitched() throws Exception {
		// 1003 has rent appointments and no sale ones
		MainTabActivity main = TestServer.logIn("1003", "2w3e4r5t");
		final PersonMatchActivity screen = Personal.open(main, R.id.llPersonJf, PersonMatchActivity.class);
		final View empty = screen.findViewById(R.id.empty_frame);
		// Precondition: 1003 has no sale appointments.
		assertEquals(0, server("1003", "0").length());
		TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);

		final JSONArray rent = server("1003", "1");
		assertTrue(rent.length() > 0);
		screen.findViewById(R.id.btnZufang).performClick();
		// Switching to the rent page reloads the list. With rows present, the empty view is gone.
		TestServer.waitFor(() -> shown(screen) == rent.length());
		assertEquals(rent.getJSONObject(0).getString("houseid"), row(screen, 0).houseid);
		assertEquals(View.GONE, empty.getVisibility());

		screen.findViewById(R.id.btnErshoufang).performClick();
		// Switching back to sale empties the list and brings the empty view back.
		TestServer.waitFor(() -> shown(screen) == 0 && empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aRowOpensItsDetailWhichOpensCustomerHouseAndShowingRecord() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final PersonMatchActivity screen = Personal.open(main, R.id.llPersonJf, PersonMatchActivity.class);
		final JSONArray rows = server("1001", "0");
		TestServer.waitFor(() -> shown(screen) == rows.length());
		// The ListView counts its header at position 0, so position 1 is the wrapped adapter's
		// item 0, the row that row(screen, 0) returns.
		list(screen).performItemClick(null, 1, 0);
		PersonMatchDetailActivity detail = Personal.started(screen, PersonMatchDetailActivity.class);
		MatchBean first = row(screen, 0);
		assertEquals(first.customerid, ((TextView) detail.findViewById(R.id.tv_match_customerid)).getText().toString());
		assertEquals(first.conmmunityname, ((TextView) detail.findViewById(R.id.tv_match_xiaoquname)).getText().toString());

		detail.findViewById(R.id.tv_match_customerid).performClick();
		// getNextStartedActivity takes each intent off the queue, so each tap is checked against
		// its own intent.
		Intent customer = shadowOf(detail).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), customer.getComponent().getClassName());
		assertEquals(first.customerid, customer.getStringExtra("customerId"));

		detail.findViewById(R.id.tv_match_houseid).performClick();
		Intent house = shadowOf(detail).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), house.getComponent().getClassName());
		assertEquals(first.houseid, house.getStringExtra("houseId"));

		detail.findViewById(R.id.bt_match_save).performClick();
		Intent record = shadowOf(detail).getNextStartedActivity();
		assertEquals(SeeOrderActivity.class.getName(), record.getComponent().getClassName());
		// The detail passes its MatchBean to SeeOrderActivity, and that bean's matchid must equal
		// the server's leadusersid for the first row.
		assertEquals(rows.getJSONObject(0).getString("leadusersid"), ((MatchBean) record.getSerializableExtra("match")).matchid);
	}
}
