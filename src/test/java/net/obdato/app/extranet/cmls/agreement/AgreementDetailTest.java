/*
 * Robolectric tests that log in as seeded users, open an agreement from the list and compare the
 * detail and progress screens with replies read straight from the backend. open scans the list
 * rows for a business type, taps the first match and builds the detail activity it started. text
 * reads a TextView by id. The screens load asynchronously, so each check first polls with
 * TestServer.waitFor and only then queries the server, so both sides see the same data.
 */
package net.obdato.app.extranet.cmls.agreement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.more.AgreementDetailActivity;
import net.obdato.app.extranet.cmls.ui.more.AgreementListActivity;
import net.obdato.app.extranet.cmls.ui.more.AgreementTrackActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** An agreement's detail from the list, and its progress steps from the backend. */
@RunWith(RobolectricTestRunner.class)
public class AgreementDetailTest {

	@Test
	public void saleAgreementShowsItsDataAndProgressSteps() throws Exception {
		AgreementListActivity list = Agreements.open(TestServer.logIn("1002", "1q2w3e4r"));
		// Type "2" rows are on the default first page; open throws an AssertionError if no row of
		// that type is listed.
		AgreementDetailActivity detail = open(list, "2");
		// The detail is built from the serialized item passed as the "agreement" extra, so its
		// fields are the expected values and no server read is needed.
		AgreementList_Item sale = (AgreementList_Item) detail.getIntent().getSerializableExtra("agreement");
		assertEquals(sale.contractno, text(detail, R.id.agreement_detail_number));
		assertEquals(sale.customernname, text(detail, R.id.agreement_detail_buyyer_name));
		assertEquals(sale.houseaddr, text(detail, R.id.agreement_detail_address));
		assertEquals("国贸店", text(detail, R.id.agreement_detail_shop));

		// The progress button starts AgreementTrackActivity, and its steps arrive asynchronously,
		// so the loop below waits for at least one row.
		detail.findViewById(R.id.bt_agreement_process).performClick();
		final AgreementTrackActivity track = Agreements.started(detail, AgreementTrackActivity.class);
		final ListView steps = (ListView) track.findViewById(R.id.P2RListView);
		TestServer.waitFor(() -> Agreements.rows(steps).size() > 0);
		// The agreement's tblid is the trace handler's p0, queried as the same user 1002.
		JSONArray server = Agreements.server("PhoneOA/Contract/Trace.ashx?usersid=1002&p0=" + sale.tblid).getJSONArray("list");
		List<AgreementList_Item> shown = Agreements.rows(steps);
		assertEquals(server.length(), shown.size());
		for (int i = 0; i < server.length(); i++) {
			assertEquals(server.getJSONObject(i).getString("node"), shown.get(i).node);
			assertEquals(server.getJSONObject(i).getString("isfinish"), shown.get(i).isfinish);
		}
		// The count must still equal the server's after a refresh, so refreshed steps have to
		// replace the loaded rows, not be appended to them.
		TestServer.pullToRefresh(steps);
		assertEquals(server.length(), Agreements.rows(steps).size());
	}

	@Test
	public void leaseAgreementShowsTheMonthlyRentAndNoProgress() throws Exception {
		AgreementListActivity list = Agreements.open(TestServer.logIn("1003", "2w3e4r5t"));
		// Switching to lease (p11=11) waits until the list matches the server, so open can then
		// find a type "1" row.
		Agreements.kind(list, R.id.btnPuZu, "List.ashx?usersid=1003&p11=11");
		AgreementDetailActivity detail = open(list, "1");
		// A lease detail relabels the price as monthly rent, shows ll_pass_price and hides the
		// progress button.
		assertEquals("月租金：", text(detail, R.id.tv_real_price));
		assertEquals("中关村店", text(detail, R.id.agreement_detail_shop));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pass_price).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.bt_agreement_process).getVisibility());
	}

	@Test
	public void progressOfAnAgreementWithoutStepsShowsTheServersErrorAndTheEmptyView() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		// The track screen is started directly with agreementid "0", which has no steps on the
		// test backend.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementTrackActivity.class).putExtra("agreementid", "0");
		final AgreementTrackActivity track = Robolectric.buildActivity(AgreementTrackActivity.class, intent).setup().get();
		TestServer.waitFor(() -> track.findViewById(R.id.empty_frame).getVisibility() == View.VISIBLE);
		// Once the empty view shows, the latest toast carries the server's error code and message.
		assertEquals("104-无数据", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the first listed agreement of the business type and starts its detail. */
	static AgreementDetailActivity open(AgreementListActivity list, String businesstype) {
		// Rows are checked in list order, and tap finds the row by contract number, so duplicate
		// contract numbers would tap the first one.
		ListView rows = (ListView) list.findViewById(R.id.agreement_list);
		for (AgreementList_Item item : Agreements.rows(rows)) {
			if (businesstype.equals(item.businesstype)) {
				Agreements.tap(rows, item.contractno);
				return Agreements.started(list, AgreementDetailActivity.class);
			}
		}
		throw new AssertionError("no agreement of type " + businesstype);
	}

	/**
	 * The id must name a TextView, or the cast throws ClassCastException.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
