/*
 * Drives the sale and rent house tabs of a logged-in MainTabActivity under Robolectric and checks
 * four list rules: the price sort arrow, the state and quick-panel filters, tab switching and
 * pull-to-refresh after paging. Each test logs in again through Tabs.logIn, which resets the app's
 * shared statics. It then taps views and calls Tabs.waitLoaded, which returns once the count tip
 * is visible again, before it reads the static HouseListFragment.houseList. Expected counts come
 * from the seeded backend rows, filtered by Tabs.seeded or Tabs.dated in the same way the list's
 * filters should filter them.
 */
package net.obdato.app.extranet.cmls.tabs;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the list's filters and paging rest on. */
@RunWith(RobolectricTestRunner.class)
public class HouseListRulesTest {

	/**
	 * Walks adjacent pairs of the shared houseList and parses each price with Tabs.num, returning
	 * false at the first pair out of order; with up true, prices 1, 3, 2 fail at 3 > 2. A list of
	 * zero or one rows counts as sorted in both directions.
	 */
	private static boolean sorted(boolean up) {
		for (int i = 1; i < HouseListFragment.houseList.size(); i++) {
			double a = Tabs.num(HouseListFragment.houseList.get(i - 1).price), b = Tabs.num(HouseListFragment.houseList.get(i).price);
			if (up ? a > b : a < b) {
				return false;
			}
		}
		return true;
	}

	/** The price arrow sorts up on the first tap and down on the next. */
	@Test
	public void priceArrowSortsUpThenDown() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		View arrow = tab.getView().findViewById(R.id.iv_sort_price);
		arrow.performClick();
		// The click starts a reload, so reading houseList before the tip shows again would check
		// the old order.
		Tabs.waitLoaded(tab);
		assertTrue(sorted(true));
		arrow.performClick();
		Tabs.waitLoaded(tab);
		assertTrue(sorted(false));
		// Sorted down and also not sorted up rules out a list whose prices are all equal, which
		// would pass both sorted checks.
		assertTrue(!sorted(true));
	}

	/** 全部 in the state window (id -1) drops the default state filter; 限递 in the quick panel keeps only othertype 2. */
	@Test
	public void stateAllAndLimitedChecksFilterAsTheDictionarySays() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		Tabs.choose(main, tab, R.id.rl_pop_assess, "全部");
		Tabs.waitLoaded(tab);
		// dated ignores info_state, so its count can exceed seeded's only when rows in the date
		// range have a state other than 1; the assertion requires that the seed holds such rows.
		int all = Tabs.dated("21", h -> true).size();
		assertTrue(all > Tabs.seeded("21", h -> true).size());
		assertEquals("共有房源" + all + "条", Tabs.tip(tab));

		// The quick panel opens as a popup window, and Tabs.popup returns the content of the
		// latest one.
		tab.getView().findViewById(R.id.ll_show_popwindow).performClick();
		View panel = Tabs.popup(main);
		((CheckBox) panel.findViewById(R.id.check_expand)).setChecked(true);
		panel.findViewById(R.id.btn_ok).performClick();
		Tabs.waitLoaded(tab);
		// The count uses dated rather than seeded because the earlier state-all choice must still
		// be in force after the panel's reload.
		int limited = Tabs.dated("21", h -> "2".equals(h.get("othertype"))).size();
		// A count strictly between 0 and all proves that the check narrows the list.
		assertTrue(limited > 0 && limited < all);
		assertEquals("共有房源" + limited + "条", Tabs.tip(tab));
		for (HouseList_Item h : HouseListFragment.houseList) {
			assertEquals("2", h.othertype);
		}
	}

	/** Switching house tabs drops the other tab's filters. */
	@Test
	public void rentTabDoesNotKeepTheSaleFilter() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment sale = Tabs.houseTab(main, 0);
		// The sale tab gets a price filter first; the rent tab's tip must still count every seeded
		// rent row.
		Tabs.choose(main, sale, R.id.rl_pop_price, "100-200万");
		Tabs.waitLoaded(sale);
		HouseListFragment rent = Tabs.houseTab(main, 1);
		assertEquals("共有房源" + Tabs.seeded("11", h -> true).size() + "条", Tabs.tip(rent));
	}

	/** A pull down after paging starts again from the first page. */
	@Test
	public void pullDownAfterPagingReloadsTheFirstPage() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		Tabs.scrollToEnd(tab);
		// More than ten rows means the second page has arrived.
		TestServer.waitFor(() -> HouseListFragment.houseList.size() > 10);

		ListView list = (ListView) tab.getView().findViewById(R.id.house_listView);
		// Scrolls up one list height at a time, at most 20 times, until the first row is at the
		// top, so the pull begins at the top of the list.
		for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		// Lets the scroll settle on the main looper before the touch events arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A down at y 10, then a move to y 800 and an up there, makes a downward drag of 790
		// pixels at x 50, which this test expects to trigger the reload.
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
		Tabs.waitLoaded(tab);
		// Ten rows is one page, so the reload replaced the paged rows instead of appending to
		// them.
		assertEquals(10, HouseListFragment.houseList.size());
	}
}
