package net.obdato.app.extranet.cmls.tabs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.service.LocationService;
import net.obdato.app.extranet.cmls.tools.DateUtils;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;
import net.obdato.app.extranet.cmls.ui.house.SearchHouseActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The house tabs as the tests reach them, and the seeded houses a list should show. */
final class Tabs {

	private Tabs() {
	}

	/** Logs in as 1001 with the filters of a fresh start (the sandbox keeps the app's statics between tests). */
	static MainTabActivity logIn() throws Exception {
		ResourceData.clearData();
		ResourceData.clearFastTips();
		LocationService.latitude = 0;
		LocationService.longitude = 0;
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		// the 二手房 tab shows first, and its answer, which fills the lists' shared rows, comes before another tab is chosen
		waitLoaded((HouseListFragment) main.getSupportFragmentManager().findFragmentByTag("二手房"));
		return main;
	}

	/** Shows tab i (0 二手房, 1 租房) and waits for its first answer. */
	static HouseListFragment houseTab(MainTabActivity main, int i) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		main.getSupportFragmentManager().executePendingTransactions();
		HouseListFragment tab = (HouseListFragment) main.getSupportFragmentManager().findFragmentByTag(i == 0 ? "二手房" : "租房");
		waitLoaded(tab);
		return tab;
	}

	/** Waits until the list shows the server's answer (the count tip shows again after each reload). */
	static void waitLoaded(HouseListFragment tab) throws Exception {
		TestServer.waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.house_list_tips).getVisibility() == View.VISIBLE);
	}

	/** Scrolls the list to its last house, as a user reaching the footer does. */
	static void scrollToEnd(HouseListFragment tab) {
		ListView list = (ListView) tab.getView().findViewById(R.id.house_listView);
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static String tip(HouseListFragment tab) {
		return ((TextView) tab.getView().findViewById(R.id.search_house_tips)).getText().toString();
	}

	/** The ids of the houses the list shows, in order. */
	static List<String> shown() {
		List<String> ids = new ArrayList<>();
		for (HouseList_Item h : HouseListFragment.houseList) {
			ids.add(h.houseId);
		}
		return ids;
	}

	/** The seeded houses of a kind that the default filter keeps (state 1, registered in the last two days) and that match. */
	static List<Map<String, Object>> seeded(String kind, Predicate<Map<String, Object>> match) {
		return dated(kind, h -> "1".equals(h.get("info_state")) && match.test(h));
	}

	/** The seeded houses of a kind registered in the last two days (the default date range) that match. */
	static List<Map<String, Object>> dated(String kind, Predicate<Map<String, Object>> match) {
		String[] d = DateUtils.getDefaultDates("");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> h : TestServer.backend().rows("houses")) {
			String day = String.valueOf(h.get("redatevalue")).replaceAll("[^0-9]", "").substring(0, 8);
			if (kind.equals(h.get("housekind")) && day.compareTo(d[0]) >= 0
					&& day.compareTo(d[1]) <= 0 && match.test(h)) {
				out.add(h);
			}
		}
		return out;
	}

	static double num(Object v) {
		return Double.parseDouble(String.valueOf(v));
	}

	/** The content of the popup window shown last (a menu, filter or panel). */
	static View popup(MainTabActivity main) {
		return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Opens one of the list's filter windows (area, price, assess, status) and taps the choice named. */
	static void choose(MainTabActivity main, HouseListFragment tab, int filter, String name) {
		tab.getView().findViewById(filter).performClick();
		ListView choices = (ListView) popup(main).findViewById(R.id.lv_sort);
		int row = 0;
		while (!name.equals(((BasicData) choices.getAdapter().getItem(row)).getValue())) {
			row++;
		}
		choices.performItemClick(choices.getAdapter().getView(row, null, choices), row, row);
	}

	/** Opens the advanced search from the list's menu (查询), as the menu starts it. */
	static SearchHouseActivity openSearch(MainTabActivity main) {
		main.findViewById(R.id.tv_actionbar_more).performClick();
		popup(main).findViewById(R.id.menu_more_house_query).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchHouseActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SearchHouseActivity.class, intent).setup().get();
	}
}
