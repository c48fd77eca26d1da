/*
 * Tests of the agreement list that compare its rows, row views and count tip with direct backend
 * replies. They cover user 1003's default and lease lists and user 1002's search. search opens
 * menu item 0, asserts that the list finishes, fills one field of the started
 * SearchAgreementActivity, presses action_search and returns the new list once its tip shows. Each
 * search runs from the previous result screen, because every search replaces the list activity.
 */
package net.obdato.app.extranet.cmls.agreement;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.activity.SearchAgreementActivity;
import net.obdato.app.extranet.cmls.ui.more.AgreementListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 合同管理: the agent's sale and lease agreements, and the search by the buyer's name. */
@RunWith(RobolectricTestRunner.class)
public class AgreementListTest {

	@Test
	public void listsTheAgentsSaleThenLeaseAgreements() throws Exception {
		AgreementListActivity list = Agreements.open(TestServer.logIn("1003", "2w3e4r5t"));
		// Page 1 of the default kind, p11=21, is read back to compare with what the screen shows.
		JSONObject server = Agreements.server("PhoneOA/Contract/List.ashx?usersid=1003&p11=21&page=1");
		// The tip embeds the server's totalsize, e.g. totalsize 3 gives 共有合同3份.
		assertEquals("共有合同" + server.getString("totalsize") + "份", Agreements.tips(list));
		JSONArray rows = server.getJSONArray("list");
		List<AgreementList_Item> shown = Agreements.rows((ListView) list.findViewById(R.id.agreement_list));
		assertEquals(rows.length(), shown.size());
		// More than one row is required, so the per-index loop really checks ordering.
		assertTrue(shown.size() > 1);
		for (int i = 0; i < rows.length(); i++) {
			assertEquals(rows.getJSONObject(i).getString("contractno"), shown.get(i).contractno);
			// Every row the server returns must belong to the logged-in user 1003.
			assertEquals("1003", rows.getJSONObject(i).getString("usersid"));
			assertEquals("2", shown.get(i).businesstype);
		}
		// MM2024105 must be among the listed rows, or text throws an AssertionError.
		assertEquals("中关村店", Agreements.text((ListView) list.findViewById(R.id.agreement_list), "MM2024105", R.id.contract_shop));
		// A query as user 1001 with p9=210 must report the same total as 1003's own list.
		assertEquals(server.getInt("totalsize"), Agreements.server("PhoneOA/Contract/List.ashx?usersid=1001&p11=21&p9=210").getInt("totalsize"));
		Agreements.kind(list, R.id.btnPuZu, "List.ashx?usersid=1003&p11=11");
		// After switching to lease, every listed row must be business type "1".
		for (AgreementList_Item lease : Agreements.rows((ListView) list.findViewById(R.id.agreement_list))) {
			assertEquals("1", lease.businesstype);
		}
	}

	@Test
	public void searchByBuyerFindsJustThatAgreementAndNoMatchShowsNone() throws Exception {
		AgreementListActivity list = Agreements.open(TestServer.logIn("1002", "1q2w3e4r"));
		AgreementList_Item first = Agreements.rows((ListView) list.findViewById(R.id.agreement_list)).get(0);
		String name = first.customernname;
		// The first row's buyer name must match exactly one agreement. It is URL-encoded as UTF-8
		// because it may hold Chinese characters.
		assertEquals(1, Agreements.server("PhoneOA/Contract/List.ashx?usersid=1002&p11=21&p3="
				+ URLEncoder.encode(name, "UTF-8")).getInt("totalsize"));

		// The returned activity is a new list screen; the old one has already finished.
		AgreementListActivity found = search(list, R.id.purchaser_name, name);
		List<AgreementList_Item> shown = Agreements.rows((ListView) found.findViewById(R.id.agreement_list));
		assertEquals(1, shown.size());
		assertEquals(first.contractno, shown.get(0).contractno);
		assertEquals("共有合同1份", Agreements.tips(found));

		// A name with no match must give zero rows, a zero count and the empty frame.
		AgreementListActivity none = search(found, R.id.purchaser_name, "无此客户");
		assertEquals(0, Agreements.rows((ListView) none.findViewById(R.id.agreement_list)).size());
		assertEquals("共有合同0份", Agreements.tips(none));
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_frame).getVisibility());

		// Only the shop is set on the new search screen. The result size must equal 1002's whole
		// default total, and each row must show 国贸店.
		AgreementListActivity shop = search(none, R.id.turnover_shop, "国贸店");
		ListView rows = (ListView) shop.findViewById(R.id.agreement_list);
		assertEquals(Agreements.server("PhoneOA/Contract/List.ashx?usersid=1002&p11=21").getInt("totalsize"), Agreements.rows(rows).size());
		for (AgreementList_Item item : Agreements.rows(rows)) {
			assertEquals("国贸店", Agreements.text(rows, item.contractno, R.id.contract_shop));
		}
	}

	/** The list's 搜索 menu, a criterion (e.g. the buyer's name), 搜索: the list again with the result. */
	static AgreementListActivity search(AgreementListActivity list, int field, String text) throws Exception {
		// Item id 0 is the search entry, and its title is asserted so a reordered menu fails here.
		MenuItem menu = shadowOf(list).getOptionsMenu().findItem(0);
		assertEquals("搜索", menu.getTitle());
		list.onOptionsItemSelected(menu);
		// The list finishes when the search opens, which is why the result arrives as a fresh
		// AgreementListActivity.
		assertTrue(list.isFinishing());
		SearchAgreementActivity search = Agreements.started(list, SearchAgreementActivity.class);
		((EditText) search.findViewById(field)).setText(text);
		shadowOf(search).clickMenuItem(R.id.action_search);
		// shown waits until the new tip starts with 共有合同, meaning the server's answer is
		// displayed.
		return Agreements.shown(Agreements.started(search, AgreementListActivity.class));
	}
}
