/*
 * Compares the house lists with the seeded backend in several ways: the sale tab's first page and
 * paging to the end, the rent tab's kind and price unit, the quick panel's price sort, the price
 * filter and a search that matches nothing. Each test logs in through Tabs, opens a tab and taps
 * its views, then waits for the count tip before it reads the static HouseListFragment.houseList.
 * Expected rows come from Tabs.seeded, which keeps rows of the given kind with state 1 that were
 * registered in the default date range, so the server and the test must use the same defaults.
 */
package net.obdato.app.extranet.cmls.tabs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;
import net.obdato.app.extranet.cmls.ui.house.SearchHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sale and rent lists: a page at a time from the server, only their kind, and the server's order. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

	@Test
	public void saleListLoadsPageByPageUntilAllAreLoaded() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		List<Map<String, Object>> sale = Tabs.seeded("21", h -> true);
		// The seed must hold 11 to 20 sale rows: then the first page is full at ten, one scroll
		// loads the rest, and a second scroll finds nothing more.
		assertTrue(sale.size() > 10 && sale.size() <= 20);
		assertEquals("共有房源" + sale.size() + "条", Tabs.tip(tab));
		// Before any scroll only the first page of ten is loaded, while the tip already counts
		// every matching row.
		assertEquals(10, HouseListFragment.houseList.size());

		Tabs.scrollToEnd(tab);
		TestServer.waitFor(() -> HouseListFragment.houseList.size() == sale.size());
		for (Map<String, Object> h : sale) {
			// This loop checks membership, not order: each seeded id must appear among the shown
			// ids.
			assertTrue(Tabs.shown().contains(h.get("housesid")));
		}
		Tabs.scrollToEnd(tab);
		// The second scroll has nothing left to load and must only raise the end-of-list toast.
		TestServer.waitFor(() -> "已全部加载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The extra scroll must not add rows or repeat any.
		assertEquals(sale.size(), HouseListFragment.houseList.size());
	}

	@Test
	public void rentTabShowsRentHousesOnly() throws Exception {
		MainTabActivity main = Tabs.logIn();
		Tabs.houseTab(main, 0);
		HouseListFragment rent = Tabs.houseTab(main, 1);
		List<Map<String, Object>> seeded = Tabs.seeded("11", h -> true);
		assertEquals("共有房源" + seeded.size() + "条", Tabs.tip(rent));
		// The min covers a rent seed of fewer than ten rows, where the first page is the whole
		// list.
		assertEquals(Math.min(10, seeded.size()), HouseListFragment.houseList.size());
		for (HouseList_Item h : HouseListFragment.houseList) {
			assertEquals("11", h.houseKind);
			assertTrue(h.priceUnit.endsWith("元/月"));
		}
	}

	@Test
	public void quickPanelSortsByPriceFromLowToHigh() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		tab.getView().findViewById(R.id.ll_show_popwindow).performClick();
		View panel = Tabs.popup(main);
		((RadioButton) panel.findViewById(R.id.rb_low_to_hight)).setChecked(true);
		panel.findViewById(R.id.btn_ok).performClick();
		Tabs.waitLoaded(tab);

		List<Map<String, Object>> sale = Tabs.seeded("21", h -> true);
		// Starts at Double.MAX_VALUE so the first seeded price always lowers it; the first listed
		// row must then carry exactly that minimum, with a delta of 0.
		double min = Double.MAX_VALUE;
		for (Map<String, Object> h : sale) {
			min = Math.min(min, Tabs.num(h.get("price")));
		}
		assertEquals(10, HouseListFragment.houseList.size());
		assertEquals(min, Tabs.num(HouseListFragment.houseList.get(0).price), 0);
		// Only the ten rows of the first page are compared pairwise, because later pages are not
		// loaded.
		for (int i = 1; i < 10; i++) {
			assertTrue(Tabs.num(HouseListFragment.houseList.get(i - 1).price) <= Tabs.num(HouseListFragment.houseList.get(i).price));
		}
	}

	@Test
	public void priceFilterShowsOnlyHousesInThatRange() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		Tabs.choose(main, tab, R.id.rl_pop_price, "100-200万");
		Tabs.waitLoaded(tab);

		// Both bounds are inclusive, so a price of exactly 100 or 200 counts as in range.
		List<Map<String, Object>> inRange = Tabs.seeded("21", h -> Tabs.num(h.get("price")) >= 100 && Tabs.num(h.get("price")) <= 200);
		// The range must be non-empty and narrower than the whole seed, so the filter really
		// removes rows.
		assertTrue(!inRange.isEmpty() && inRange.size() < Tabs.seeded("21", h -> true).size());
		assertEquals("共有房源" + inRange.size() + "条", Tabs.tip(tab));
		// The list size must equal the full match count, so every in-range row fits on the first
		// page.
		assertEquals(inRange.size(), HouseListFragment.houseList.size());
		for (HouseList_Item h : HouseListFragment.houseList) {
			assertTrue(h.price, Tabs.num(h.price) >= 100 && Tabs.num(h.price) <= 200);
		}
		// The chosen label replaces the price filter's caption.
		assertEquals("100-200万", ((TextView) tab.getView().findViewById(R.id.price_view)).getText().toString());
	}

	@Test
	public void searchWithoutMatchShowsTheEmptyView() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		SearchHouseActivity search = Tabs.openSearch(main);
		((EditText) search.findViewById(R.id.autoCommunityName2)).setText("没有这个小区");
		// The action bar's right button submits the search, and the sale tab then reloads with the
		// typed community name.
		search.findViewById(R.id.tv_actionbar_more).performClick();
		Tabs.waitLoaded(tab);

		assertEquals("共有房源0条", Tabs.tip(tab));
		assertTrue(HouseListFragment.houseList.isEmpty());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_frame).getVisibility());
	}
}
