/*
 * Shows a dialog with one or two CountDatePicker widgets and reports the picked dates to an
 * OnDateSetListener. A Builder constructor writes the dates, the listener and a mode into static
 * fields. onCreateView reads those fields to init the pickers and hide what the mode doesn't use,
 * and each date change re-inits its picker and rewrites the title or the start and end labels
 * through updateTitle. Mode 1 is a single date, mode 2 a start and end date, and mode 3 a single
 * picker entered with day 0. Because these fields are static, the last Builder constructed decides
 * what any instance shows and which listener gets the result.
 */
package net.obdato.app.extranet.cmls.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.widget.CountDatePicker;
import android.widget.DatePicker;

public class CountDatePickerFragment extends android.support.v4.app.DialogFragment
		implements View.OnClickListener, CountDatePicker.OnDateChangedListener {

	/**
	 * The picker references are static, so they point at the views of the most recently created
	 * dialog, and onClick and tryNotifyDateSet read them from there.
	 */
	private static CountDatePicker mDatePicker;

	public static interface OnDateSetListener {
		public void onDateSet(CountDatePicker view, int year, int monthOfYear, int dayOfMonth, int enyear,
				int enmonth, int endday);

		public void onReset();
	}

	private static OnDateSetListener mCallBack;
	public static final DatePicker.OnDateChangedListener OnDateSetListener = null;
	private static int mYear;
	private static int mMonth;
	private static int mDay;
	private static CountDatePicker enddatePicker;
	/**
	 * updateTitle uses this shared calendar only to format the picked date, and sets only its
	 * year, month and day.
	 */
	private static Calendar mCalendar = Calendar.getInstance();
	private static int mEndYear;
	private static int mEndMonth;
	private static int mEndDay;
	/**
	 * The mode read by onCreateView and updateTitle is 1 for a single date and 2 for start and
	 * end; the first Builder constructor sets 3 when the day is 0.
	 */
	private static int State = 1;

	public CountDatePickerFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 lets DialogFragment pick its default dialog theme, and the style drops the title
		// bar.
		int style = STYLE_NO_TITLE, theme = 0;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);

		View dateView = inflater.inflate(R.layout.count_datepicker_dialog, container, false);
		mDatePicker = (CountDatePicker) dateView.findViewById(R.id.datePicker);
		enddatePicker = (CountDatePicker) dateView.findViewById(R.id.enddatePicker);
		mTitleView = (TextView) dateView.findViewById(R.id.tvDialogTitle);
		// A title id stored by setTitle(int) before attachment is resolved here; in modes 1 and 3
		// the updateTitle call below replaces this title with the date text whenever the calendar
		// view is hidden.
		if (mTitleId != 0)
			mTitle = getText(mTitleId);
		mTitleView.setText(mTitle);
		tvEndTime = (TextView) dateView.findViewById(R.id.tvEndTime);
		tvStartTime = (TextView) dateView.findViewById(R.id.tvStartTime);

		mButtonPositive = (Button) dateView.findViewById(R.id.btDialogPositive);
		mButtonNegative = (Button) dateView.findViewById(R.id.btDialogNegative);
		mButtonPositive.setOnClickListener(this);
		mButtonNegative.setOnClickListener(this);
		// In mode 3 the day 0 given to the Builder becomes 1 before init, so the picker gets a
		// real day of month.
		if (State == 3)
			mDay = 1;
		mDatePicker.init(mYear, mMonth, mDay, this);
		updateTitle(mDatePicker, mYear, mMonth, mDay);
		enddatePicker.init(mEndYear, mEndMonth, mEndDay, this);
		// Only mode 2 labels the end date; in the other modes the end picker is still inited with
		// the stored end values, and tryNotifyDateSet reports them.
		if (State == 2)
			updateTitle(enddatePicker, mEndYear, mEndMonth, mEndDay);
		if (State == 3) {
			mDatePicker.setDayPickerVisible();
			tvStartTime.setVisibility(View.GONE);
			tvEndTime.setVisibility(View.GONE);
			enddatePicker.setVisibility(View.GONE);
		}
		if (State == 1) {

			tvStartTime.setVisibility(View.GONE);
			tvEndTime.setVisibility(View.GONE);
			enddatePicker.setVisibility(View.GONE);
		}
		return dateView;
	}

	@Override
	public void onDateChanged(CountDatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Re-init keeps this fragment as the listener for the new date before the title text
		// follows it.
		view.init(year, monthOfYear, dayOfMonth, this);
		updateTitle(view, year, monthOfYear, dayOfMonth);
	}

	@SuppressLint("NewApi")
	private void updateTitle(CountDatePicker view, int year, int month, int day) {
		// Text is written only while the calendar view is hidden; in mode 2 the first call with it
		// shown swaps back to the generic title resource, and mTitleNeedsUpdate stops that from
		// repeating until text is written again.
		if (!view.getCalendarViewShown()) {

			// The whole picked date is set on the shared calendar, so a day that the picked month
			// lacks, kept from an earlier date, can't roll it into the next month.
			mCalendar.set(Calendar.YEAR, year);
			mCalendar.set(Calendar.MONTH, month);
			mCalendar.set(Calendar.DAY_OF_MONTH, day);
			String title = DateUtils.formatDateTime(getActivity(), mCalendar.getTimeInMillis(),
					DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
			Log.e("day==", title);
			// yearMonth keeps the first two '-' separated parts of the formatted string, or the
			// whole string when the format has no '-'.
			String times[] = title.split("-");
			String yearMonth = times.length > 1 ? times[0] + "-" + times[1] : title;
			if (State == 1)
				setTitle(title);
			else if (State == 2) {
				if (view.getId() == R.id.datePicker) {

					tvStartTime.setText("开始时间：" + yearMonth);
				} else if (view.getId() == R.id.enddatePicker) {
					tvEndTime.setText("结束时间：" + yearMonth);

				}
			} else if (State == 3) {
				// Calendar months start at 0, so month 0 prints as 1月.
				setTitle(year + "年" + (month + 1) + "月");
			}
			mTitleNeedsUpdate = true;

		} else if (State == 2 && mTitleNeedsUpdate) {
			mTitleNeedsUpdate = false;
			setTitle(R.string.date_picker_dialog_title);
		}
	}

	private CharSequence mTitle;
	private TextView mTitleView;
	private TextView tvEndTime;
	private TextView tvStartTime;
	private boolean mTitleNeedsUpdate = true;
	private int mTitleId;

	/** Before the dialog is attached only the id is kept, and onCreateView reads its text. */
	public void setTitle(int titleId) {
		if (isAdded())
			setTitle(getText(titleId));
		else
			mTitleId = titleId;
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		if (mTitleView != null && !TextUtils.isEmpty(title)) {
			mTitleView.setText(mTitle);
		}
	}

	private Button mButtonPositive;
	private Button mButtonNegative;
	private CharSequence mButtonPositiveText;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btDialogPositive) {
			// The dialog is dismissed first, then the values are read through the static picker
			// references, which still hold the dismissed dialog's views.
			dismiss();
			tryNotifyDateSet();
		} else if (view.getId() == R.id.btDialogNegative) {
			dismiss();
			if (mCallBack != null) {
				mDatePicker.clearFocus();
				mCallBack.onReset();
			}
		}
	}

	/**
	 * The start date comes from mDatePicker and the end date from enddatePicker; nothing is sent
	 * when no listener was given.
	 */
	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			mDatePicker.clearFocus();
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
					enddatePicker.getYear(), enddatePicker.getMonth(), enddatePicker.getDayOfMonth());
		}
	}

	public static class Builder {
		private static final String TAG = "alert";

		private CountDatePickerFragment dailog;
		private FragmentManager mFragmentManager;

		/**
		 * Mode 1 unless the day is 0, which selects mode 3; the end date fields keep whatever an
		 * earlier Builder left in them.
		 */
		public Builder(FragmentManager fm, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			mCallBack = callBack;
			mFragmentManager = fm;
			dailog = new CountDatePickerFragment();
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			State = 1;
			if (mDay == 0)
				State = 3;
		}

		/**
		 * Always mode 2, so both pickers and the start and end labels are shown.
		 */
		public Builder(FragmentManager fm, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,
				int endyear, int endmonthOfYear, int enddayOfMonth) {
			mCallBack = callBack;
			mFragmentManager = fm;
			dailog = new CountDatePickerFragment();
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			mEndYear = endyear;
			mEndMonth = endmonthOfYear;
			mEndDay = enddayOfMonth;
			State = 2;
		}

		public Builder setTitle(int titleId) {
			dailog.setTitle(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			dailog.setTitle(title);
			return this;
		}

		public void show() {
			show(TAG);
		}

		public void show(String tag) {
			dailog.show(mFragmentManager, tag);
		}
	}
}
