/*
 * Shows the shared dialog fragments, adapters and a NavItem inside a bare FragmentActivity and
 * checks what they render. Each dialog is shown through its Builder under a tag. shown() then runs
 * pending fragment transactions and idles the main looper before it reads views from the dialog's
 * window. The date test first builds a range picker that it never shows, to check that a later
 * single-date picker does not take its title from that range's end date. date() formats expected
 * dates with the same Android DateUtils flags the range dialog's text must match.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.adapter.SelectorGridAdapter;
import net.obdato.app.extranet.cmls.adapter.TagListAdapter;
import net.obdato.app.extranet.cmls.dialog.CountDatePickerFragment;
import net.obdato.app.extranet.cmls.dialog.DatePickerFragment;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.model.NavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs, adapters and nav items the screens share, each shown in a plain host screen. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own host activity
	 * and fragment manager.
	 */
	private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	private final FragmentManager fm = host.getSupportFragmentManager();

	/**
	 * Both steps are needed: executePendingTransactions adds the fragment, and idling lets the
	 * dialog be created and shown before its decor view is read.
	 */
	private View shown(String tag) {
		fm.executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return ((android.support.v4.app.DialogFragment) fm.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void datePickersTitleFromTheirOwnDatesAndTakeATitleIdBeforeShowing() {
		// a range dialog built earlier leaves its end date behind; a single date titles from its own
		new DatePickerFragment.Builder(fm, null, 2010, 5, 20, 2010, 5, 21);
		new DatePickerFragment.Builder(fm, null, 2024, 1, 10).setTitle(R.string.date_picker_dialog_title).show("single");
		// Only the year is checked, which is enough to tell 2024 from the range's 2010.
		assertTrue(text(shown("single"), R.id.tvDialogTitle).contains("2024"));

		// Months are zero-based as date passes them to Calendar.set, so 0, 31 and 1, 15 are 31
		// January and 15 February.
		new CountDatePickerFragment.Builder(fm, null, 2024, 0, 31, 2024, 1, 15)
				.setTitle(R.string.date_picker_dialog_title).show("range");
		View range = shown("range");
		// A title id set before show replaces the date text in the range dialog's title.
		assertEquals(host.getString(R.string.date_picker_dialog_title), text(range, R.id.tvDialogTitle));
		assertEquals("开始时间：" + date(2024, 0, 31), text(range, R.id.tvStartTime));
		assertEquals("结束时间：" + date(2024, 1, 15), text(range, R.id.tvEndTime));
	}

	/**
	 * Calendar.set keeps the current time of day, but the format shows only the date, so the time
	 * does not affect the result.
	 */
	private String date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		return DateUtils.formatDateTime(host, c.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
	}

	@Test
	public void alertShowsItsIconAndANeutralButtonThatAnswers() {
		// A one-element array lets the anonymous listener write the button id back to the test.
		final int[] clicked = {0};
		new DialogFragment.Builder(fm).setIcon(host.getResources().getDrawable(R.drawable.icon_add)).setTitle(R.string.date_picker_dialog_title)
				.setMessage("稍后再试").setNeutralButton("稍后", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clicked[0] = which;
					}
				}).show("alert");
		View alert = shown("alert");
		assertEquals(host.getString(R.string.date_picker_dialog_title), text(alert, R.id.tvDialogTitle));
		ImageView icon = (ImageView) alert.findViewById(R.id.ivDialogIcon);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertNotNull(icon.getDrawable());
		assertEquals("稍后", text(alert, R.id.btDialogNeutral));
		alert.findViewById(R.id.btDialogNeutral).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The listener must receive BUTTON_NEUTRAL as which, not just be called.
		assertEquals(DialogInterface.BUTTON_NEUTRAL, clicked[0]);
	}

	@Test
	public void gridAndTagRowsAreMadeOnFirstUse() {
		FrameLayout parent = new FrameLayout(host);
		Map<String, Object> cell = new HashMap<String, Object>();
		cell.put(SelectorGridAdapter.ITEM_IMG, R.drawable.icon_add);
		cell.put(SelectorGridAdapter.ITEM_TEXT, "主卧");
		cell.put(SelectorGridAdapter.ITEM_SELECTED, true);
		// getView with a null convertView builds a new row, and an ITEM_SELECTED of true must make
		// the selector image visible.
		View grid = new SelectorGridAdapter(host, Collections.singletonList(cell)).getView(0, null, parent);
		assertEquals("主卧", text(grid, R.id.tvDescription));
		assertEquals(View.VISIBLE, grid.findViewById(R.id.ivSelector).getVisibility());

		TagListAdapter tags = new TagListAdapter(host, Arrays.asList("门店", "店长"), Arrays.asList("", "望京店"), false);
		// An empty flag string renders as the default label.
		assertEquals("默认", text(tags.getView(0, null, parent), R.id.tvFlag));
		View row = tags.getView(1, null, parent);
		assertEquals("望京店", text(row, R.id.tvFlag));
		// With the adapter built with false, the row's arrow is gone.
		assertEquals(View.GONE, row.findViewById(R.id.ivArrow).getVisibility());
	}

	@Test
	public void aNavItemGivenNoContainerShowsItsFragmentOnTheScreen() {
		Fragment page = new Fragment();
		NavItem item = new NavItem("房源", R.drawable.icon_add);
		item.setFragment(fm, page);
		// Firing the item's own listener with no container set must put the page into the
		// activity's content view.
		item.listener.onNavItemChecked(item);
		fm.executePendingTransactions();
		// Finding a fragment in android.R.id.content shows that the page went into the screen's
		// root.
		assertNotNull(fm.findFragmentById(android.R.id.content));
		assertTrue(page.isAdded());
	}
}
