package net.obdato.app.extranet.cmls.customer;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomFragment;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The 客户 tab as the tests reach it, and the backend asked directly for what it holds. */
final class Customers {

	private Customers() {
	}

	/** Opens the 客户 tab and waits for its first page. */
	static CustomFragment tab(final MainTabActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		TestServer.waitFor(() -> {
			CustomFragment tab = (CustomFragment) main.getSupportFragmentManager().findFragmentByTag("客户");
			return tab != null && tab.getView() != null && count(tab).startsWith("共有");
		});
		return (CustomFragment) main.getSupportFragmentManager().findFragmentByTag("客户");
	}

	/** Shows the buying (20) or renting (10) customers, as the tab's two buttons switch. */
	static void show(final CustomFragment tab, String type) throws Exception {
		if (!type.equals(String.valueOf(Config.app_CustomType))) {
			tab.getView().findViewById("20".equals(type) ? R.id.btnErshoufang : R.id.btnZufang).performClick();
			TestServer.waitFor(() -> count(tab).startsWith("共有"));
		}
	}

	static String count(CustomFragment tab) {
		return ((TextView) tab.getView().findViewById(R.id.tv_CustomerCount)).getText().toString();
	}

	/** The customers the list shows, in order. */
	static List<CustomerList_Item> shown(CustomFragment tab) {
		ListAdapter adapter = ((ListView) tab.getView().findViewById(R.id.lvCustomer)).getAdapter();
		List<CustomerList_Item> out = new ArrayList<CustomerList_Item>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof CustomerList_Item) {
				out.add((CustomerList_Item) adapter.getItem(i));
			}
		}
		return out;
	}

	/** Taps the list row of a customer. */
	static void open(CustomFragment tab, String customerId) {
		ListView list = (ListView) tab.getView().findViewById(R.id.lvCustomer);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CustomerList_Item && ((CustomerList_Item) item).customersid.equals(customerId)) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError("not listed: " + customerId);
	}

	/** The "value" of a backend reply, e.g. server("PhoneOA/Customer/Detail/5"). */
	static JSONObject server(String pathAndQuery) throws Exception {
		URL url = new URL("http://127.0.0.1:" + System.getProperty("cmls.server.port") + "/" + pathAndQuery);
		try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("value");
		}
	}

	/** The server's first page of customers of a type as user 1001 sees them by default. */
	static JSONObject list(String type) throws Exception {
		return server("PhoneOA/Customer/List.ashx?usersid=1001&p1=REDATEVALUE&p14=1&page=1&p13=" + type);
	}
}
