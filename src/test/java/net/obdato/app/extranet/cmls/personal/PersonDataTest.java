/*
 * Tests 个人统计. The screen opens on the current month for both ends of the range. assertCounts asks
 * MyCount for a range, builds the five expected labels joined by "|", and polls the screen until
 * the five views read in the same order match. pick taps a month field, which starts
 * DatePickerActivity for a result; it turns the picker's wheels and feeds the result back to the
 * screen.
 */
package net.obdato.app.extranet.cmls.personal;

import android.content.Intent;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonDataActivity;
import net.obdato.app.extranet.cmls.view.DatePickerActivity;
import net.obdato.app.extranet.cmls.view.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 个人统计: the agent's counts for a month range chosen with the date picker. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataTest {

	private static String text(PersonDataActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String mm(Calendar c) {
		return String.format(Locale.ROOT, "%02d", c.get(Calendar.MONTH) + 1);
	}

	/** Taps a month field, turns the picker's wheels to the month and confirms it. */
	private static void pick(PersonDataActivity screen, int field, Calendar month) {
		screen.findViewById(field).performClick();
		// peek reads the request without taking it off the queue, so Personal.started can still
		// reach it. The intent is kept to pass back with the result.
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		DatePickerActivity picker = Personal.started(screen, DatePickerActivity.class);
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(month.get(Calendar.YEAR) - 1970);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month.get(Calendar.MONTH));
		picker.findViewById(R.id.ok_bt).performClick();
		ShadowActivity shadow = shadowOf(picker);
		shadowOf(screen).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	private static void assertCounts(final PersonDataActivity screen, Calendar from, Calendar to) throws Exception {
		final JSONObject v = Personal.server("PhoneOA/User/MyCount.ashx?p0=1001&p1=" + from.get(Calendar.YEAR) + "&p2=" + mm(from)
				+ "&p3=" + to.get(Calendar.YEAR) + "&p4=" + mm(to)).getJSONObject("value");
		// The five values are written in the order of the five views read below, each with the
		// prefix its view shows.
		final String expected = "买卖: " + v.getString("houses2") + "|租赁: " + v.getString("houses1") + "|买卖房源: "
				+ v.getString("myfollow2") + "|买卖: " + v.getString("look2") + "|租赁: " + v.getString("deail1");
		TestServer.waitFor(() -> expected.equals(text(screen, R.id.tv_House_Rent) + "|" + text(screen, R.id.tv_House_Deal) + "|"
				+ text(screen, R.id.tv_rentHouse) + "|" + text(screen, R.id.tv_Look_Rent) + "|" + text(screen, R.id.tv_Chengjiao_Deal)));
	}

	@Test
	public void showsThisMonthsCountsThenTheChosenRange() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		PersonDataActivity screen = Personal.open(main, R.id.llPersonTj, PersonDataActivity.class);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "-" + mm(now), text(screen, R.id.ev_start_time));
		assertCounts(screen, now, now);

		Calendar earlier = Calendar.getInstance();
		// Two months back; Calendar moves into the previous year when needed.
		earlier.add(Calendar.MONTH, -2);
		pick(screen, R.id.ev_start_time, earlier);
		assertCounts(screen, earlier, now);
		// Picking the end month must leave the chosen start month in place.
		pick(screen, R.id.ev_end_time, now);
		assertEquals(earlier.get(Calendar.YEAR) + "-" + mm(earlier), text(screen, R.id.ev_start_time));
		assertCounts(screen, earlier, now);
	}
}
