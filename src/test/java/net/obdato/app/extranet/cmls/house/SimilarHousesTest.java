/*
 * Opens the similar-houses screen from the first sale house's detail. It checks that the screen
 * ends up listing exactly as many houses as the list endpoint returns for the same community,
 * house kind 21 and the preset 可售 filter, and that each listed house has that community and kind.
 * The expected count comes from a direct query to the test server. The screen's result is read
 * from the static HouseListSimilarActivity.houseList once its size reaches that count.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListSimilarActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Similar houses: the houses of the same community and kind, as the server finds them. */
@RunWith(RobolectricTestRunner.class)
public class SimilarHousesTest {

	@Test
	public void listsTheServersHousesOfTheSameCommunity() throws Exception {
		HouseDetailActivity detail = Houses.firstSaleHouse().get();
		String community = Houses.text(detail, R.id.tvCommunity);
		detail.findViewById(R.id.btnSimilar).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(HouseListSimilarActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(HouseListSimilarActivity.class, intent).setup();

		// The screen presets 可售 (p4=1) for 1001's company.
		JSONObject server = Houses.server("PhoneOA/House/List.ashx?usersid=1001&page=1&pagesize=10&p25=21&p4=1&p18="
				+ URLEncoder.encode(community, "UTF-8")).getJSONObject("value");
		final int expected = server.getJSONArray("list").length();
		// A zero count would let the wait and the loop pass without checking anything, so at least
		// one house is required.
		assertTrue(expected > 0);
		TestServer.waitFor(() -> HouseListSimilarActivity.houseList.size() == expected);
		for (HouseList_Item item : HouseListSimilarActivity.houseList) {
			assertEquals(community, item.conmmunityname);
			assertEquals("21", item.houseKind);
		}
	}
}
