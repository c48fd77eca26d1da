/*
 * Tests the 同行名录 page of MoreFunctionActivity. peers() logs in 1001 and starts page 2 directly. It
 * waits until the peer 周杰 is listed, so the backend's list has loaded, and then clicks menu item
 * 0, which brings up the add form. One test fills name, type, phone and sex and expects the new
 * peer in the reloaded list with its type. The other leaves the type unset and expects a refusal
 * toast with the form kept.
 */
package net.obdato.app.extranet.cmls.notice;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.more.AddPeerFragment;
import net.obdato.app.extranet.cmls.ui.more.MoreFunctionActivity;
import net.obdato.app.extranet.cmls.ui.more.PeerDirectoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 同行名录 (MoreFunctionActivity page 2): the peers from the backend; 添加 adds one, which then shows. */
@RunWith(RobolectricTestRunner.class)
public class PeerTest {

	/** Nothing in the app passes page 2 yet; the test starts it as MoreFunctionActivity reads it. */
	private static MoreFunctionActivity peers() throws Exception {
		TestServer.logIn("1001", "1q2w3e4r");
		// The "position" extra chooses the page, and 2 is the peer directory.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreFunctionActivity.class).putExtra("position", 2);
		MoreFunctionActivity screen = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
		PeerDirectoryFragment list = Notices.shown(screen, PeerDirectoryFragment.class);
		// Waiting for a row the backend holds ensures the list has loaded before the menu is used.
		Notices.rowOf((ListView) list.getView().findViewById(R.id.lvfollowUp), "周杰");
		shadowOf(screen).clickMenuItem(0);
		return screen;
	}

	@Test
	public void anAddedPeerShowsInThePeerList() throws Exception {
		MoreFunctionActivity screen = peers();
		AddPeerFragment form = Notices.shown(screen, AddPeerFragment.class);
		((EditText) form.getView().findViewById(R.id.etPeerName)).setText("吴刚");
		form.getView().findViewById(R.id.tvPeerType).performClick();
		Notices.pick(screen, 1); // 开发商
		((EditText) form.getView().findViewById(R.id.etPeerTel)).setText("13900002003");
		((RadioButton) form.getView().findViewById(R.id.radioMale)).setChecked(true);
		form.getView().findViewById(R.id.btn_save).performClick();

		// After the save the container shows the directory again; rowOf polls until the reloaded
		// list holds the new name.
		PeerDirectoryFragment list = Notices.shown(screen, PeerDirectoryFragment.class);
		ListView rows = (ListView) list.getView().findViewById(R.id.lvfollowUp);
		int row = Notices.rowOf(rows, "吴刚");
		// The Gson form of the row's item carries every field, so finding 开发商 there shows the
		// chosen type was saved with the peer.
		assertTrue(new Gson().toJson(rows.getAdapter().getItem(row)).contains("开发商"));
	}

	@Test
	public void aPeerWithoutATypeIsRefused() throws Exception {
		MoreFunctionActivity screen = peers();
		AddPeerFragment form = Notices.shown(screen, AddPeerFragment.class);
		((EditText) form.getView().findViewById(R.id.etPeerName)).setText("吴刚");
		((EditText) form.getView().findViewById(R.id.etPeerTel)).setText("13900002003");
		// No picker was used, so the type is empty. The refusal leaves the add form in the
		// container.
		form.getView().findViewById(R.id.btn_save).performClick();
		assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.llHR) instanceof AddPeerFragment);
	}
}
