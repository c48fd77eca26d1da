/*
 * Records a key for a house from its detail screen and checks it reaches the server, the keys page
 * and the detail's key field. The detail's controller is paused and stopped while the add-key
 * screen is in front and restarted afterwards, as switching screens would do, and the keys page is
 * read only after that return.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailAddKey;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailsPageKey;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A key recorded for a house is stored and then shows on the keys page. */
@RunWith(RobolectricTestRunner.class)
public class HouseKeyTest {

	private static JSONArray keys(String houseId) throws Exception {
		// The count of this array, taken before and after each save, shows whether a key was
		// stored.
		return Houses.server("PhoneOA/ReqWeb/Houses/House.ashx?Method=HouseKey&houseId=" + houseId).getJSONArray("data");
	}

	@Test
	public void aRecordedKeyIsStoredAndShownOnTheKeysPage() throws Exception {
		ActivityController<HouseDetailActivity> c = Houses.firstSaleHouse();
		HouseDetailActivity detail = c.get();
		String houseId = HouseDetailActivity.houseId;
		final int before = keys(houseId).length();

		detail.findViewById(R.id.btnAddKey).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The detail goes into the background before the add screen is built, matching the order
		// of a real screen switch.
		c.pause().stop();
		final HouseDetailAddKey add = Robolectric.buildActivity(HouseDetailAddKey.class, intent).setup().get();
		((EditText) add.findViewById(R.id.txtKeyNum)).setText("K88");
		// A key number alone is not enough: the save must keep the screen open and store nothing.
		add.findViewById(R.id.btnSave).performClick();
		assertFalse(add.isFinishing());
		assertEquals(before, keys(houseId).length());

		((EditText) add.findViewById(R.id.txtSumNum)).setText("2");
		// Once the count field (txtSumNum) is filled in as well, the save should close the screen
		// and store exactly one key.
		add.findViewById(R.id.btnSave).performClick();
		TestServer.waitFor(add::isFinishing);
		assertEquals(before + 1, keys(houseId).length());

		// The detail is brought back through restart, start and resume before its keys page is
		// shown.
		c.restart().start().resume();
		final HouseDetailsPageKey page = (HouseDetailsPageKey) Houses.page(detail, 2);
		final ListView history = (ListView) page.getView().findViewById(R.id.lvHouseKeyHistory);
		// The history's adapter can still be null before the page loads, hence the null check. Two
		// rows besides the keys are subtracted.
		TestServer.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() - 2 == before + 1);
		String location = Houses.text(detail, R.id.tvKey);
		assertTrue(location, location.contains("K88"));
	}
}
