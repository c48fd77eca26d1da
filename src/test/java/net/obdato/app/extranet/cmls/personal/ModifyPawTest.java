/*
 * Tests 修改密码 against the backend. change() opens the screen from the 我 tab, fills the old password
 * and the new one twice, and submits. The success test waits for the screen to finish, then drives
 * a fresh login screen with the old password, which the server refuses, and with the new one. At
 * the end it resets 1002 on the server directly, so later tests can still log in with the seeded
 * password. The mismatch test expects a refusal on the device with the screen still open.
 */
package net.obdato.app.extranet.cmls.personal;

import android.widget.EditText;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.frame.TabLoginActivity;
import net.obdato.app.extranet.cmls.ui.personal.ModifyPawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 修改密码: the backend takes the new password; the old one no longer logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPawTest {

	private static ModifyPawActivity change(MainTabActivity main, String old, String first, String second) throws Exception {
		ModifyPawActivity screen = Personal.open(main, R.id.llPersonModifyPaw, ModifyPawActivity.class);
		((EditText) screen.findViewById(R.id.etOldPasswordf)).setText(old);
		((EditText) screen.findViewById(R.id.etNewPasswordf)).setText(first);
		((EditText) screen.findViewById(R.id.etNewPasswords)).setText(second);
		screen.findViewById(R.id.modifyPawButton).performClick();
		return screen;
	}

	@Test
	public void theNewPasswordLogsInAndTheOldIsRefused() throws Exception {
		final ModifyPawActivity screen = change(TestServer.logIn("1002", "1q2w3e4r"), "1q2w3e4r", "abc12345", "abc12345");
		// The screen finishes only on success, and the toast read next is the server's answer.
		TestServer.waitFor(() -> screen.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// the login screen, as at a later start with no session kept: the old password is refused, the new one logs in
		final TabLoginActivity login = Robolectric.buildActivity(TabLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.tvUsernumber)).setText("1002");
		((EditText) login.findViewById(R.id.etEmployeePassword)).setText("1q2w3e4r");
		login.findViewById(R.id.btLogin).performClick();
		// The refusal is shown as the server's code and message, and the login screen stays open.
		TestServer.waitFor(() -> "106-密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.etEmployeePassword)).setText("abc12345");
		login.findViewById(R.id.btLogin).performClick();
		// The new password logs in, which finishes the login screen.
		TestServer.waitFor(() -> login.isFinishing());
		// back to the seeded password, for the tests after this one
		Personal.server("PhoneOA/User/ModifyPassword.ashx?userid=1002&quondamPassword=abc12345&password=1q2w3e4r");
	}

	@Test
	public void aMismatchedConfirmationIsRefusedHere() throws Exception {
		// The two new passwords differ only in their last character. The toast is read without
		// waiting, so the refusal comes before any request.
		ModifyPawActivity screen = change(TestServer.logIn("1002", "1q2w3e4r"), "1q2w3e4r", "abc12345", "abc12346");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
