/*
 * Drives booking a viewing (约看) from a customer's detail screen and then recording the showing
 * (带看), checking each step against what the local backend returns. The first test goes through the
 * real screens: it logs in, takes the first buying customer, books a house the server offers for
 * sale at a time chosen on the date picker, finds that booking in the user's appointment list on
 * the server, and feeds the record into the showing screen. The second test checks that a showing
 * dated before its appointment is refused and the screen stays open. pickTime assumes the picker's
 * year wheel starts at 1970 and its month wheel at item 0 for January.
 */
package net.obdato.app.extranet.cmls.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.MatchBean;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.activity.MatchOrderActivity;
import net.obdato.app.extranet.cmls.ui.activity.SeeOrderActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;
import net.obdato.app.extranet.cmls.view.DatePickerActivity;
import net.obdato.app.extranet.cmls.view.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 约看 from a customer's detail, then the 带看 record of that appointment. */
@RunWith(RobolectricTestRunner.class)
public class MatchOrderTest {

	@Test
	public void bookedViewingShowsInMyAppointmentsAndItsShowingIsRecorded() throws Exception {
		// The server helpers below all query as usersid=1001, so they see the same user's data
		// that this login shows.
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final CustomFragment tab = Customers.tab(main);
		// "20" switches the tab to buying customers unless it already shows them. The list must
		// not be empty, or get(0) throws.
		Customers.show(tab, "20");
		CustomerList_Item customer = Customers.shown(tab).get(0);
		CustomerDetailActivity detail = CustomerDetailTest.open(main, tab, customer.customersid);
		// Robolectric records a started activity without launching it, so the 约看 screen is built
		// from the intent the detail started.
		detail.findViewById(R.id.ll_tosee).performClick();
		final MatchOrderActivity match = Robolectric.buildActivity(MatchOrderActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();

		// The house id is typed in and queried so that the form fills from the server. The
		// assertions then compare the form with the house's own detail reply.
		JSONObject house = saleHouse();
		((EditText) match.findViewById(R.id.et_match_houseid)).setText(house.getString("housesid"));
		match.findViewById(R.id.bt_match_query).performClick();
		// The query reply fills the form only after the click has returned, so the test waits for
		// the community name before comparing.
		TestServer.waitFor(() -> !CustomerDetailTest.text(match, R.id.tv_match_xiaoquname).isEmpty());
		assertEquals(house.getString("conmmunityname"), CustomerDetailTest.text(match, R.id.tv_match_xiaoquname));
		assertEquals(house.getString("ownername"), CustomerDetailTest.text(match, R.id.tv_match_housemastername));

		// A save with no time chosen must keep the screen open. Only the second save, after a time
		// is picked, should close it.
		match.findViewById(R.id.bt_match_save).performClick();
		assertFalse(match.isFinishing());
		// The text the field shows is kept and later expected verbatim as reservationdate on the
		// server, so the picker's format and the server's must agree.
		String when = pickTime(match, R.id.et_match_matchtime);
		match.findViewById(R.id.bt_match_save).performClick();
		TestServer.waitFor(() -> match.isFinishing());
		assertEquals("约看成功", ShadowToast.getTextOfLatestToast());

		// 我的约看 (sale houses) lists it, not yet shown
		JSONObject booked = mine(customer.customersid, house.getString("housesid"));
		assertEquals(when, booked.getString("reservationdate"));
		assertEquals("1", booked.getString("reservationstatus"));

		// The bean is filled by hand from the server record and passed as the "match" extra, so
		// the showing screen starts with the appointment's own ids. Its matchid comes from
		// leadusersid.
		MatchBean bean = new MatchBean();
		bean.matchid = booked.getString("leadusersid");
		bean.houseid = booked.getString("houseid");
		bean.customerid = booked.getString("customerid");
		bean.customername = booked.getString("customername");
		bean.ownername = booked.getString("ownername");
		bean.reservationdate = booked.getString("reservationdate");
		final SeeOrderActivity see = Robolectric.buildActivity(SeeOrderActivity.class,
				new Intent().putExtra("match", bean)).setup().get();
		assertEquals(bean.customername, CustomerDetailTest.text(see, R.id.tv_see_customername));
		// The begin time is picked the same way as the appointment time, so it should not fall
		// before it. The end time is given the same text.
		String begin = pickTime(see, R.id.et_see_matchtime_begin);
		((EditText) see.findViewById(R.id.et_see_matchtime_end)).setText(begin);
		((EditText) see.findViewById(R.id.et_see_customerfeedback)).setText("很满意");
		((EditText) see.findViewById(R.id.et_see_ownfeedback)).setText("可议价");
		see.findViewById(R.id.bt_match_save).performClick();
		TestServer.waitFor(() -> see.isFinishing());
		assertEquals("带看成功", ShadowToast.getTextOfLatestToast());
		// The same appointment now reports a showing: showingsstatus "1", and reservationstatus 3
		// or 4 in place of the earlier "1".
		JSONObject shown = mine(customer.customersid, house.getString("housesid"));
		assertEquals("1", shown.getString("showingsstatus"));
		assertTrue("首看/非首看", shown.getString("reservationstatus").matches("[34]"));
	}

	/**
	 * No server record is needed here. The begin time, 09:59, is one minute before the
	 * appointment's 10:00, and that alone should trigger the refusal toast.
	 */
	@Test
	public void showingBeforeTheAppointmentIsRefused() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		MatchBean bean = new MatchBean();
		bean.matchid = "1";
		bean.reservationdate = "2030-1-2 10:00";
		SeeOrderActivity see = Robolectric.buildActivity(SeeOrderActivity.class, new Intent().putExtra("match", bean)).setup().get();
		((EditText) see.findViewById(R.id.et_see_matchtime_begin)).setText("2030-1-2 09:59");
		((EditText) see.findViewById(R.id.et_see_matchtime_end)).setText("2030-1-2 11:00");
		((EditText) see.findViewById(R.id.et_see_customerfeedback)).setText("好");
		((EditText) see.findViewById(R.id.et_see_ownfeedback)).setText("好");
		see.findViewById(R.id.bt_match_save).performClick();
		assertEquals("带看时间不能早于约看时间", ShadowToast.getTextOfLatestToast());
		assertFalse(see.isFinishing());
	}

