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
		return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getCount();
	}

	private static MatchBean row(PersonMatchActivity screen, int i) {
		return (MatchBean) ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getItem(i);
	}

	private static JSONArray server(String type) throws Exception {
		return Personal.server("PhoneOA/Match/Mine.ashx?usersid=1001&p0=" + type + "&p1=1&p2=10")
				.getJSONObject("value").getJSONArray("list");
	}

	@Test
	public void listsTheAgentsSaleAppointmentsThenTheRentOnes() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final PersonMatchActivity screen = Personal.open(main, R.id.llPersonJf, PersonMatchActivity.class);
		final JSONArray sale = server("0");
		assertTrue(sale.length() > 0);
		TestServer.waitFor(() -> shown(screen) == sale.length());
		for (int i = 0; i < sale.length(); i++) {
			assertEquals(sale.getJSONObject(i).getString("houseid"), row(screen, i).houseid);
			assertEquals(sale.getJSONObject(i).getString("reservationdate"), row(screen, i).reservationdate);
		}
		// 1001 has no rent appointment: the 租房 button empties the list and the server's empty page shows the empty view
		assertEquals(0, server("1").length());
		screen.findViewById(R.id.btnZufang).performClick();
		TestServer.waitFor(() -> screen.findViewById(R.id.empty_frame).getVisibility() == View.VISIBLE);
		assertEquals(0, shown(screen));
	}

	@Test
	public void aRowOpensItsDetailWhichOpensCustomerHouseAndShowingRecord() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final PersonMatchActivity screen = Personal.open(main, R.id.llPersonJf, PersonMatchActivity.class);
		final JSONArray rows = server("0");
		TestServer.waitFor(() -> shown(screen) == rows.length());
		list(screen).performItemClick(null, 1, 0);
		PersonMatchDetailActivity detail = Personal.started(screen, PersonMatchDetailActivity.class);
		MatchBean first = row(screen, 0);
		assertEquals(first.customerid, ((TextView) detail.findViewById(R.id.tv_match_customerid)).getText().toString());
		assertEquals(first.conmmunityname, ((TextView) detail.findViewById(R.id.tv_match_xiaoquname)).getText().toString());

		detail.findViewById(R.id.tv_match_customerid).performClick();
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
		assertEquals(rows.getJSONObject(0).getString("leadusersid"), ((MatchBean) record.getSerializableExtra("match")).matchid);
	}
}
