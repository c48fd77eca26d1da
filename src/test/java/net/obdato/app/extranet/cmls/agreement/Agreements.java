package net.obdato.app.extranet.cmls.agreement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.fragment.NewMoreFragment;
import net.obdato.app.extranet.cmls.ui.more.AgreementListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement screens as the tests reach them, and the backend asked directly for what it holds. */
final class Agreements {

	private Agreements() {
	}

	/** 更多 tab, 合同管理: the agreement list with its first page shown. */
	static AgreementListActivity open(MainTabActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		TestServer.waitFor(() -> more(main) != null && more(main).getView() != null);
		more(main).getView().findViewById(R.id.more_payment).performClick();
		return shown(started(main, AgreementListActivity.class));
	}

	/**
	 * Taps a kind's button and waits until the list shows the server's agreements of that kind,
	 * e.g. kind(screen, R.id.btnWeiTuo, "Entrust.ashx?usersid=1003"); returns the server's answer.
	 */
	static JSONObject kind(AgreementListActivity screen, int button, String handlerAndQuery) throws Exception {
		screen.findViewById(button).performClick();
		final JSONObject server = server("PhoneOA/Contract/" + handlerAndQuery + "&page=1");
		final JSONArray rows = server.getJSONArray("list");
		final ListView list = (ListView) screen.findViewById(R.id.agreement_list);
		assertTrue(rows.length() > 0);
		TestServer.waitFor(() -> rows(list).size() == rows.length()
				&& rows(list).get(0).contractno.equals(rows.getJSONObject(0).getString("contractno"))
				&& tips(screen).equals("共有合同" + server.getString("totalsize") + "份"));
		for (int i = 0; i < rows.length(); i++) {
			assertEquals(rows.getJSONObject(i).getString("contractno"), rows(list).get(i).contractno);
		}
		return server;
	}

	static NewMoreFragment more(MainTabActivity main) {
		return (NewMoreFragment) main.getSupportFragmentManager().findFragmentByTag("更多");
	}

	/** Waits until the list shows the server's answer. */
	static AgreementListActivity shown(final AgreementListActivity screen) throws Exception {
		TestServer.waitFor(() -> tips(screen).startsWith("共有合同"));
		return screen;
	}

	static String tips(Activity screen) {
		TextView tips = (TextView) screen.findViewById(R.id.agreement_tips);
		return tips == null ? "" : tips.getText().toString();
	}

	/** The agreements a list shows, in order. */
	static List<AgreementList_Item> rows(ListView list) {
		List<AgreementList_Item> out = new ArrayList<AgreementList_Item>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof AgreementList_Item) {
				out.add((AgreementList_Item) adapter.getItem(i));
			}
		}
		return out;
	}

	/** Taps the row of an agreement. */
	static void tap(ListView list, String contractno) {
		row(list, contractno).performClick();
	}

	/** The text of a view in an agreement's row, e.g. text(list, "MM2024105", R.id.contract_shop). */
	static String text(ListView list, String contractno, int view) {
		return ((TextView) row(list, contractno).findViewById(view)).getText().toString();
	}

	static View row(ListView list, String contractno) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof AgreementList_Item && ((AgreementList_Item) item).contractno.equals(contractno)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("not listed: " + contractno);
	}

	/** Starts the screen the activity asked for last. */
	static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The "value" of a backend reply, e.g. server("PhoneOA/Contract/List.ashx?usersid=1001"). */
	static JSONObject server(String pathAndQuery) throws Exception {
		URL url = new URL("http://127.0.0.1:" + System.getProperty("cmls.server.port") + "/" + pathAndQuery);
		try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("value");
		}
	}
}
