/*
 * Tests the 通知 flow against the test backend. notifications() logs an agent in and opens the 通知
 * list through the 更多 tab. fill() opens the send form from the list's menu, chooses sender, type
 * and receiver by picker row position, and submits. Each test then checks the result twice: as the
 * sender, through the toast or the list coming back, and as another agent, whose list is polled
 * until a title appears or is shown to be absent. Picker choices are row positions, so the tests
 * depend on the order in which the backend's lists fill the pickers.
 */
package net.obdato.app.extranet.cmls.notice;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.more.MoreFunctionActivity;
import net.obdato.app.extranet.cmls.ui.more.SendNotificationFragment;
import net.obdato.app.extranet.cmls.ui.more.SystemNotificationDetail;
import net.obdato.app.extranet.cmls.ui.more.SystemNotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 通知: one agent sends a notification; the agents it is addressed to read it in full. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/** 更多 → 通知 as the given agent: the list page of MoreFunctionActivity. */
	private static MoreFunctionActivity notifications(String agent, String password) throws Exception {
		// Each call logs in afresh, so a second call in the same test switches the agent whose
		// list is read.
		MainTabActivity main = TestServer.logIn(agent, password);
		return Notices.more(main, R.id.more_notify, MoreFunctionActivity.class);
	}

	/** The list's 发布 opens the send form; the sender, type and receiver picks are rows of the pickers. */
	private static SendNotificationFragment fill(MoreFunctionActivity screen, int sender, int type, int receiver,
			String title, String text) throws Exception {
		// Waiting for the list fragment first makes sure its menu exists before menu item 0 is
		// clicked to open the form.
		Notices.shown(screen, SystemNotificationFragment.class);
		shadowOf(screen).clickMenuItem(0);
		SendNotificationFragment form = Notices.shown(screen, SendNotificationFragment.class);
		// The pickers are opened and answered one at a time, because pick looks up the single
		// dialog tagged "alert".
		form.getView().findViewById(R.id.house_code_detail).performClick();
		Notices.pick(screen, sender);
		form.getView().findViewById(R.id.send_type).performClick();
		Notices.pick(screen, type);
		form.getView().findViewById(R.id.tvproperty_address).performClick();
		Notices.pick(screen, receiver);
		((EditText) form.getView().findViewById(R.id.SNtitle)).setText(title);
		((EditText) form.getView().findViewById(R.id.SNcontent)).setText(text);
		// VolleyUtil sends no second GET of the same address within 500 ms, as a user filling the form would not
		Thread.sleep(600);
		// The caller checks the outcome: a refused form stays in the container, while a successful
		// send returns to the list.
		form.getView().findViewById(R.id.btn_save).performClick();
		return form;
	}

	@Test
	public void aNotificationSentToAShopIsReadByItsAgentWithItsSender() throws Exception {
		// 1003 sends and 1001 reads, so the reader sees the notification only through the backend.
		MoreFunctionActivity screen = notifications("1003", "2w3e4r5t");
		// from 中关村店, by department, to 望京店 (the shop of 1001)
		fill(screen, 6, 0, 1, "周末例会", "周六上午九点望京店开例会，请准时参加。");
		// The list comes back only after a successful send, so waiting for it makes the toast read
		// next belong to this send.
		Notices.shown(screen, SystemNotificationFragment.class);
		assertEquals("发送通知成功", ShadowToast.getTextOfLatestToast());

		// getView with a null convertView builds a fresh row view, so the publisher can be read
		// even for a row that is not laid out.
		MoreFunctionActivity reader = notifications("1001", "1q2w3e4r");
		SystemNotificationFragment list = Notices.shown(reader, SystemNotificationFragment.class);
		ListView rows = (ListView) list.getView().findViewById(R.id.lvfollowUp);
		int row = Notices.rowOf(rows, "周末例会");
		assertEquals("王强", ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.publisher)).getText().toString());
		// The click starts a second MoreFunctionActivity; started() checks its class and builds it
		// from the same intent.
		rows.performItemClick(rows.getChildAt(row), row, row);
		MoreFunctionActivity detailScreen = Notices.started(reader, MoreFunctionActivity.class);
		SystemNotificationDetail detail = Notices.shown(detailScreen, SystemNotificationDetail.class);
		assertEquals("周六上午九点望京店开例会，请准时参加。",
				((TextView) detail.getView().findViewById(R.id.tvContent)).getText().toString());
		assertEquals("王强", ((TextView) detail.getView().findViewById(R.id.publisher)).getText().toString());
	}

	@Test
	public void aNotificationToADutyReachesThatDutyAlone() throws Exception {
		MoreFunctionActivity screen = notifications("1001", "1q2w3e4r");
		// by duty, to 店经理: 1001 alone; the sender's list is loaded again after the send
		fill(screen, 0, 1, 0, "店经理会议", "各店经理周一到区域开会。");
		SystemNotificationFragment own = Notices.shown(screen, SystemNotificationFragment.class);
		Notices.rowOf((ListView) own.getView().findViewById(R.id.lvfollowUp), "店经理会议");

		// 五一假期值班安排 is a notification 1003 can see, so once it shows the list has loaded, and the
		// -1 that follows means absent rather than not yet loaded.
		SystemNotificationFragment other = Notices.shown(notifications("1003", "2w3e4r5t"), SystemNotificationFragment.class);
		ListView rows = (ListView) other.getView().findViewById(R.id.lvfollowUp);
		Notices.rowOf(rows, "五一假期值班安排");
		assertEquals(-1, Notices.indexOf(rows, "店经理会议"));
	}

	@Test
	public void anEmptyTextIsRefused() throws Exception {
		MoreFunctionActivity screen = notifications("1001", "1q2w3e4r");
		// The empty text is entered as "". Idling the looper lets the refusal toast post, and the
		// form must still be in the container.
		fill(screen, 1, 0, 3, "空内容", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.llHR) instanceof SendNotificationFragment);
	}
}
