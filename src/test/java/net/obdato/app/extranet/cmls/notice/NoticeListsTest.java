package net.obdato.app.extranet.cmls.notice;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.fragment.NoticeListFragment;
import net.obdato.app.extranet.cmls.ui.more.MoreFunctionActivity;
import net.obdato.app.extranet.cmls.ui.more.SystemNotificationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The other two lists of the same notifications. Nothing in the app starts or hosts them, so the
 * test starts the activity and shows the fragment where the 更多 pages go.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {

	@Test
	public void theNotificationListAndTheNoticeListShowTheServersNotifications() throws Exception {
		TestServer.logIn("1002", "1q2w3e4r");
		SystemNotificationListActivity list = Robolectric.buildActivity(SystemNotificationListActivity.class).setup().get();
		Notices.rowOf((ListView) list.findViewById(R.id.lvsnotification), "新版房源录入规范");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreFunctionActivity.class).putExtra("position", -1);
		MoreFunctionActivity host = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
		host.getSupportFragmentManager().beginTransaction().replace(R.id.llHR, new NoticeListFragment()).commit();
		NoticeListFragment notices = Notices.shown(host, NoticeListFragment.class);
		ListView rows = (ListView) notices.getView().findViewById(R.id.lvNotices);
		Notices.rowOf(rows, "公司年会通知");
		Notices.rowOf(rows, "新版房源录入规范");

		// a pull to refresh shows the first page again, not twice, and its spinner stops
		int shown = rows.getAdapter().getCount();
		final boolean[] answered = {false};
		rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answered[0] = true;
			}
		});
		TestServer.pullToRefresh(rows);
		TestServer.waitFor(() -> answered[0]);
		assertEquals(shown, rows.getAdapter().getCount());
	}
}
