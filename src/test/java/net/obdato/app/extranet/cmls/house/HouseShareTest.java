package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseShareActivity;
import net.obdato.app.extranet.cmls.ui.house.ShareTemplateDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A house is shared with a chosen template; the WeChat stand-in reports the shared link. */
@RunWith(RobolectricTestRunner.class)
public class HouseShareTest {

	private static DialogFragment ways(HouseShareActivity share) {
		for (Fragment f : share.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	@Test
	public void sharesTheHouseWithAChosenTemplate() throws Exception {
		HouseDetailActivity detail = Houses.firstSaleHouse().get();
		String houseId = HouseDetailActivity.houseId;
		final int templates = Houses.server("PhoneOA/ReqWeb/Houses/House.ashx?Method=QueryShareList&pageIndex=1&pageNum=8")
				.getJSONArray("data").length();
		detail.findViewById(R.id.btnShare).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final HouseShareActivity share = Robolectric.buildActivity(HouseShareActivity.class, intent).setup().get();
		final ListView list = (ListView) share.findViewById(R.id.lvfollowUp);
		TestServer.waitFor(() -> list.getAdapter().getCount() - 2 == templates);

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		TestServer.waitFor(() -> share.getSupportFragmentManager().findFragmentById(R.id.llHR) instanceof ShareTemplateDetailFragment);
		shadowOf(share).clickMenuItem(0);
		TestServer.waitFor(() -> ways(share) != null);
		DialogFragment ways = ways(share);
		ListView items = (ListView) ways.getView().findViewById(R.id.lvDialogList);
		items.performItemClick(null, 0, 0);
		String shown = ShadowToast.getTextOfLatestToast();
		assertTrue(shown, shown.startsWith("已分享到微信好友: http://127.0.0.1:" + System.getProperty("cmls.server.port") + "/"));
		assertTrue(shown, shown.contains("HouseID=" + houseId));
	}
}
