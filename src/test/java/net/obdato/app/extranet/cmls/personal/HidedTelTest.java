/*
 * Tests 隐号拨打 number binding against the backend. serverPhone reads the employee list and returns
 * one agent's MyTel, so the tests compare the server before and after. For 1005, who has no
 * number, the 添加 menu item starts AddHidedTelActivity for a result. That result is fed back with
 * receiveResult, and the bind button then saves the number to the server and the stored user. For
 * 1001, a ten-digit number is refused on the device, a dashed one is refused by the server, and
 * the server's number stays as it was.
 */
package net.obdato.app.extranet.cmls.personal;

import android.view.MenuItem;
import android.widget.EditText;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.personal.AddHidedTelActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonHidedTelActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 隐号拨打: an agent without a number adds one, which the backend binds; malformed numbers are refused. */
@RunWith(RobolectricTestRunner.class)
public class HidedTelTest {

	/** The number the server holds for an agent. */
	static String serverPhone(String usersid) throws Exception {
		// The list is fetched in one request and searched by employeeId.
		JSONArray staff = Personal.server("PhoneOA/ReqWeb/Employee/Employee.ashx?Method=GetEmList&name=&pageNum=50").getJSONArray("data");
		for (int i = 0; i < staff.length(); i++) {
			if (usersid.equals(staff.getJSONObject(i).getString("employeeId"))) {
				return staff.getJSONObject(i).getString("MyTel");
			}
		}
		// Throwing here keeps an agent missing from the list apart from one whose number is empty.
		throw new AssertionError("no agent " + usersid);
	}

	/**
	 * Fills the number field and taps the bind button; the caller checks the outcome.
	 */
	private static void bind(PersonHidedTelActivity screen, String phone) {
		((EditText) screen.findViewById(R.id.etOldPasswordf)).setText(phone);
		screen.findViewById(R.id.modifyPawButton).performClick();
	}

	@Test
	public void anAgentWithoutANumberAddsOneWhichTheServerBinds() throws Exception {
		MainTabActivity main = TestServer.logIn("1005", "1q2w3e4r");
		// Precondition: 1005 starts without a number. The test leaves 1005 with one, so it relies
		// on freshly seeded backend state.
		assertEquals("", serverPhone("1005"));
		final PersonHidedTelActivity screen = Personal.open(main, R.id.llPersonHidedTel, PersonHidedTelActivity.class);
		// The menu item with id 0 is 添加. It exists only for an agent without a number, as the
		// second test's assertNull shows.
		MenuItem add = shadowOf(screen).getOptionsMenu().findItem(0);
		assertEquals("添加", add.getTitle().toString());
		screen.onOptionsItemSelected(add);
		// The add screen was started for a result, so its intent is in the for-result queue. The
		// same intent is used to build the screen and to deliver its result.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AddHidedTelActivity.class.getName(), request.intent.getComponent().getClassName());
		AddHidedTelActivity adding = Robolectric.buildActivity(AddHidedTelActivity.class, request.intent).setup().get();
		((EditText) adding.findViewById(R.id.etHidedTel)).setText("13800001005");
		adding.findViewById(R.id.btnAddHidedTel).performClick();
		// Finishing after the tap means the add screen has set its result, whose code and intent
		// are passed back to the bind screen.
		assertTrue(adding.isFinishing());
		shadowOf(screen).receiveResult(request.intent, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
		assertEquals("13800001005", ((EditText) screen.findViewById(R.id.etOldPasswordf)).getText().toString());
		// Once the number is filled in, 添加 is hidden.
		assertFalse(add.isVisible());

		screen.findViewById(R.id.modifyPawButton).performClick();
		// A successful bind finishes the screen; the wait covers the server round trip.
		TestServer.waitFor(() -> screen.isFinishing());
		// held by the server (1005 keeps it: the app binds numbers, it doesn't unbind them)
		assertEquals("13800001005", serverPhone("1005"));
		assertEquals("13800001005", SharedPrefsUtil.getUser(screen).handset);
	}

	@Test
	public void refusesAShortNumberHereAndANonNumberOnTheServer() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		String before = serverPhone("1001");
		PersonHidedTelActivity screen = Personal.open(main, R.id.llPersonHidedTel, PersonHidedTelActivity.class);
		assertEquals(before, ((EditText) screen.findViewById(R.id.etOldPasswordf)).getText().toString());
		assertNull(shadowOf(screen).getOptionsMenu().findItem(0));
		// Ten digits are refused at once, since the toast is read without waiting for the server.
		bind(screen, "1391234567");
		assertEquals("请输入11手机号码", ShadowToast.getTextOfLatestToast());

		bind(screen, "139-1234567");
		// "139-1234567" has 11 characters, so it passes the length check, reaches the server and
		// comes back as the server's code and message.
		TestServer.waitFor(() -> "108-非法的电话号码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals(before, serverPhone("1001"));
	}
}
