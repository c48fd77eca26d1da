/*
 * Tests the 委托 and 承租 kinds of the agreement list. Each test switches kind with Agreements.kind,
 * which waits until the list matches the handler's reply, then taps the first row and checks the
 * started detail activity against that row's fields. Views are read through
 * AgreementDetailTest.text.
 */
package net.obdato.app.extranet.cmls.agreement;

import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.more.AgreementListActivity;
import net.obdato.app.extranet.cmls.ui.more.EnturstAgreementDetailActivity;
import net.obdato.app.extranet.cmls.ui.more.LesseeAgreementDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 合同管理's 委托 and 承租 lists, and their details. */
@RunWith(RobolectricTestRunner.class)
public class EntrustLesseeTest {

	@Test
	public void entrustAgreementsAndTheirDetail() throws Exception {
		AgreementListActivity screen = Agreements.open(TestServer.logIn("1003", "2w3e4r5t"));
		// The entrust handler is queried for user 1003 and the rows are matched before any tap.
		Agreements.kind(screen, R.id.btnWeiTuo, "Entrust.ashx?usersid=1003");
		ListView list = (ListView) screen.findViewById(R.id.agreement_list);
		AgreementList_Item first = Agreements.rows(list).get(0);
		Agreements.tap(list, first.contractno);
		// started asserts that the intent targets the entrust detail class before building it.
		EnturstAgreementDetailActivity detail = Agreements.started(screen, EnturstAgreementDetailActivity.class);
		assertEquals(first.contractno, AgreementDetailTest.text(detail, R.id.tv_agreement_number));
		assertEquals(first.ownername, AgreementDetailTest.text(detail, R.id.tv_owner_house_name));
		// The deadline shows two dates as four-digit year, two-digit month and two-digit day,
		// joined by " 至 ".
		assertTrue(AgreementDetailTest.text(detail, R.id.tv_agreement_entrust_deadline).matches("\\d{4}-\\d\\d-\\d\\d 至 \\d{4}-\\d\\d-\\d\\d"));
	}

	@Test
	public void lesseeAgreementsAndTheirDetail() throws Exception {
		AgreementListActivity screen = Agreements.open(TestServer.logIn("1002", "1q2w3e4r"));
		// Lessee agreements are checked as user 1002, through the Lessee handler.
		Agreements.kind(screen, R.id.btnChengZu, "Lessee.ashx?usersid=1002");
		ListView list = (ListView) screen.findViewById(R.id.agreement_list);
		AgreementList_Item first = Agreements.rows(list).get(0);
		Agreements.tap(list, first.contractno);
		LesseeAgreementDetailActivity detail = Agreements.started(screen, LesseeAgreementDetailActivity.class);
		assertEquals(first.contractno, AgreementDetailTest.text(detail, R.id.tv_agreement_number));
		// Lessee rows carry the customer in customername, not the sale list's customernname.
		assertEquals(first.customername, AgreementDetailTest.text(detail, R.id.tv_customer_name));
		// The first lessee row's payment type is a fixed value of the test data.
		assertEquals("押1付3", AgreementDetailTest.text(detail, R.id.tv_payment_type));
	}
}
