package net.obdato.app.extranet.cmls.personal;

import android.widget.EditText;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonHidedTelActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 隐号拨打: the agent's bound number is set on the backend; malformed numbers are refused. */
@RunWith(RobolectricTestRunner.class)
public class HidedTelTest {

	/** The number the server holds for an agent. */
	static String serverPhone(String usersid) throws Exception {
		JSONArray staff = Personal.server("PhoneOA/ReqWeb/Employee/Employee.ashx?Method=GetEmList&name=&pageNum=50").getJSONArray("data");
		for (int i = 0; i < staff.length(); i++) {
			if (usersid.equals(staff.getJSONObject(i).getString("employeeId"))) {
				return staff.getJSONObject(i).getString("MyTel");
			}
		}
		throw new AssertionError("no agent " + usersid);
	}

	private static void bind(PersonHidedTelActivity screen, String phone) {
		((EditText) screen.findViewById(R.id.etOldPasswordf)).setText(phone);
		screen.findViewById(R.id.modifyPawButton).performClick();
	}

	@Test
	public void bindsANewNumberOnTheServer() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		String before = serverPhone("1001");
		final PersonHidedTelActivity screen = Personal.open(main, R.id.llPersonHidedTel, PersonHidedTelActivity.class);
		assertEquals(before, ((EditText) screen.findViewById(R.id.etOldPasswordf)).getText().toString());
		bind(screen, "13912345678");
		TestServer.waitFor(() -> screen.isFinishing());
		assertEquals("13912345678", serverPhone("1001"));
		assertEquals("13912345678", SharedPrefsUtil.getUser(screen).handset);

		// back to the seeded number, through the same screen
		final PersonHidedTelActivity again = Personal.open(main, R.id.llPersonHidedTel, PersonHidedTelActivity.class);
		bind(again, before);
		TestServer.waitFor(() -> again.isFinishing());
		assertEquals(before, serverPhone("1001"));
	}

	@Test
	public void refusesAShortNumberHereAndANonNumberOnTheServer() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		String before = serverPhone("1001");
		PersonHidedTelActivity screen = Personal.open(main, R.id.llPersonHidedTel, PersonHidedTelActivity.class);
		bind(screen, "1391234567");
		assertEquals("请输入11手机号码", ShadowToast.getTextOfLatestToast());

		bind(screen, "139-1234567");
		TestServer.waitFor(() -> "108-非法的电话号码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals(before, serverPhone("1001"));
	}
}
