/*
 * Walks the SMS flow from a sale house's detail screen: the number picker, the template list, and
 * then either a preview or a fill-in screen. It checks the rows the test backend adds to its
 * smslog table. Each screen is built from the intent the previous one started, so every step
 * depends on the click before it. The expected owner numbers and community name come straight from
 * the server's detail endpoint, so the assertions compare what the app sends with the backend's
 * own data.
 */
package net.obdato.app.extranet.cmls.house;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.SendMessageActivity;
import net.obdato.app.extranet.cmls.ui.house.SendMessagePreviewActivity;
import net.obdato.app.extranet.cmls.ui.house.SendMessageStep2Activity;
import net.obdato.app.extranet.cmls.ui.house.SendMessageStep3Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An SMS about the house goes to the chosen numbers through a template; the server keeps each message. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

	@Test
	public void aTemplatedSmsIsSentToTheChosenNumbersAndNoneChosenIsRefused() throws Exception {
		HouseDetailActivity detail = Houses.firstSaleHouse().get();
		// houseId is a static field set by the detail screen, so it can only be read after
		// firstSaleHouse has built that screen.
		String houseId = HouseDetailActivity.houseId;
		JSONObject house = Houses.server("PhoneOA/House/Detail/" + houseId).getJSONObject("value");
		detail.findViewById(R.id.btnSendMessage).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		SendMessageActivity numbers = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
		LinearLayout boxes = (LinearLayout) numbers.findViewById(R.id.mainLi);

		// Unchecking every box leaves no number chosen, so the step button must only toast and
		// start no activity.
		for (int i = 0; i < boxes.getChildCount(); i++) {
			((CheckBox) boxes.getChildAt(i)).setChecked(false);
		}
		numbers.findViewById(R.id.btnstep).performClick();
		assertEquals("请选择电话", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(numbers).getNextStartedActivity());

		// Checking every box sends the message to all of the owner's numbers, which the smslog
		// check below relies on.
		for (int i = 0; i < boxes.getChildCount(); i++) {
			((CheckBox) boxes.getChildAt(i)).setChecked(true);
		}
		numbers.findViewById(R.id.btnstep).performClick();
		final SendMessageStep2Activity templates = Robolectric.buildActivity(SendMessageStep2Activity.class,
				shadowOf(numbers).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) templates.findViewById(R.id.lv_message);
		// Templates load asynchronously, so the item click waits until the adapter has at least
		// one row.
		TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		final SendMessagePreviewActivity preview = Robolectric.buildActivity(SendMessagePreviewActivity.class,
				shadowOf(templates).getNextStartedActivity()).setup().get();
		String text = Houses.text(preview, R.id.tv_messagetitle);
		assertTrue(text, text.contains("13800001001"));

		// Counting rows before sending confines the checks to rows added by this send, whatever
		// earlier tests left in the table.
		int before = TestServer.backend().rows("smslog").size();
		preview.findViewById(R.id.btnSend).performClick();
		TestServer.waitFor(preview::isFinishing);
		List<Map<String, Object>> sent = TestServer.backend().rows("smslog");
		// ownertel holds comma-separated numbers, and one log row is expected for each, in the
		// same order. For example, two numbers give rows at before and before+1, and the size
		// becomes before+2.
		String[] tels = house.getString("ownertel").split(",");
		assertEquals(before + tels.length, sent.size());
		for (int i = 0; i < tels.length; i++) {
			Map<String, Object> sms = sent.get(before + i);
			assertEquals(tels[i], sms.get("tel"));
			assertEquals(houseId, sms.get("housesid"));
			assertTrue(String.valueOf(sms.get("content")), String.valueOf(sms.get("content")).contains(house.getString("conmmunityname")));
		}
	}

	@Test
	public void aTemplateWithMorePlaceholdersIsFilledInAndSentThroughTheSmsService() throws Exception {
		HouseDetailActivity detail = Houses.firstSaleHouse().get();
		String tel = Houses.server("PhoneOA/House/Detail/" + HouseDetailActivity.houseId).getJSONObject("value").getString("ownertel");
		detail.findViewById(R.id.btnSendMessage).performClick();
		SendMessageActivity numbers = Robolectric.buildActivity(SendMessageActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		numbers.findViewById(R.id.btnstep).performClick();
		final SendMessageStep2Activity templates = Robolectric.buildActivity(SendMessageStep2Activity.class,
				shadowOf(numbers).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) templates.findViewById(R.id.lv_message);
		// Exactly three templates are expected, and position 2 is the one that leads to
		// SendMessageStep3Activity instead of the preview.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(templates).getNextStartedActivity();
		assertEquals(SendMessageStep3Activity.class.getName(), next.getComponent().getClassName());
		final SendMessageStep3Activity fill = Robolectric.buildActivity(SendMessageStep3Activity.class, next).setup().get();
		// The four values go into the four fill-in fields in order, and the expected content below
		// shows each of them in its placeholder's position.
		String[] values = {"王先生", "阳光花园", "明天下午", "13800001001"};
		int[] fields = {R.id.editContent1, R.id.editContent2, R.id.editContent3, R.id.editContent4};
		for (int i = 0; i < fields.length; i++) {
			((EditText) fill.findViewById(fields[i])).setText(values[i]);
		}

		int before = TestServer.backend().rows("smslog").size();
		fill.findViewById(R.id.btnSend).performClick();
		// The wait covers both the screen finishing and the success toast, since the send
		// completes after the click returns.
		TestServer.waitFor(() -> fill.isFinishing() && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> sent = TestServer.backend().rows("smslog");
		assertEquals(before + 1, sent.size());
		// The single row's tel must equal the whole ownertel string as the server returned it,
		// unlike the first test, which splits it per number.
		assertEquals(tel, sent.get(before).get("tel"));
		assertEquals("王先生您好，阳光花园的房子明天下午可以看房，请致电13800001001。", sent.get(before).get("content"));
	}
}