	/** Picks a time a year from now on the date picker the field opens; returns the text it shows. */
	private static String pickTime(Activity screen, int field) throws Exception {
		// Tapping the field opens the picker for a result, and the request's intent carries the
		// expected format: unpadded month and day, with 24-hour time.
		screen.findViewById(field).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("yyyy-M-d HH:mm", request.intent.getStringExtra("DATE_FORMAT"));
		DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, request.intent).setup().get();
		WheelView years = (WheelView) picker.findViewById(R.id.year), months = (WheelView) picker.findViewById(R.id.month);
		WheelView days = (WheelView) picker.findViewById(R.id.day);
		// The wheels' starting positions are kept so they can be restored after the February
		// check.
		int year = years.getCurrentItem(), month = months.getCurrentItem();
		// February 2000 has 29 days, numbered unpadded as the format writes them
		months.setCurrentItem(1);
		// With item 0 as 1970, item 30 is 2000. The day wheel must then have a 29th item labelled
		// "29", and its first item must read "1" with no zero padding.
		years.setCurrentItem(2000 - 1970);
		days.setCurrentItem(28);
		assertEquals("29", days.getCurrentLabel());
		days.setCurrentItem(0);
		assertEquals("1", days.getCurrentLabel());
		// The day stays at item 0, so the result is day 1. For example, wheels on month m of year
		// y give day 1 of month m in year y+1, with the hour and minute left as the picker had
		// them.
		months.setCurrentItem(month);
		years.setCurrentItem(year + 1);
		picker.findViewById(R.id.ok_bt).performClick();
		// The picker's result is handed back to the screen through its shadow, because Robolectric
		// does not deliver it on its own.
		shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return CustomerDetailTest.text(screen, field);
	}

	/** A sale house that can be booked. */
	private static JSONObject saleHouse() throws Exception {
		// Only the first page of up to 20 listed houses is searched. Each house's detail is
		// fetched until one has info_state "1", and the search fails if none on that page does.
		JSONArray houses = Customers.server("PhoneOA/House/List.ashx?usersid=1001&p25=21&page=1&pagesize=20").getJSONArray("list");
		for (int i = 0; i < houses.length(); i++) {
			JSONObject house = Customers.server("PhoneOA/House/Detail/" + houses.getJSONObject(i).getString("housesid"));
			if ("1".equals(house.optString("info_state"))) {
				return house;
			}
		}
		throw new AssertionError("no sale house to book");
	}

	/** The user's appointment for this customer and house, as 我的约看 gets it. */
	private static JSONObject mine(String customerId, String houseId) throws Exception {
		// The first record matching both the customer and the house is returned. If that pair was
		// booked more than once, whichever the list gives first is used.
		JSONArray list = Customers.server("PhoneOA/Match/Mine.ashx?usersid=1001&p0=2&p1=1&p2=100").getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject m = list.getJSONObject(i);
			if (customerId.equals(m.getString("customerid")) && houseId.equals(m.getString("houseid"))) {
				return m;
			}
		}
		throw new AssertionError("not in 我的约看: " + customerId);
	}
}
