/*
 * Visits the five main tabs in the order 1, 2, 3, 4, 0. For each it checks that the fragment found
 * by its tag has the expected type and is visible, and that the action bar shows the tab's title.
 * The rent tab must set Config.app_HouseType to 11 and load rows of kind 11. Returning to the sale
 * tab last must restore 21 and kind 21 rows, which shows that the static house type and list
 * follow the current tab.
 */
package net.obdato.app.extranet.cmls.tabs;

import android.support.v4.app.Fragment;
import android.widget.TabHost;

import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.fragment.MeFragment;
import net.obdato.app.extranet.cmls.ui.fragment.NewMoreFragment;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After login the five tabs open, each with its title; the house tabs set the house type their lists ask for. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Test
	public void eachTabOpensWithItsTitleAndHouseType() throws Exception {
		MainTabActivity main = Tabs.logIn();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		String[] tags = {"二手房", "租房", "客户", "我", "更多"};
		String[] titles = {"二手房", "租房", "客户管理", "个人中心", "更多"};
		Class<?>[] screens = {HouseListFragment.class, HouseListFragment.class, CustomFragment.class, MeFragment.class,
				NewMoreFragment.class};
		// Ending on tab 0 makes the last checks a switch back to sale, not just the state left by
		// login.
		for (int i : new int[]{1, 2, 3, 4, 0}) {
			host.setCurrentTab(i);
			// Runs the tab's pending fragment transaction now, so the lookup by tag finds the
			// fragment.
			main.getSupportFragmentManager().executePendingTransactions();
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
			assertTrue(tags[i], screens[i].isInstance(f) && f.isVisible());
			assertEquals(titles[i], String.valueOf(main.getSupportActionBar().getTitle()));
			if (i == 1) {
				assertEquals(11, Config.app_HouseType);
				// houseList is shared by both house tabs, so the kind is read only after the wait,
				// when the sale rows have been replaced.
				Tabs.waitLoaded((HouseListFragment) f);
				assertEquals("11", HouseListFragment.houseList.get(0).houseKind);
			}
		}
		assertEquals(21, Config.app_HouseType);
		Tabs.waitLoaded((HouseListFragment) main.getSupportFragmentManager().findFragmentByTag("二手房"));
		assertEquals("21", HouseListFragment.houseList.get(0).houseKind);
	}
}
