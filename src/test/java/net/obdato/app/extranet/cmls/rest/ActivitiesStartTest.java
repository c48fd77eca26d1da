/*
 * Starts every Activity the manifest declares, skipping any class that another declared activity
 * extends, and checks that each shows a layout or forwards to another screen. Each is built with
 * one intent holding every extra any of the screens reads, filled from the backend's first house,
 * contract and solid-order rows. Failures are collected rather than thrown at once, each with the
 * root cause and its first stack frame, so one run reports every failing screen.
 */
package net.obdato.app.extranet.cmls.rest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.model.MessageTemplete;
import net.obdato.app.extranet.cmls.model.SolidOrderBean;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every Activity the manifest declares (but the base classes others extend) starts with its layout
 * when started with the extras it reads, as its callers pass them; the launcher forwards instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesStartTest {

	@Test
	public void everyDeclaredScreenStartsWithItsLayout() throws Exception {
		MainTabActivity main = TestServer.logIn("1001", "1q2w3e4r");
		List<Class<?>> classes = new ArrayList<>();
		// Reads the declared activities through the package manager and loads each class by name.
		for (ActivityInfo info : main.getPackageManager().getPackageInfo(main.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities) {
			classes.add(Class.forName(info.name));
		}
		List<String> failed = new ArrayList<>();
		for (Class<?> c : classes) {
			// A class assignable from another declared activity is one of its base classes and is
			// skipped.
			boolean base = false;
			for (Class<?> other : classes) {
				base |= other != c && c.isAssignableFrom(other);
			}
			if (base) {
				continue;
			}
			try {
				@SuppressWarnings("unchecked")
				Activity a = Robolectric.buildActivity((Class<? extends Activity>) c, extras(new Intent(main, c))).setup().get();
				TestServer.waitFor(() -> true);
				// A screen that finishes and has started another counts as forwarding, and is not
				// asked for a layout.
				boolean forwards = a.isFinishing() && shadowOf(a).getNextStartedActivity() != null;
				// A screen whose content view has no child has set no layout.
				if (!forwards && ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() == 0) {
					failed.add(c.getName() + ": no layout");
				}
			} catch (Throwable e) {
				// Walks to the innermost cause, the one that names the actual failure in a chained
				// exception.
				Throwable r = e;
				while (r.getCause() != null) {
					r = r.getCause();
				}
				// Records the cause and its top stack frame, or nothing after " at " if the trace
				// is empty.
				failed.add(c.getName() + ": " + r + " at " + (r.getStackTrace().length > 0 ? r.getStackTrace()[0] : ""));
			}
		}
		// The message lists all failures, one per line, and is shown only when the list is not
		// empty.
		assertEquals(String.join("\n", failed), 0, failed.size());
	}

	/** The extras each screen reads, as its callers put them. */
	private static Intent extras(Intent i) {
		// The house extras come from the backend's first houses row, so screens that look the
		// house up find it.
		Map<String, Object> h = TestServer.backend().rows("houses").get(0);
		String houseId = String.valueOf(h.get("housesid")), kind = String.valueOf(h.get("housekind"));
		HouseList_Item house = new HouseList_Item();
		house.houseId = houseId;
		house.houseKind = kind;
		AgreementList_Item agreement = new AgreementList_Item();
		agreement.tblid = String.valueOf(TestServer.backend().rows("contracts").get(0).get("tblid"));
		// Gives the app a one-element array of picture URLs for the screens that read it.
		BvinApp.setImagerUrlStrs(new String[] {"http://127.0.0.1/picture/1.jpg"});
		return i.putExtra("houseId", houseId).putExtra("houseKind", kind).putExtra("house", house)
				.putExtra("communityId", "1").putExtra("communityName", "小区").putExtra("isNewCommunity", "0")
				.putExtra("heading", "1").putExtra("searchType", 1).putExtra("Source", "default")
				.putExtra("HouseCommunity", "小区").putExtra("p25", kind).putExtra("latitude", "39.9").putExtra("longitude", "116.4")
				.putExtra("phoneNumber", "13800001001").putExtra("number", "13800001001").putExtra("message", new MessageTemplete())
				.putExtra("agreement", agreement).putExtra("solidOrderBean", bean(SolidOrderBean.class, "solidorders"))
				.putExtra("ComId", "1").putExtra("EmployeeId", "1001")
				.putExtra("DATE_VALUE", "2026-12-17 10:00").putExtra("DATE_FORMAT", "yyyy-M-d HH:mm").putExtra("title", "测试");
	}

	/** A list screen's row bean from the server's first row, a missing field read as "" as OAJSONObject reads it. */
	private static <T> T bean(Class<T> type, String table) {
		Gson gson = new Gson();
		// Round-trips the row map through JSON so Gson fills the bean's fields from columns of the
		// same names.
		T bean = gson.fromJson(gson.toJson(TestServer.backend().rows(table).get(0)), type);
		// Covers public fields only; a String field the row left null becomes "", and other types
		// are left as Gson set them.
		for (Field f : type.getFields()) {
			try {
				if (f.getType() == String.class && f.get(bean) == null) {
					f.set(bean, "");
				}
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		return bean;
	}
}
