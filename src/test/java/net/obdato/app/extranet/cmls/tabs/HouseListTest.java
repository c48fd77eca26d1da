package net.obdato.app.extranet.cmls.tabs;

import android.os.Looper;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sale and rent lists: a page at a time from the server, only their kind, and the server's order. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

	/** Scrolls the list to its last row, as a user reaching the footer does. */
	private static void scrollToEnd(HouseListFragment tab) {
		ListView list = (ListView) tab.getView().findViewById(R.id.house_listView);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void saleListLoadsPageByPageUntilAllAreLoaded() throws Exception {
		MainTabActivity main = Tabs.logIn();
		HouseListFragment tab = Tabs.houseTab(main, 0);
		List<Map<String, Object>> sale = Tabs.seeded("21", h -> true);
		assertTrue(sale.size() > 10 && sale.size() <= 20);
		assertEquals("共有房源" + sale.size() + "条", Tabs.tip(tab));
		assertEquals(10, HouseListFragment.houseList.size());

		scrollToEnd(tab);
		TestServer.waitFor(() -> HouseListFragment.houseList.size() == sale.size());
		for (Map<String, Object> h : sale) {
			assertTrue(Tabs.shown().contains(h.get("housesid")));
		}
		scrollToEnd(tab);
		TestServer.waitFor(() -> "已全部加载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sale.size(), HouseListFragment.houseList.size());
	}
}
