package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sale list and a house's detail as the tests reach them, and the backend asked directly. */
final class Houses {

	private Houses() {
	}

	/** Opens the 二手房 tab and waits for its first page. */
	static HouseListFragment saleTab(MainTabActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		final HouseListFragment tab = (HouseListFragment) main.getSupportFragmentManager().findFragmentByTag("二手房");
		TestServer.waitFor(() -> tab.getView() != null && HouseListFragment.houseList != null
				&& !HouseListFragment.houseList.isEmpty());
		return tab;
	}

	/** Taps the list row of the house at index and opens the detail it starts, loaded. */
	static ActivityController<HouseDetailActivity> open(MainTabActivity main, HouseListFragment tab, int index)
			throws Exception {
		ListView list = (ListView) tab.getView().findViewById(R.id.house_listView);
		HouseList_Item item = HouseListFragment.houseList.get(index);
		list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(item.houseId, intent.getStringExtra("houseId"));
		return detail(intent);
	}

	/** The detail a test opened last; closed when the next opens, as going back would. */
	private static ActivityController<HouseDetailActivity> last;

	/** Opens a house detail from the intent that starts it and waits for the house's data. */
	static ActivityController<HouseDetailActivity> detail(Intent intent) throws Exception {
		if (last != null && !last.get().isDestroyed()) {
			last.pause().stop().destroy();
		}
		final ActivityController<HouseDetailActivity> c = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup();
		last = c;
		TestServer.waitFor(() -> text(c.get(), R.id.tvCommunity).length() > 0);
		return c;
	}

	/** Logs in as 1001 and opens the detail of the first sale house. */
	static ActivityController<HouseDetailActivity> firstSaleHouse() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		return open(main, saleTab(main), 0);
	}

	/** Shows a page of the detail (0 images, 1 follow-ups, 2 keys, 3 phone views) and returns it. */
	static Fragment page(HouseDetailActivity detail, int index) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vpHouseDetail);
		pager.setCurrentItem(index);
		return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpHouseDetail + ":" + index);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The reply of a backend request, e.g. server("PhoneOA/House/Detail/10001"). */
	static JSONObject server(String pathAndQuery) throws Exception {
		return new JSONObject(page("http://127.0.0.1:" + System.getProperty("cmls.server.port") + "/" + pathAndQuery));
	}

	/** The text the address serves, e.g. a shared link's page. */
	static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}
}
