/*
 * Tests grabbing, rescheduling and cancelling photo-survey orders against the test backend, with
 * each list fragment placed in a bare host screen from More.host. The @Before logs in, hosts the
 * open-orders list and waits for its count label to appear; @After closes the hosts so their lists
 * stop reacting to later changes. Orders move between the open list and the itinerary only through
 * server round trips. For that reason every state-changing step waits on the lists before
 * asserting, and the helpers find rows by order id, not by position.
 */
package net.obdato.app.extranet.cmls.more;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.SolidOrderBean;
import net.obdato.app.extranet.cmls.ui.more.SolidDetailActivity;
import net.obdato.app.extranet.cmls.ui.more.SolidOrderFragment;
import net.obdato.app.extranet.cmls.ui.more.SolidTravelFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** 实拍抢单: the open orders, the agent's itinerary and one order's detail, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class SolidOrderTest {

	private SolidOrderFragment open;

	@Before
	public void startTakingOrders() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		open = new SolidOrderFragment();
		More.host(open);
		// Tapping the state row starts the load, and the count label turning visible is the sign
		// that the list has arrived.
		open.getView().findViewById(R.id.ll_order_state).performClick();
		TestServer.waitFor(() -> open.getView().findViewById(R.id.tv_solid_order_num).getVisibility() == View.VISIBLE);
	}

	@After
	public void closeHosts() {
		More.closeHosts();
	}

	/**
	 * Only SolidOrderBean items are kept, in list order, so any other kind of row in the adapter
	 * is skipped.
	 */
	private static List<SolidOrderBean> shown(View page) {
		ListAdapter adapter = ((ListView) page.findViewById(R.id.P2RListView)).getAdapter();
		List<SolidOrderBean> out = new ArrayList<SolidOrderBean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof SolidOrderBean) {
				out.add((SolidOrderBean) adapter.getItem(i));
			}
		}
		return out;
	}

	/**
	 * Builds a fresh row view for the order with the given id through the adapter, so clicks reach
	 * the row's own handlers. It returns null when the id is not listed, which the waits use to
	 * detect an order leaving a list.
	 */
	private static View row(View page, String id) {
		ListView list = (ListView) page.findViewById(R.id.P2RListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof SolidOrderBean && ((SolidOrderBean) item).id.equals(id)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Picks a time slot of an open order and grabs it. */
	private void grab(SolidOrderBean order, int slot) throws Exception {
		View row = row(open.getView(), order.id);
		row.findViewById(slot).performClick();
		row.findViewById(R.id.btn_order_todo).performClick();
		// Waits until the grabbed order has left the open list and the reloaded list is non-empty,
		// meaning the refresh after the grab has come back.
		TestServer.waitFor(() -> row(open.getView(), order.id) == null && !shown(open.getView()).isEmpty());
		assertEquals("邀约单抢单成功！", ShadowToast.getTextOfLatestToast());
	}

	/** The itinerary, hosted and loaded. */
	private static SolidTravelFragment itinerary() throws Exception {
		final SolidTravelFragment travel = new SolidTravelFragment();
		More.host(travel);
		// The itinerary loads by itself once hosted, and a non-empty list means its first page has
		// arrived.
		TestServer.waitFor(() -> !shown(travel.getView()).isEmpty());
		return travel;
	}

	/** Taps an order of the itinerary and opens the detail screen it asks for. */
	private static SolidDetailActivity detail(SolidTravelFragment travel, String id) {
		row(travel.getView(), id).performClick();
		return More.started(travel.getActivity(), SolidDetailActivity.class);
	}

	/** Confirms the v7 dialog the screen asks with. */
	private static void confirm() {
		// Only the latest dialog is confirmed, so this must come right after the click that opened
		// it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
	}

	@Test
	public void aGrabbedOrderMovesToTheItineraryAndGivingItUpPutsItBack() throws Exception {
		int before = shown(open.getView()).size();
		SolidOrderBean order = shown(open.getView()).get(0);
		grab(order, R.id.ll_order_time2);
		// The count label drops by one, e.g. with 5 open orders before the grab it reads 共4条.
		assertEquals("共" + (before - 1) + "条", text(open.getView(), R.id.tv_solid_order_num));

		final SolidTravelFragment travel = itinerary();
		View mine = row(travel.getView(), order.id);
		// Grabbing slot 2 means the itinerary shows the order's second date, weekday and time.
		assertEquals(order.invitedate2, text(mine, R.id.tv_travel_invent_date));
		assertEquals(order.weekvalue2, text(mine, R.id.tv_travel_invent_week));
		assertEquals(order.timevalue2, text(mine, R.id.tv_travel_invent_time));

		final SolidDetailActivity detail = detail(travel, order.id);
		detail.findViewById(R.id.btn_cancel_order).performClick();
		confirm();
		// Cancelling must close the detail screen, drop the order from the itinerary, and let the
		// itinerary reload non-empty.
		TestServer.waitFor(() -> detail.isFinishing() && row(travel.getView(), order.id) == null && !shown(travel.getView()).isEmpty());
		assertEquals("邀约单取消成功！", ShadowToast.getTextOfLatestToast());

		// The open list does not reload by itself; onRefresh fetches it so the released order
		// reappears and the count returns to its earlier value.
		open.onRefresh();
		TestServer.waitFor(() -> row(open.getView(), order.id) != null);
		assertEquals("共" + before + "条", text(open.getView(), R.id.tv_solid_order_num));
	}

	@Test
	public void changingTheTimeMovesTheVisit() throws Exception {
		// Index 1 needs at least two open orders.
		SolidOrderBean order = shown(open.getView()).get(1);
		grab(order, R.id.ll_order_time1);
		final SolidTravelFragment travel = itinerary();
		assertEquals(order.timevalue1, text(row(travel.getView(), order.id), R.id.tv_travel_invent_time));

		final SolidDetailActivity detail = detail(travel, order.id);
		// The first tap opens the time choice, the slot tap picks time 3, and the second tap
		// submits, which asks for confirmation.
		detail.findViewById(R.id.btn_change_time).performClick();
		detail.findViewById(R.id.rl_order_time3).performClick();
		detail.findViewById(R.id.btn_change_time).performClick();
		confirm();
		TestServer.waitFor(() -> row(travel.getView(), order.id) != null
				&& order.timevalue3.equals(text(row(travel.getView(), order.id), R.id.tv_travel_invent_time)));
		assertEquals("时间更改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(order.invitedate3, text(row(travel.getView(), order.id), R.id.tv_travel_invent_date));

		// Cancelling at the end returns the order to the open list on the backend.
		detail.findViewById(R.id.btn_cancel_order).performClick();
		confirm();
		TestServer.waitFor(detail::isFinishing);
	}

	@Test
	public void withNoTimeChosenNothingIsSent() throws Exception {
		SolidOrderBean order = shown(open.getView()).get(0);
		// With no slot picked, the grab button only shows a hint dialog; confirming it closes the
		// dialog, and the order stays in the open list.
		row(open.getView(), order.id).findViewById(R.id.btn_order_todo).performClick();
		Dialog hint = ShadowDialog.getLatestDialog();
		assertEquals("请选择一个上门时间", text(hint.getWindow().getDecorView(), R.id.tv_dialog_hint));
		hint.findViewById(R.id.btn_dialog_ok).performClick();
		assertFalse(hint.isShowing());
		assertNotNull(row(open.getView(), order.id));

		SolidTravelFragment travel = itinerary();
		SolidOrderBean mine = shown(travel.getView()).get(0);
		SolidDetailActivity detail = detail(travel, mine.id);
		detail.findViewById(R.id.btn_change_time).performClick();
		// Picks the slot whose start equals the order's current call time, so the change request
		// offers no new time; the final branch assumes slot 3 without comparing it.
		int chosen = mine.callstarttime.equals(mine.invitestartdate1) ? R.id.rl_order_time1
				: mine.callstarttime.equals(mine.invitestartdate2) ? R.id.rl_order_time2 : R.id.rl_order_time3;
		detail.findViewById(chosen).performClick();
		detail.findViewById(R.id.btn_change_time).performClick();
		assertEquals("请选择一个更改的时间", ShadowToast.getTextOfLatestToast());
	}
}
