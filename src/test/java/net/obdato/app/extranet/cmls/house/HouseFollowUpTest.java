/*
 * Follows a house follow-up from the detail screen to the backend and back. A save with no text
 * must be refused, and a written one must be stored, come first in the server's trace list and
 * show on the follow-ups page. The server count taken at the start is the baseline for every later
 * check, so no other writer may change that house's traces while the test runs.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseFollowUp;
import net.obdato.app.extranet.cmls.ui.house.AddHouseFollowupActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The follow-ups page lists the house's follow-ups; a new one is stored and then listed. */
@RunWith(RobolectricTestRunner.class)
public class HouseFollowUpTest {

	/**
	 * Only page 1 of the house's traces is read, so the counts below hold while the house has no
	 * more than one page of them.
	 */
	private static JSONArray traces(String houseId) throws Exception {
		return Houses.server("PhoneOA/House/Traces.ashx?p1=" + houseId + "&page=1").getJSONObject("value")
				.getJSONArray("alltracelist");
	}

	@Test
	public void anEmptyFollowUpIsRefusedAndAWrittenOneIsStoredAndListed() throws Exception {
		HouseDetailActivity detail = Houses.firstSaleHouse().get();
		String houseId = HouseDetailActivity.houseId;
		final ListView list = (ListView) Houses.page(detail, 1).getView().findViewById(R.id.P2RListView);
		final int before = traces(houseId).length();
		// The page's adapter holds two rows besides the follow-ups, hence the minus 2. The wait
		// ends once the page has loaded the server's current list.
		TestServer.waitFor(() -> list.getAdapter().getCount() - 2 == before);

		detail.findViewById(R.id.btnFollowUp).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final AddHouseFollowupActivity add = Robolectric.buildActivity(AddHouseFollowupActivity.class, intent).setup().get();
		// A follow-up type is picked first, from the dialog's list (its first row), so that only
		// the missing text can cause the refusal below.
		add.findViewById(R.id.choosefromtype).performClick();
		TestServer.waitFor(() -> add.getSupportFragmentManager().getFragments().size() > 0);
		ListView types = (ListView) add.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvDialogList);
		types.performItemClick(null, 0, 0);

		// With the content empty, the save must leave the screen open and add nothing on the
		// server.
		add.findViewById(R.id.btn_save).performClick();
		TestServer.waitFor(() -> true);
		assertFalse(add.isFinishing());
		assertEquals(before, traces(houseId).length());

		((EditText) add.findViewById(R.id.Content_follow)).setText("业主同意降价五万");
		add.findViewById(R.id.btn_save).performClick();
		TestServer.waitFor(add::isFinishing);
		assertEquals(before + 1, traces(houseId).length());
		// Index 0 holds the new entry, so the server lists newest first.
		assertEquals("业主同意降价五万", traces(houseId).getJSONObject(0).getString("desc"));
		TestServer.waitFor(() -> list.getAdapter().getCount() - 2 == before + 1);
		// Adapter item 1 is the newest follow-up, because one extra row comes ahead of it.
		assertEquals("业主同意降价五万", ((HouseFollowUp) list.getAdapter().getItem(1)).followUpContent);
	}
}
