/*
 * Wraps one platform DatePicker, built in the spinner style with the calendar view off, and passes
 * reads through to it; init wraps the caller's listener so callbacks report this view instead of
 * the inner picker. setDayPickerVisible finds the platform's own day spinner by its resource id
 * name and hides it, leaving year and month.
 */
package net.obdato.app.extranet.cmls.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;

/**
 * A date picker (the platform's spinners) that can also pick just a year and a month.
 */
public class CountDatePicker extends FrameLayout {

	public interface OnDateChangedListener {
		void onDateChanged(CountDatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	private final DatePicker mPicker;

	public CountDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the platform's spinner style, whose day spinner can be hidden
		mPicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		mPicker.setCalendarViewShown(false);
		addView(mPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void init(int year, int monthOfYear, int dayOfMonth, final OnDateChangedListener listener) {
		// A null listener installs none.
		mPicker.init(year, monthOfYear, dayOfMonth, listener == null ? null : new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int y, int m, int d) {
				listener.onDateChanged(CountDatePicker.this, y, m, d);
			}
		});
	}

	public int getYear() {
		return mPicker.getYear();
	}

	public int getMonth() {
		// As with DatePicker, months count from 0.
		return mPicker.getMonth();
	}

	public int getDayOfMonth() {
		return mPicker.getDayOfMonth();
	}

	public boolean getCalendarViewShown() {
		return mPicker.getCalendarViewShown();
	}

	/** Month-only mode: hides the day spinner. */
	public void setDayPickerVisible() {
		// If the platform has no view by that id, nothing is hidden.
		View day = mPicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}
}
