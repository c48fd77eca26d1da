/*
 * Starts BusinessLogActivity directly after login and waits for btn_choose. It then opens the
 * region picker, clicks the row whose text equals the first region the server's LinkageFirst list
 * returns, and confirms. counts() walks the server's lj object period by period and type by type.
 * It builds a "periodtype=value;" string either from the server's sums (screen null) or from the
 * table cells, and the test polls until the two strings agree. Menu item 0 then swaps the table
 * for the chart.
 */
package net.obdato.app.extranet.cmls.personal;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.personal.BusinessLogActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 业务管理日志: a region chosen with the org pickers shows the backend's counts by type in the
 * table, and the chart. Nothing in the app opens this screen, so the test starts it itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessLogTest {

	/**
	 * CELLS and PERIODS are parallel. Index p gives the JSON key and the cell-id suffix, so
	 * "currmonth" sums are shown in the tx_<type>_month cells.
	 */
	private static final String[] CELLS = {"today", "week", "month", "last_month"};
	private static final String[] PERIODS = {"today", "week", "currmonth", "premonth"};

	private static String cell(BusinessLogActivity screen, String type, String period) {
		// The cell id is looked up by name at run time; getIdentifier gives 0 when the layout has
		// no id of that name.
		int id = screen.getResources().getIdentifier("tx_" + type + "_" + period, "id", screen.getPackageName());
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The server's counts of each period and type, or what the table shows for them. */
	private static String counts(JSONObject lj, BusinessLogActivity screen) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int p = 0; p < PERIODS.length; p++) {
			JSONArray sums = lj.getJSONArray(PERIODS[p]);
			for (int i = 0; i < sums.length(); i++) {
				String type = sums.getJSONObject(i).getString("type");
				// For a "week" entry of type "1" with sum "3", the server side appends "week1=3;".
				// The screen side appends the week cell's text in the same place, so the strings
				// match only if every cell matches.
				sb.append(PERIODS[p]).append(type).append('=')
						.append(screen == null ? sums.getJSONObject(i).getString("sum") : cell(screen, type, CELLS[p])).append(';');
			}
		}
		return sb.toString();
	}

	@Test
	public void aChosenRegionShowsTheServersCountsByType() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		final BusinessLogActivity screen = Robolectric.buildActivity(BusinessLogActivity.class).setup().get();
		TestServer.waitFor(() -> screen.findViewById(R.id.btn_choose).getVisibility() == View.VISIBLE);

		screen.findViewById(R.id.three_level_linkage_area).performClick();
		// The picker appears once its data has arrived; idling the looper then lets the dialog
		// build its view before it is read.
		TestServer.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("alert") != null);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("alert");
		ListView regions = (ListView) dialog.getView().findViewById(R.id.lvDialogList);
		JSONArray first = Personal.server("PhoneOA/Base/LinkageFirst.ashx?p1=5").getJSONObject("value").getJSONArray("list");
		String region = first.getJSONObject(0).getString("id"), name = first.getJSONObject(0).getString("name");
		// Rows are matched by their item's string form. Only a row equal to the server's first
		// name is clicked, and if none matches, no region is picked.
		for (int i = 0; i < regions.getAdapter().getCount(); i++) {
			if (name.equals(String.valueOf(regions.getAdapter().getItem(i)))) {
				regions.performItemClick(null, i, i);
			}
		}
		screen.findViewById(R.id.btn_choose).performClick();

		// The counts are requested for the same region id the picker chose.
		final JSONObject lj = Personal.server("PhoneOA/Base/BusinessLog.ashx?p0=" + region + "&p1=sg")
				.getJSONObject("value").getJSONObject("lj");
		final String expected = counts(lj, null);
		TestServer.waitFor(() -> expected.equals(counts(lj, screen)));

		// Menu item 0 switches to the chart. The table is hidden and the chart's type label starts
		// at 租赁房源沟通.
		shadowOf(screen).clickMenuItem(0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.business_chart).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.business_table).getVisibility());
		assertEquals("租赁房源沟通", ((TextView) screen.findViewById(R.id.tx_chart_type_content)).getText().toString());
	}
}
