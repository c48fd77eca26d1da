/*
 * Covers the filters that reach the sale list from outside it: the advanced search's price range
 * and district, and the menu's nearby item, which uses the device position. Each test logs in,
 * opens SearchHouseActivity through Tabs.openSearch or taps the menu, then waits for the sale
 * tab's reload. It compares houseList and the count tip with the seeded rows filtered the same
 * way. pickDistrict holds the delay and waits that a district choice needs. metres measures how
 * far a seed row lies from the simulated position.
 */
package net.obdato.app.extranet.cmls.tabs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.service.LocationService;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;
import net.obdato.app.extranet.cmls.ui.house.SearchHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list's menu: the advanced search's fields and the device position become the list request's filters. */
@RunWith(RobolectricTestRunner.class)
public class SearchHouseTest {

	@Test
	public void advancedSearchByPriceRangeListsOnlyThatRange() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		SearchHouseActivity search = Tabs.openSearch(main);
		((EditText) search.findViewById(R.id.start_house_price)).setText("100");
		((EditText) search.findViewById(R.id.end_house_price)).setText("300");
		search.findViewById(R.id.tv_actionbar_more).performClick();
		// Submitting finishes the search screen, and the list tab then reloads with its fields as
		// filters.
		assertTrue(search.isFinishing());
		Tabs.waitLoaded(tab);

		List<Map<String, Object>> inRange = Tabs.seeded("21", h -> Tabs.num(h.get("price")) >= 100 && Tabs.num(h.get("price")) <= 300);
		assertTrue(!inRange.isEmpty() && inRange.size() < Tabs.seeded("21", h -> true).size());
		assertEquals("共有房源" + inRange.size() + "条", Tabs.tip(tab));
		// Only the first page is loaded, so at most ten of the in-range rows are shown.
		assertEquals(Math.min(10, inRange.size()), HouseListFragment.houseList.size());
		for (HouseList_Item h : HouseListFragment.houseList) {
			assertTrue(h.price, Tabs.num(h.price) >= 100 && Tabs.num(h.price) <= 300);
		}
		// The list's price caption is built from the two typed bounds.
		assertEquals("100-300万", ((TextView) tab.getView().findViewById(R.id.price_view)).getText().toString());
	}

	/** Opens the search's district list and taps the named row. */
	private static void pickDistrict(SearchHouseActivity search, Object name) throws Exception {
		// the app skips a request repeated within 500 ms, and a user's taps are further apart
		Thread.sleep(600);
		// the agent's permission answer names the area levels and shows the area row
		TestServer.waitFor(() -> search.findViewById(R.id.three_level_linkage_area).getVisibility() == View.VISIBLE);
		// Tapping the area row opens a dialog fragment tagged alert that holds the district list.
		search.findViewById(R.id.three_level_linkage_area).performClick();
		TestServer.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("alert") != null);
		// Idling lets the dialog build its list before the adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView districts = (ListView) search.getSupportFragmentManager().findFragmentByTag("alert").getView().findViewById(R.id.lvDialogList);
		int row = 0;
		// Scans the rows by their string value until one equals name, so name must be in the list.
		while (!name.equals(String.valueOf(districts.getAdapter().getItem(row)))) {
			row++;
		}
		districts.performItemClick(null, row, row);
		// Idling delivers the choice to the search screen before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void districtChosenInTheSearchListsOnlyThatDistrict() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		// Keeps the unfiltered tip to compare with after the district filter is lifted.
		String all = Tabs.tip(tab);
		// The first seeded sale row gives both the district to pick, by its parent area name, and
		// the districtid to count by.
		Map<String, Object> first = Tabs.seeded("21", h -> true).get(0);
		SearchHouseActivity search = Tabs.openSearch(main);
		pickDistrict(search, first.get("parentareaname"));
		search.findViewById(R.id.tv_actionbar_more).performClick();
		Tabs.waitLoaded(tab);

		List<Map<String, Object>> inDistrict = Tabs.seeded("21", h -> first.get("districtid").equals(h.get("districtid")));
		// A strictly smaller count shows that the seed spans more than one district.
		assertTrue(inDistrict.size() < Tabs.seeded("21", h -> true).size());
		assertEquals("共有房源" + inDistrict.size() + "条", Tabs.tip(tab));
		// Rows are matched by parentarea, the same name the dialog listed.
		for (HouseList_Item h : HouseListFragment.houseList) {
			assertEquals(first.get("parentareaname"), h.parentarea);
		}

		// 所有 after a district lifts the district filter again
		SearchHouseActivity again = Tabs.openSearch(main);
		// Picking a district and then the all row on one screen checks that the later choice
		// replaces the earlier one.
		pickDistrict(again, first.get("parentareaname"));
		pickDistrict(again, "所有");
		again.findViewById(R.id.tv_actionbar_more).performClick();
		Tabs.waitLoaded(tab);
		assertEquals(all, Tabs.tip(tab));
	}

	@Test
	public void nearbyListsTheHousesWithin1000MetresOfTheDevice() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Enables the GPS provider and creates the LocationService that the activity asked to
		// start, so the simulated position below reaches that service.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildService(LocationService.class, shadowOf(main).getNextStartedService()).create();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9711);
		here.setLongitude(116.4824);
		shadowOf(lm).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle(); // the position reaches the service on the main thread

		main.findViewById(R.id.tv_actionbar_more).performClick();
		Tabs.popup(main).findViewById(R.id.menu_more_house_fj).performClick();
		Tabs.waitLoaded(tab);

		// Seeded rows within 990 m must all be shown, and shown rows may lie up to 1010 m away;
		// the 10 m margin on each side of 1000 m keeps rows near the edge from deciding the test.
		List<Map<String, Object>> near = Tabs.seeded("21", h -> metres(here, h) <= 990);
		assertTrue(!near.isEmpty() && near.size() < Tabs.seeded("21", h -> true).size());
		for (Map<String, Object> h : near) {
			assertTrue(Tabs.shown().contains(h.get("housesid")));
		}
		for (HouseList_Item h : HouseListFragment.houseList) {
			float[] d = new float[1];
			// Shown rows carry latitude and longitude fields, while seed rows keep latitude in y
			// and longitude in x.
			Location.distanceBetween(39.9711, 116.4824, Tabs.num(h.latitude), Tabs.num(h.longitude), d);
			assertTrue(h.houseId, d[0] <= 1010);
		}
	}

	/**
	 * Returns the distance in metres from the simulated position to a seed row, with latitude read
	 * from y and longitude from x; Location.distanceBetween writes the result into d[0].
	 */
	private static float metres(Location here, Map<String, Object> h) {
		float[] d = new float[1];
		Location.distanceBetween(here.getLatitude(), here.getLongitude(), Tabs.num(h.get("y")), Tabs.num(h.get("x")), d);
		return d[0];
	}
}
