/*
 * Drives house registration screen by screen: each test starts from the house list's menu, and
 * every later screen is built from the intent the screen before it started. The helpers wait on
 * TestServer.waitFor wherever a list or a step comes from the server. The chain is community
 * search, then one HouseDetailsRecord_Activity per step (building, unit, floor, room and, for some
 * agents, shop, group and agent), then AddHouseActivity. Saving returns the main tabs and copies
 * the new house id, which must then show in HouseListFragment's list. The refusal tests stop
 * earlier and check that no further screen is started.
 */
package net.obdato.app.extranet.cmls.register;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.customer.Second_LevelMenuActivity;
import net.obdato.app.extranet.cmls.ui.house.AddHouseActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseCommunityChoose_Activity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailsRecord_Activity;
import net.obdato.app.extranet.cmls.ui.house.HouseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * House registration from the house list's 登记 menu: community, building (unit, floor), room,
 * then the house form, against the in-process backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterHouseTest {

	@Test
	public void registersSaleHouseThatThenShowsInTheSaleList() throws Exception {
		// Tab 0 is the sale list, so the form below is filled with sale prices and saved back to
		// tab 0.
		MainTabActivity main = houseTab(0);
		AddHouseActivity add = drillDown(main, "望京", "望京花园", "2号楼", "2单元", "3层", "302");
		// The address joins the community and each picked step in order, with no separators.
		assertEquals("望京花园2号楼2单元3层302", text(add, R.id.tvAddress));
		fill(add, R.id.edOwner, "赵先生");
		fill(add, R.id.edPhoneNumber, "13912345678");
		fill(add, R.id.edSellPrice1, "300");
		// The list shows edSellPrice2 as the price; 300 against 321 passes the price check that
		// refuses 300 against 280 below.
		fill(add, R.id.edSellPrice2, "321");
		fill(add, R.id.et_houseadd_area, "88.5");
		choose(add, R.id.rl_zhuangxiu, "精装");
		choose(add, R.id.rl_xingzhi, "商品房");
		choose(add, R.id.rl_yongtu, "普通住宅");
		choose(add, R.id.rl_xianzhuang, "自住");
		choose(add, R.id.rl_zhengdai, "有证无贷");
		channel(add);

		// Returns the id copied to the clipboard, which must then turn up in the house list.
		String id = save(add, 0);
		HouseList_Item house = listed(id);
		assertEquals("321", house.price);
		assertEquals("88.5", house.builderArea);
	}

	@Test
	public void registersRentHouseInAnOldCommunity() throws Exception {
		MainTabActivity main = houseTab(1);
		// an old community has no units or floors: building, then room
		AddHouseActivity add = drillDown(main, "中关村", "中关村小区", "2号楼", "502");
		fill(add, R.id.edOwner, "钱女士");
		fill(add, R.id.edPhoneNumber, "13987654321");
		fill(add, R.id.edRentPrice, "4500");
		fill(add, R.id.et_houseadd_area, "66");
		choose(add, R.id.rl_zhuangxiu, "简装");
		choose(add, R.id.rl_chuzuxingshi, "合住");
		choose(add, R.id.rl_xingzhi, "商品房");
		choose(add, R.id.rl_yongtu, "公寓");
		channel(add);

		// A rent house saved from tab 1 must bring the main tabs back on tab 1.
		String id = save(add, 1);
		HouseList_Item house = listed(id);
		assertEquals("4500", house.price);
		assertEquals("66", house.builderArea);
	}

	@Test
	public void roomThatHoldsAHouseIsRefused() throws Exception {
		MainTabActivity main = houseTab(0);
		// Stops one step before the room, so the room pick can be checked on its own.
		HouseDetailsRecord_Activity room = steps(main, "望京", "望京花园", "1号楼", "1单元", "1层");
		pick(room, "101");
		// The server refuses room 101 because it already holds a house; the toast carries its code
		// and message.
		TestServer.waitFor(() -> "303-存在相同房源信息".equals(ShadowToast.getTextOfLatestToast()));
		// Refused, so no form is started.
		assertNull(shadowOf(room).getNextStartedActivity());
	}

	@Test
	public void agentWhoShowsBelongingPicksShopGroupAndAgentBeforeTheForm() throws Exception {
		// Logged in as 1002 rather than 1001; for this agent the room pick leads to shop, group
		// and agent steps instead of the form.
		MainTabActivity main = TestServer.logIn("1002", "1q2w3e4r");
		HouseDetailsRecord_Activity room = steps(main, "国贸", "国贸公寓", "1号楼", "1单元", "7层");
		pick(room, "702");
		HouseDetailsRecord_Activity shop = next(room, HouseDetailsRecord_Activity.class);
		pick(shop, "国贸店");
		HouseDetailsRecord_Activity group = next(shop, HouseDetailsRecord_Activity.class);
		pick(group, "国贸一组");
		HouseDetailsRecord_Activity agent = next(group, HouseDetailsRecord_Activity.class);
		// the step's title comes with its rows
		TestServer.waitFor(() -> "选择经纪人".equals(text(agent, R.id.tvTitleCenter)));
		pick(agent, "李娜");
		AddHouseActivity add = next(agent, AddHouseActivity.class);
		assertEquals("李娜", text(add, R.id.tvUserName));
		// The floor fields arrive filled; the 7 comes from the 7层 step picked above.
		assertEquals("7", text(add, R.id.etBuildingFloor1));
		assertEquals("20", text(add, R.id.etBuildingFloor2));
	}

	@Test
	public void formIsRefusedWithRequiredFieldEmptyOrNetPriceAboveListingPrice() throws Exception {
		MainTabActivity main = houseTab(0);
		AddHouseActivity add = drillDown(main, "阳光", "阳光上东", "1号楼", "1单元", "5层", "502");
		fill(add, R.id.edPhoneNumber, "13912345678");
		fill(add, R.id.edSellPrice1, "300");
		// 300 in the first price field against 280 in the second trips the 净得价位 check once an
		// owner is given.
		fill(add, R.id.edSellPrice2, "280");
		choose(add, R.id.rl_zhuangxiu, "毛坯");
		choose(add, R.id.rl_xingzhi, "商品房");
		choose(add, R.id.rl_yongtu, "普通住宅");
		choose(add, R.id.rl_xianzhuang, "空置");
		choose(add, R.id.rl_zhengdai, "有证无贷");
		channel(add);

		// no owner: nothing is sent
		add.findViewById(R.id.bt_save).performClick();
		// Runs whatever the click queued, so the checks below see its outcome.
		idle();
		assertFalse(add.isFinishing());
		// With the owner empty the form is refused without even a toast.
		assertNull(ShadowToast.getLatestToast());

		// net price above the listing price
		fill(add, R.id.edOwner, "孙先生");
		add.findViewById(R.id.bt_save).performClick();
		idle();
		assertEquals("净得价位不应大于对外报价!", ShadowToast.getTextOfLatestToast());
		// Waits and drains the main looper once more so that anything the click posted late has
		// run before checking that the form stayed open and started nothing.
		Thread.sleep(300);
		idle();
		assertFalse(add.isFinishing());
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	// ------------------------------------------------------------ the screens as a user goes

	/** Logs in and opens the 二手房 (0) or 租房 (1) tab. */
	private static MainTabActivity houseTab(int tab) throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		// Runs the tab switch's queued work so the chosen list is showing before its menu is used.
		idle();
		return main;
	}

	/** 登记 in the current house list's menu, a community found by text, then the drill-down steps. */
	private static HouseDetailsRecord_Activity steps(MainTabActivity main, String search, String community,
			String... names) throws Exception {
		// Opens the action bar's more menu; its popup is then fetched from the application shadow
		// to tap 登记.
		main.findViewById(R.id.tv_actionbar_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_more_house_dj).performClick();
		// 登记 starts the community search at once, so its intent is taken without waiting.
		HouseCommunityChoose_Activity choose = Robolectric
				.buildActivity(HouseCommunityChoose_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final AutoCompleteTextView name = (AutoCompleteTextView) choose.findViewById(R.id.autoCommunityName);
		name.setText(search);
		choose.findViewById(R.id.iv_aera_search).performClick();
		// The suggestions come from the server; the popup shows once they are in.
		TestServer.waitFor(() -> name.isPopupShowing());
		ListAdapter suggestions = name.getAdapter();
		// Clicks every suggestion equal to the community; if none matches, the name check below
		// fails.
		for (int i = 0; i < suggestions.getCount(); i++) {
			if (community.equals(suggestions.getItem(i))) {
				ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
			}
		}
		assertEquals(community, name.getText().toString());
		// Saving the community starts the first drill-down step.
		choose.findViewById(R.id.bt_save).performClick();
		HouseDetailsRecord_Activity step = next(choose, HouseDetailsRecord_Activity.class);
		// Each name picks a row and the screen that pick starts becomes the next step; the last
		// step is returned unpicked.
		for (String n : names) {
			pick(step, n);
			step = next(step, HouseDetailsRecord_Activity.class);
		}
		return step;
	}

	/** The steps down to the room, whose check opens the house form. */
	private static AddHouseActivity drillDown(MainTabActivity main, String search, String community, String... names)
			throws Exception {
		// Needs at least one name: all but the last go through steps, and the last is the room.
		// For ("2号楼", "502") steps gets only 2号楼 and 502 is picked on the room step.
		String[] upper = new String[names.length - 1];
		System.arraycopy(names, 0, upper, 0, upper.length);
		HouseDetailsRecord_Activity room = steps(main, search, community, upper);
		pick(room, names[names.length - 1]);
		// A room the server accepts opens the house form.
		return next(room, AddHouseActivity.class);
	}

	/** Waits for a step's list from the server and taps the row of that name. */
	@SuppressWarnings("unchecked")
	private static void pick(HouseDetailsRecord_Activity step, String name) throws Exception {
		final ListView list = (ListView) step.findViewById(R.id.lvBuilding);
		// Waits until the server's rows have filled the adapter.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a map whose "name" entry is the label shown; the first row with that
			// name is clicked, with its index used as both position and id.
			if (name.equals(((Map<String, String>) list.getAdapter().getItem(i)).get("name"))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// Reached only when no row has that name.
		fail("no row " + name);
	}

	/**
	 * Waits for the screen the previous one starts, checks its class and builds it from that
	 * intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		final ShadowActivity shadow = shadowOf(from);
		// peek leaves the intent queued while polling; getNextStartedActivity below then takes it
		// off.
		TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a picker row of the form and taps the entry with that label. */
	private static void choose(AddHouseActivity add, int row, String label) {
		add.findViewById(row).performClick();
		idle();
		// The picker is a DialogFragment added under the tag "alert"; the entry is matched by its
		// toString.
		DialogFragment dialog = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("alert");
		ListView list = (ListView) dialog.getView().findViewById(R.id.lvDialogList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(list.getAdapter().getItem(i).toString())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// Lets the dialog apply the choice and close before the next row is opened.
				idle();
				return;
			}
		}
		fail("no entry " + label);
	}

	/** 渠道: the two-level menu screen, its first entry at each level, handed back to the form. */
	private static void channel(AddHouseActivity add) throws Exception {
		add.findViewById(R.id.rl_qudao).performClick();
		// The channel screen is started for a result; the request is kept to hand its result back
		// later.
		ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
		// Takes the same start off the plain started-activity queue, so that save's call to next
		// finds the main tabs rather than this menu.
		shadowOf(add).getNextStartedActivity();
		final Second_LevelMenuActivity menu = Robolectric.buildActivity(Second_LevelMenuActivity.class, request.intent)
				.setup().get();
		final ListView parents = (ListView) menu.findViewById(R.id.lv_parent);
		TestServer.waitFor(() -> parents.getAdapter().getCount() > 0);
		parents.performItemClick(parents.getAdapter().getView(0, null, parents), 0, 0);
		final ListView children = (ListView) menu.findViewById(R.id.lv_child);
		// After a first-level pick the menu either ends at once or shows second-level entries, so
		// the test waits for whichever comes first and picks the first child only if the menu is
		// still open.
		TestServer.waitFor(() -> menu.isFinishing() || children.getAdapter().getCount() > 0);
		if (!menu.isFinishing()) {
			children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
		}
		// The form is not run by a real activity stack, so the menu's result code and intent are
		// delivered to it by hand.
		shadowOf(add).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		// A delivered channel fills the form's channel label.
		assertFalse(text(add, R.id.tv_qudao).isEmpty());
	}

	/** Saves the form: the server's new id is copied and the main tabs open again on the house's tab. */
	private static String save(final AddHouseActivity add, int tab) throws Exception {
		add.findViewById(R.id.bt_save).performClick();
		// The form finishes once the server has taken the house.
		TestServer.waitFor(() -> add.isFinishing());
		MainTabActivity main = next(add, MainTabActivity.class);
		// The tab the main screen opens on must be the list the house belongs to.
		assertEquals(tab, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
		ClipboardManager clip = (ClipboardManager) add.getSystemService(Context.CLIPBOARD_SERVICE);
		// The new house's id is read from the clipboard, and the toast must begin with 房源 followed
		// by it.
		String id = clip.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("房源 " + id));
		return id;
	}

	/** The house list holds the new house. */
	private static HouseList_Item listed(final String id) throws Exception {
		// One-element array, because the lambda can only capture effectively final locals; it
		// carries the match out of the polling loop.
		final HouseList_Item[] found = new HouseList_Item[1];
		TestServer.waitFor(() -> {
			// Polls the list the house list fragment holds until a row with the new id appears; if
			// several match, the last is kept.
			for (HouseList_Item item : HouseListFragment.houseList) {
				if (id.equals(item.houseId)) {
					found[0] = item;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void fill(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle() {
		// Runs all tasks queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
