/*
 * Logs in as employee 1001, opens screens from the 我 tab through Personal, and checks each screen
 * against the backend. The stored-house list is compared row by row with the server's StoreList
 * reply, and one house is removed by long press and confirm. Feedback is sent and then read back
 * from the backend's feedback table. The removal test stores the house again at its end, so the
 * seeded store list is as it was for the other tests.
 */
package net.obdato.app.extranet.cmls.personal;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.personal.FeedbackActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonStoreActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The agent's stored houses (list, remove) and feedback, both held by the backend. */
@RunWith(RobolectricTestRunner.class)
public class StoreFeedbackTest {

	/**
	 * Asks the backend directly for employee 1001's stored houses, first page of up to 50, so the
	 * screen can be compared with what the server holds.
	 */
	private static JSONArray stored() throws Exception {
		return Personal.server("PhoneOA/ReqWeb/Houses/House.ashx?Method=StoreList&EmployeeId=1001&pageIndex=1&pageNum=50")
				.getJSONArray("data");
	}

	/**
	 * The ListView's adapter is a HeaderViewListAdapter; the wrapped adapter holds only the house
	 * rows, so its index 0 is the first house with no header counted.
	 */
	private static ListAdapter rows(PersonStoreActivity screen) {
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.lvPersonStore)).getAdapter()).getWrappedAdapter();
	}

	@Test
	public void listsTheStoredHousesAndRemovesOne() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final PersonStoreActivity screen = Personal.open(main, R.id.llPersonStore, PersonStoreActivity.class);
		final JSONArray server = stored();
		assertTrue(server.length() > 0);
		// The screen is expected to show at most 8 rows: with 3 stored houses it waits for 3, with
		// 20 it waits for 8.
		TestServer.waitFor(() -> rows(screen).getCount() == Math.min(server.length(), 8));
		for (int i = 0; i < rows(screen).getCount(); i++) {
			assertEquals(server.getJSONObject(i).getString("HouseID"), ((Houses) rows(screen).getItem(i)).getHouseID());
		}

		final String removed = ((Houses) rows(screen).getItem(0)).getHouseID();
		ListView list = (ListView) screen.findViewById(R.id.lvPersonStore);
		// Position 1 is passed because the ListView counts its header first, so position 1 is
		// wrapped row 0, the house whose id was kept as removed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen must lose one row, and the server's list must shrink by one and no longer
		// hold the removed id.
		TestServer.waitFor(() -> rows(screen).getCount() == Math.min(server.length(), 8) - 1);
		assertEquals(server.length() - 1, stored().length());
		assertFalse(stored().toString().contains("\"HouseID\":\"" + removed + "\""));

		// stored again as it was seeded, for the other tests
		Personal.server("PhoneOA/ReqWeb/Houses/House.ashx?Method=AddStore&EmployeeId=1001&HouseId=" + removed);
	}

	@Test
	public void sendsFeedbackWhichTheServerKeepsAndRefusesAnEmptyOne() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final FeedbackActivity screen = Personal.open(main, R.id.llPersonFeedback, FeedbackActivity.class);
		// Counted before sending, so the checks below hold whatever rows the table already has.
		int before = TestServer.backend().rows("feedback").size();
		screen.findViewById(R.id.btnFeedback).performClick();
		// With the box empty the click is refused with a toast and the screen stays open.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.etFeedback)).setText("房源列表希望能按地铁站筛选");
		screen.findViewById(R.id.btnFeedback).performClick();
		// The screen finishes once the feedback is sent; the table's newest row must then carry
		// the user id and the typed text.
		TestServer.waitFor(() -> screen.isFinishing());
		List<Map<String, Object>> kept = TestServer.backend().rows("feedback");
		assertEquals(before + 1, kept.size());
		assertEquals("1001", kept.get(kept.size() - 1).get("usersid"));
		assertEquals("房源列表希望能按地铁站筛选", kept.get(kept.size() - 1).get("content"));
	}
}
