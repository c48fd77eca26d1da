/*
 * For the first two listed customers, opens the detail screen and compares name, viewing count and
 * register with the backend's customerdetail. It then taps call, picks the first number in the
 * dialog and expects an ACTION_CALL intent for it. open is shared with the follow-up tests: it
 * taps the row, checks the customerId extra, builds the detail and waits until the name has
 * loaded.
 */
package net.obdato.app.extranet.cmls.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A list row opens the customer's detail from the backend; the call button dials the number. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {

	@Test
	public void detailShowsTheServersDataAndCallsTheCustomer() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		CustomFragment tab = Customers.tab(main);
		// subList(0, 2) needs at least two listed customers, or it throws
		// IndexOutOfBoundsException.
		for (CustomerList_Item item : Customers.shown(tab).subList(0, 2)) {
			CustomerDetailActivity detail = open(main, tab, item.customersid);
			// The detail endpoint takes the customer id as a path segment, not a query parameter.
			JSONObject server = Customers.server("PhoneOA/Customer/Detail/" + item.customersid).getJSONObject("customerdetail");
			assertEquals(server.getString("customername"), text(detail, R.id.tv_cuName));
			assertEquals(server.getString("watchhousetimes"), text(detail, R.id.tv_watchnum));
			assertEquals(server.getString("register"), text(detail, R.id.tv_register));

			detail.findViewById(R.id.ll_call).performClick();
			// Tapping call shows a dialog listing the numbers; clicking item 0 dials the first.
			AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(numbers).clickOnItem(0);
			Intent call = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			// customertel may hold several comma-separated numbers, and only the first, trimmed,
			// is dialed, e.g. "a, b" gives tel:a.
			assertEquals("tel:" + server.getString("customertel").split(",")[0].trim(), call.getDataString());
		}
	}

	static CustomerDetailActivity open(MainTabActivity main, CustomFragment tab, String customerId) throws Exception {
		Customers.open(tab, customerId);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(customerId, intent.getStringExtra("customerId"));
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
		// The detail loads asynchronously, so a non-empty name marks that the server data has
		// arrived.
		TestServer.waitFor(() -> !text(detail, R.id.tv_cuName).isEmpty());
		return detail;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
