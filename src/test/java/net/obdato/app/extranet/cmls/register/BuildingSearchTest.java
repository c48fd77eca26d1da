/*
 * Types part of a building name into the search screen, waits for the server's matches, picks the
 * one match and checks that it comes back as the screen's result. New instances of the screen are
 * then built to check that the building is kept in the search history and that the history's
 * footer clears it for good.
 */
package net.obdato.app.extranet.cmls.register;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseDic;
import net.obdato.app.extranet.cmls.ui.activity.BuildingSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching a building by name, and the search history it keeps. */
@RunWith(RobolectricTestRunner.class)
public class BuildingSearchTest {

	@Test
	public void foundBuildingIsReturnedAndKeptInHistory() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		final BuildingSearchActivity search = Robolectric.buildActivity(BuildingSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.house_search_textbox)).setText("花园");
		final ListView results = (ListView) search.findViewById(R.id.house_search_result);
		// The matches come from the server, so the test polls until they arrive; 花园 must match
		// exactly one building.
		TestServer.waitFor(() -> results.getAdapter().getCount() > 0);
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);

		// Picking a row ends the screen with RESULT_OK and the chosen HouseDic in the "building"
		// extra.
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		HouseDic building = (HouseDic) shadowOf(search).getResultIntent().getSerializableExtra("building");
		assertEquals("望京花园", building.getName());
		assertEquals("朝阳区望京街10号", building.getAddress());

		// opened again, the history lists it above the clear-history footer; the footer empties it
		BuildingSearchActivity again = Robolectric.buildActivity(BuildingSearchActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.house_search_history);
		assertEquals(2, history.getAdapter().getCount());
		// Compared with equals against the building the first screen returned.
		assertEquals(building, history.getAdapter().getItem(0));
		// Tapping the footer row's view clears the history in place, so only the footer is left.
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals(1, history.getAdapter().getCount());
		// A fresh screen still shows only the footer, so the clearing lasts beyond the screen that
		// did it.
		ListView cleared = (ListView) Robolectric.buildActivity(BuildingSearchActivity.class).setup().get()
				.findViewById(R.id.house_search_history);
		assertEquals(1, cleared.getAdapter().getCount());
	}
}
