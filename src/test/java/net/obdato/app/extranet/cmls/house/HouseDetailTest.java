/*
 * Checks that a house detail opened from the sale list shows the fields of the backend's detail
 * reply, and that its photos page lists the house's images and opens a full-size viewer at the
 * tapped one. Both tests open the detail through Houses and then read the static
 * HouseDetailActivity.houseId as the id of the house on screen, which they use to query the server
 * directly.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailsPageImage;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;
import net.obdato.app.extranet.cmls.ui.house.ShowImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A row of the sale list opens the house's detail; its photos page shows the house's images. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

	@Test
	public void aTappedSaleRowShowsThatHousesDataFromTheServer() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		HouseListFragment tab = Houses.saleTab(main);
		HouseDetailActivity detail = Houses.open(main, tab, 0).get();
		JSONObject house = Houses.server("PhoneOA/House/Detail/" + HouseDetailActivity.houseId).getJSONObject("value");
		assertEquals(house.getString("housesid"), Houses.text(detail, R.id.tvHouseId));
		assertEquals(house.getString("conmmunityname"), Houses.text(detail, R.id.tvCommunity));
		// The price gets a 万 suffix, and the layout joins three counts. For example, bedroom 3,
		// livingroom 2 and toilet 1 give "3室2厅1卫".
		assertEquals(house.getString("price") + "万", Houses.text(detail, R.id.tvPrice));
		assertEquals(house.getString("bedroom") + "室" + house.getString("livingroom") + "厅" + house.getString("toilet") + "卫",
				Houses.text(detail, R.id.tvHouseForm));
		assertEquals(house.getString("ownername"), Houses.text(detail, R.id.tvOwner));
		// the decoration by its name, as the list names it: two houses, two names
		String decoration = Houses.text(detail, R.id.tvDecorate);
		assertEquals(HouseListFragment.houseList.get(0).decoratelevel, decoration);
		// The pattern \d* also matches an empty string, so this fails both for a bare numeric code
		// and for an empty field. It requires a name.
		assertFalse(decoration, decoration.matches("\\d*"));
		// Opening the second row closes the first detail, as Houses.detail does. The test needs
		// the first two listed houses to have different decoration names.
		HouseDetailActivity other = Houses.open(main, tab, 1).get();
		assertEquals(HouseListFragment.houseList.get(1).decoratelevel, Houses.text(other, R.id.tvDecorate));
		assertNotEquals(decoration, Houses.text(other, R.id.tvDecorate));
	}

	@Test
	public void photosPageListsTheImagesAndATapShowsOneFullSize() throws Exception {
		HouseDetailActivity detail = Houses.firstSaleHouse().get();
		JSONArray images = Houses.server("PhoneOA/House/Images.ashx?p2=" + HouseDetailActivity.houseId)
				.getJSONObject("value").getJSONArray("list");
		final HouseDetailsPageImage page = (HouseDetailsPageImage) Houses.page(detail, 0);
		final ListView list = (ListView) page.getView().findViewById(R.id.P2RListView);
		// Header and footer rows are subtracted so that only image rows are counted against the
		// server's list.
		TestServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()
				== images.length());
		// After a pull-to-refresh the count must still match, so a reload must replace the rows,
		// not add to them.
		TestServer.pullToRefresh(list);
		assertEquals(images.length(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// The test expects adapter position 2 to open the image at index 1, which means one row
		// sits ahead of the images. The house needs at least two images.
		list.performItemClick(null, 2, 2);
		Intent show = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
		ShowImageActivity full = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
		ViewPager pager = (ViewPager) full.findViewById(R.id.viewpager_images);
		// The viewer holds every image of the house and starts on the tapped one.
		assertEquals(images.length(), pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
