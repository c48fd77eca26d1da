/*
 * Shares a house from its detail through a chosen template, then checks both the link reported in
 * a toast and the page that link serves. share() presses the detail's share button, picks a
 * template row, opens its menu and takes the first share way, then returns the link. The test does
 * this for rows 1 and 2 as user 1003 and fetches both pages to compare them.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseShareActivity;
import net.obdato.app.extranet.cmls.ui.house.ShareTemplateDetailFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A house is shared with a chosen template; the WeChat stand-in reports the shared link, which names the agent. */
@RunWith(RobolectricTestRunner.class)
public class HouseShareTest {

	/**
	 * Returns the first DialogFragment the share screen holds, or null while none is attached. The
	 * caller waits until it is no longer null.
	 */
	private static DialogFragment ways(HouseShareActivity share) {
		for (Fragment f : share.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	/** 分享 on the detail, the template of the row, 微信好友: the link the WeChat stand-in reports. */
	private static String share(HouseDetailActivity detail, final int row) throws Exception {
		// The server's first page of up to 8 templates sets how many rows the list must show,
		// besides its two extra rows.
		final int templates = Houses.server("PhoneOA/ReqWeb/Houses/House.ashx?Method=QueryShareList&pageIndex=1&pageNum=8")
				.getJSONArray("data").length();
		detail.findViewById(R.id.btnShare).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final HouseShareActivity share = Robolectric.buildActivity(HouseShareActivity.class, intent).setup().get();
		final ListView list = (ListView) share.findViewById(R.id.lvfollowUp);
		TestServer.waitFor(() -> list.getAdapter().getCount() - 2 == templates);

		// Row numbers 1 and 2 are expected to give TempleteID 1 and 2 (see the assertions below),
		// so one extra row sits ahead of the templates.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Picking a row puts the template's detail fragment into the llHR container. The menu is
		// used only once that fragment is there.
		TestServer.waitFor(() -> share.getSupportFragmentManager().findFragmentById(R.id.llHR) instanceof ShareTemplateDetailFragment);
		shadowOf(share).clickMenuItem(0);
		TestServer.waitFor(() -> ways(share) != null);
		DialogFragment ways = ways(share);
		ListView items = (ListView) ways.getView().findViewById(R.id.lvDialogList);
		// The first entry of the share-way dialog is 微信好友.
		items.performItemClick(null, 0, 0);
		String shown = ShadowToast.getTextOfLatestToast();
		// The toast must be the label followed by a link on the local test server. Stripping the
		// label leaves just the link.
		String prefix = "已分享到微信好友: http://127.0.0.1:" + System.getProperty("cmls.server.port") + "/";
		assertTrue(shown, shown.startsWith(prefix));
		return shown.substring("已分享到微信好友: ".length());
	}

	@Test
	public void sharesTheHouseWithEachTemplateUnderTheAgentsName() throws Exception {
		MainTabActivity main = TestServer.logIn("1003", "2w3e4r5t");
		HouseDetailActivity detail = Houses.open(main, Houses.saleTab(main), 0).get();
		String houseId = HouseDetailActivity.houseId;
		JSONObject house = Houses.server("PhoneOA/House/Detail/" + houseId).getJSONObject("value");
		// Each link must carry its template id, the house id and EmployeeID 1003, the user who
		// logged in.
		String first = share(detail, 1), second = share(detail, 2);
		assertTrue(first, first.contains("TempleteID=1&HouseID=" + houseId + "&EmployeeID=1003"));
		assertTrue(second, second.contains("TempleteID=2&HouseID=" + houseId + "&EmployeeID=1003"));
		// Each link is fetched, and the two templates must give different pages.
		String one = Houses.page(first), two = Houses.page(second);
		assertNotEquals(one, two);
		for (String html : new String[] {one, two}) {
			// Both pages must show the community name, the price with 万, and the agent's name with
			// phone number.
			assertTrue(html, html.contains(house.getString("conmmunityname")) && html.contains(house.getString("price") + "万"));
			assertTrue(html, html.contains("王强 13800001003"));
		}
		// Each page must also carry its own template's wording.
		assertTrue(one, one.contains("售价"));
		assertTrue(two, two.contains("业主急售"));
	}
}
