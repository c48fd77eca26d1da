/*
 * Drives the sale tab's action-bar menu to the nearby-houses map under Robolectric. It checks that
 * the map holds one marker for each house in the shared HouseListFragment.houseList, not counting
 * the marker titled 我的位置. It then checks that clicking the marker of the list's second house
 * starts HouseDetailActivity with that house's id. The houses come from the static list that the
 * sale tab filled, so the map and the assertions see the same data. Screens are linked only
 * through the intents they start, which are read from Robolectric's shadows.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.widget.PopupWindow;

import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;
import net.obdato.app.extranet.cmls.ui.house.NearlyHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The map shows the listed houses as markers; a marker's window opens that house's detail. */
@RunWith(RobolectricTestRunner.class)
public class NearlyHouseTest {

	@Test
	public void markersOfTheListedHousesOpenTheirDetail() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		Houses.saleTab(main);
		main.findViewById(R.id.tv_actionbar_more).performClick();
		// The menu is a PopupWindow, not part of the activity's views, so it is reached through
		// the application shadow's latest popup.
		PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.menu_more_house_dt).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NearlyHouseActivity.class.getName(), intent.getComponent().getClassName());
		// shown again after another screen, the map still holds one marker a house
		NearlyHouseActivity map = Robolectric.buildActivity(NearlyHouseActivity.class, intent).setup().pause().resume().get();

		TencentMap tencentMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Index 1 needs at least two listed houses, or get throws.
		HouseList_Item house = HouseListFragment.houseList.get(1);
		Marker marker = null;
		int houses = 0;
		for (Marker m : tencentMap.getMarkers()) {
			// Only the 我的位置 marker is excluded, so any other marker counts as a house and must
			// match the list size exactly.
			if (!"我的位置".equals(m.getTitle())) {
				houses++;
			}
			// Titles are the community name followed by the id in parentheses, e.g. name X with id
			// 7 gives "X(7)"; with no match, marker stays null.
			if ((house.conmmunityname + "(" + house.houseId + ")").equals(m.getTitle())) {
				marker = m;
			}
		}
		assertEquals(HouseListFragment.houseList.size(), houses);

		tencentMap.performMarkerClick(marker);
		Intent open = shadowOf(map).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), open.getComponent().getClassName());
		// The detail screen receives the house through the "houseId" string extra, which must
		// equal the list item's id.
		assertEquals(house.houseId, open.getStringExtra("houseId"));
	}
}
