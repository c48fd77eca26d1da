/*
 * Drives the login screen through Robolectric against the in-process backend that TestServer
 * starts: each test reaches the screen the way the app does, from AppStart, then types a user
 * number and password and clicks the login button. The cases cover a right password, a wrong one
 * and an empty user number.
 */
package net.obdato.app.extranet.cmls;

import android.content.Intent;
import android.widget.EditText;

import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.frame.TabLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private TabLoginActivity login;

	@Before
	public void openLogin() throws Exception {
		TestServer.start();
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		// The launcher must open the login screen; building it from that intent keeps any extras
		// AppStart set.
		assertEquals(TabLoginActivity.class.getName(), next.getComponent().getClassName());
		login = Robolectric.buildActivity(TabLoginActivity.class, next).setup().get();
	}

	private void logIn(String user, String password) {
		((EditText) login.findViewById(R.id.tvUsernumber)).setText(user);
		((EditText) login.findViewById(R.id.etEmployeePassword)).setText(password);
		login.findViewById(R.id.btLogin).performClick();
	}

	@Test
	public void rightPasswordOpensMainTabsAndStoresDictionaries() throws Exception {
		// Cleared first so the later size check counts only what this login loads.
		BaseData.BaseDataMap.clear();
		logIn("1001", "1q2w3e4r");
		// waitFor idles the main looper until the condition holds, failing after 15 s.
		TestServer.waitFor(() -> login.isFinishing());
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(SharedPrefsUtil.getUser(login).usersid.isEmpty());
		TestServer.waitFor(() -> BaseData.BaseDataMap.size() >= 32);
		assertNotNull(Robolectric.buildActivity(MainTabActivity.class, main).setup().get());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		logIn("1001", "wrong");
		// Waits for a toast containing 密码; the screen must then stay open with no activity
		// started.
		TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("密码"));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyUserNameSendsNothing() throws Exception {
		logIn("", "1q2w3e4r");
		// Checked right after the click with no wait: an animation on the user number field, and
		// no toast.
		assertNotNull(login.findViewById(R.id.tvUsernumber).getAnimation());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(login.isFinishing());
	}
}
