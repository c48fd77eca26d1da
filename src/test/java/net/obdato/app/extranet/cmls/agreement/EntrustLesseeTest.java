package net.obdato.app.extranet.cmls.agreement;

import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.more.AgreementListActivity;
import net.obdato.app.extranet.cmls.ui.more.EnturstAgreementDetailActivity;
import net.obdato.app.extranet.cmls.ui.more.LesseeAgreementDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AgreementListActivity's 委托 and 承租 lists, and their details. */
@RunWith(RobolectricTestRunner.class)
public class EntrustLesseeTest {

	@Test
	public void entrustAgreementsAndTheirDetail() throws Exception {
		AgreementListActivity screen = show(R.id.btnWeiTuo, "Entrust");
		ListView list = (ListView) screen.findViewById(R.id.agreement_list);
		AgreementList_Item first = Agreements.rows(list).get(0);
		Agreements.tap(list, first.contractno);
		EnturstAgreementDetailActivity detail = Agreements.started(screen, EnturstAgreementDetailActivity.class);
		assertEquals(first.contractno, AgreementDetailTest.text(detail, R.id.tv_agreement_number));
		assertEquals(first.ownername, AgreementDetailTest.text(detail, R.id.tv_owner_house_name));
		assertTrue(AgreementDetailTest.text(detail, R.id.tv_agreement_entrust_deadline).matches("\\d{4}-\\d\\d-\\d\\d 至 \\d{4}-\\d\\d-\\d\\d"));
	}

	@Test
	public void lesseeAgreementsAndTheirDetail() throws Exception {
		AgreementListActivity screen = show(R.id.btnChengZu, "Lessee");
		ListView list = (ListView) screen.findViewById(R.id.agreement_list);
		AgreementList_Item first = Agreements.rows(list).get(0);
		Agreements.tap(list, first.contractno);
		LesseeAgreementDetailActivity detail = Agreements.started(screen, LesseeAgreementDetailActivity.class);
		assertEquals(first.contractno, AgreementDetailTest.text(detail, R.id.tv_agreement_number));
		assertEquals(first.customername, AgreementDetailTest.text(detail, R.id.tv_customer_name));
		assertEquals("押1付3", AgreementDetailTest.text(detail, R.id.tv_payment_type));
	}

	/** Starts the list, taps a kind, and checks that it shows the server's agreements of that kind. */
	static AgreementListActivity show(int kind, String handler) throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		final AgreementListActivity screen = Robolectric.buildActivity(AgreementListActivity.class).setup().get();
		TestServer.waitFor(() -> Agreements.tips(screen).startsWith("共有合同"));
		screen.findViewById(kind).performClick();
		JSONObject server = Agreements.server("PhoneOA/Contract/" + handler + ".ashx?usersid=1001&page=1");
		final JSONArray rows = server.getJSONArray("list");
		final ListView list = (ListView) screen.findViewById(R.id.agreement_list);
		assertTrue(rows.length() > 0);
		TestServer.waitFor(() -> Agreements.rows(list).size() == rows.length()
				&& Agreements.rows(list).get(0).contractno.equals(rows.getJSONObject(0).getString("contractno")));
		assertEquals("共有合同" + server.getString("totalsize") + "份", Agreements.tips(screen));
		for (int i = 0; i < rows.length(); i++) {
			assertEquals(rows.getJSONObject(i).getString("contractno"), Agreements.rows(list).get(i).contractno);
		}
		return screen;
	}
}
