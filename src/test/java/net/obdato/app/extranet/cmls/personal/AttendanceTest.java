/*
 * Checks 我的考勤 against the backend. shownBegin asks the server for a month's attendance and builds
 * the text the panel should show for one day. The test polls tv_sb_office until it matches, first
 * for today, then for day 1 of the previous month after llPre is tapped.
 */
package net.obdato.app.extranet.cmls.personal;

import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.personal.MyCenterCheckingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** 我的考勤: the month's attendance from the backend; the month buttons load another month. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	private static String text(MyCenterCheckingActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The server's record of one day of a month, as the panel shows it. */
	private static String shownBegin(Calendar month, int day, String dayText) throws Exception {
		// Calendar.MONTH is zero-based, so March gives 2 + 1 and is padded to "03".
		String mm = String.format(Locale.ROOT, "%02d", month.get(Calendar.MONTH) + 1);
		JSONObject entry = Personal.server("PhoneOA/User/Attendance.ashx?p0=1001&p1=" + month.get(Calendar.YEAR) + "&p2=" + mm)
				.getJSONObject("value").getJSONArray("attendenceList").getJSONObject(day - 1);
		String begin = entry.getString("begin_time");
		// An empty begin_time is shown as year, month and the given day text joined by dashes,
		// followed by 无记录. Today's day is passed zero-padded, the first of the month as "1".
		return begin.isEmpty() ? month.get(Calendar.YEAR) + "-" + mm + "-" + dayText + " 无记录" : begin;
	}

	@Test
	public void showsThisMonthThenThePreviousMonthFromTheServer() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final MyCenterCheckingActivity screen = Personal.open(main, R.id.llPersonkq, MyCenterCheckingActivity.class);
		Calendar now = Calendar.getInstance();
		final String today = shownBegin(now, now.get(Calendar.DAY_OF_MONTH),
				String.format(Locale.ROOT, "%02d", now.get(Calendar.DAY_OF_MONTH)));
		TestServer.waitFor(() -> today.equals(text(screen, R.id.tv_sb_office)));

		screen.findViewById(R.id.llPre).performClick();
		Calendar previous = Calendar.getInstance();
		// add(MONTH, -1) also steps the year back when the current month is January.
		previous.add(Calendar.MONTH, -1);
		assertEquals(previous.get(Calendar.YEAR) + "年" + String.format(Locale.ROOT, "%02d", previous.get(Calendar.MONTH) + 1) + "月",
				text(screen, R.id.tvSelectDate));
		final String first = shownBegin(previous, 1, "1");
		TestServer.waitFor(() -> first.equals(text(screen, R.id.tv_sb_office)));
	}
}
