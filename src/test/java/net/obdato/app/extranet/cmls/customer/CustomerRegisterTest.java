/*
 * Registers a rental customer through 客户登记 and checks that it is saved and listed. The form is the
 * second pager page. Saving with an empty name, then with an empty phone, must show the matching
 * toast and keep the screen open. A full save must finish it, raise the server's type 10 total by
 * one and put the new customer first on the tab. area drives Second_LevelMenuActivity for a result
 * and hands that result back to the register screen.
 */
package net.obdato.app.extranet.cmls.customer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;
import net.obdato.app.extranet.cmls.ui.customer.CustomerRegisterActivity;
import net.obdato.app.extranet.cmls.ui.customer.Second_LevelMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 客户登记 from the 客户 tab's menu: a rental customer saved and then listed. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRegisterTest {

	@Test
	public void emptyNameOrPhoneIsRefusedAndAGoodSaveIsListed() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		final CustomFragment tab = Customers.tab(main);
		Customers.show(tab, "10");
		// The server's rental total is read before saving, as the baseline for the +1 check.
		int before = Integer.parseInt(Customers.list("10").getString("totalsize"));

		main.findViewById(R.id.tv_actionbar_more).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_more_custom_dj).performClick();
		final CustomerRegisterActivity register = Robolectric.buildActivity(CustomerRegisterActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// the 租赁客户录入 tab
		((ViewGroup) ((ViewGroup) register.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) register.findViewById(R.id.pager)).getCurrentItem());
		// Pager fragments are tagged "android:switcher:<pager id>:<position>"; position 1 is the
		// rental form.
		View form = register.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();

		// Validation checks the name before the phone, so the first empty save reports the name.
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("客户姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_customer_name)).setText("周八");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		((EditText) form.findViewById(R.id.et_customer_tel)).setText("13611112222");
		((EditText) form.findViewById(R.id.et_price_begin)).setText("3000");
		area(register, form);
		form.findViewById(R.id.btn_save).performClick();
		// Only a save that passes validation finishes the register screen.
		TestServer.waitFor(() -> register.isFinishing());

		JSONObject server = Customers.list("10");
		assertEquals(before + 1, Integer.parseInt(server.getString("totalsize")));
		// The newly saved customer is expected first in the server's list.
		final String id = server.getJSONArray("list").getJSONObject(0).getString("customersid");
		// The emptiness check comes first so get(0) is never called on an empty list while the tab
		// reloads.
		TestServer.waitFor(() -> !Customers.shown(tab).isEmpty() && Customers.shown(tab).get(0).customersid.equals(id));
		CustomerList_Item listed = Customers.shown(tab).get(0);
		assertEquals("周八", listed.customername);
		assertEquals("13611112222", listed.phone);
		assertEquals("10", listed.customertype);
	}

	/** 需求区域: a first-level place, then the first place under it. */
	private static void area(CustomerRegisterActivity register, View form) throws Exception {
		// Tapping the area field starts the selector for a result, recorded for the hand-over
		// below.
		form.findViewById(R.id.tv_customer_area).performClick();
		ShadowActivity.IntentForResult request = shadowOf(register).getNextStartedActivityForResult();
		Second_LevelMenuActivity menu = Robolectric.buildActivity(Second_LevelMenuActivity.class, request.intent).setup().get();
		final ListView parents = (ListView) menu.findViewById(R.id.lv_parent);
		TestServer.waitFor(() -> parents.getAdapter().getCount() > 0);
		// The first parent is clicked with its adapter view at position 0, which loads the
		// children asynchronously.
		parents.performItemClick(parents.getAdapter().getView(0, null, parents), 0, 0);
		final ListView children = (ListView) menu.findViewById(R.id.lv_child);
		TestServer.waitFor(() -> children.getAdapter().getCount() > 0);
		String child = (String) children.getAdapter().getItem(0);
		children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
		// The selector returns the chosen child as the "childname" extra.
		assertEquals(child, shadowOf(menu).getResultIntent().getStringExtra("childname"));
		// The two activities are built separately, so the selector's result is passed to the
		// register screen by receiveResult.
		shadowOf(register).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals(child, ((TextView) form.findViewById(R.id.tv_customer_area)).getText().toString());
	}
}
