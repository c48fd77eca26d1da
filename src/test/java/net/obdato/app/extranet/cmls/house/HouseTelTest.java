/*
 * Checks that viewing a house owner's phone from the detail adds a view-log entry on the server,
 * that the phone-views page lists it, and that tapping a number in the phone dialog starts the
 * dialer with the owner's number. Finally the activity is recreated while the dialog shows, to
 * check that the fragment manager brings the dialog back.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseSeeTel;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.widget.HouseTelDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Viewing the owner's phone is logged on the server and listed; a call goes to the dialer. */
@RunWith(RobolectricTestRunner.class)
public class HouseTelTest {

	private static JSONArray views(String houseId) throws Exception {
		return Houses.server("PhoneOA/ReqWeb/Houses/House.ashx?Method=GetTelLogList&HouseId=" + houseId).getJSONArray("data");
	}

	@Test
	public void viewingTheOwnersPhoneIsLoggedAndACallGoesToTheDialer() throws Exception {
		ActivityController<HouseDetailActivity> controller = Houses.firstSaleHouse();
		final HouseDetailActivity detail = controller.get();
		String houseId = HouseDetailActivity.houseId;
		JSONObject house = Houses.server("PhoneOA/House/Detail/" + houseId).getJSONObject("value");
		final int before = views(houseId).length();

		// Opening the dialog alone must add one log entry. Index 0 holds the new one, so the
		// server lists newest first.
		detail.findViewById(R.id.btnSeeTel).performClick();
		TestServer.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("HouseTelDialog") != null);
		assertEquals(before + 1, views(houseId).length());
		assertEquals("张伟", views(houseId).getJSONObject(0).getString("EMPLOYEE_EM_NAME"));

		// Page 3 of the detail is the phone-views page. Its adapter has two extra rows, and item 1
		// is the newest entry.
		final ListView log = (ListView) Houses.page(detail, 3).getView().findViewById(R.id.lvfollowUp);
		TestServer.waitFor(() -> log.getAdapter().getCount() - 2 == before + 1);
		assertEquals("张伟", ((HouseSeeTel) log.getAdapter().getItem(1)).emName);

		HouseTelDialog dialog = (HouseTelDialog) detail.getSupportFragmentManager().findFragmentByTag("HouseTelDialog");
		ListView tels = (ListView) dialog.getDialog().findViewById(R.id.lvfollowUp);
		// Row 1 of the dialog's list is expected to carry the owner's phone (ownertel). Its phone
		// icon starts an ACTION_DIAL intent with a tel: URI.
		tels.getAdapter().getView(1, null, tels).findViewById(R.id.ivPhone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + house.getString("ownertel"), dial.getDataString());

		// the screen made again (a rotation, say) while the dialog shows brings the dialog back
		detail.findViewById(R.id.btnSeeTel).performClick();
		TestServer.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("HouseTelDialog") != null);
		// recreate rebuilds the activity, and the dialog must come back under the same tag in the
		// new instance's fragment manager.
		controller.recreate();
		assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("HouseTelDialog"));
	}
}
