/*
 * A dialog fragment lets the user pick one date, a start and end date, or just a year and month,
 * and reports the choice through an OnDateSetListener. A Builder first writes the dates, the mode
 * and the callback into static fields and then shows the fragment. onCreateView reads those
 * statics to set up both pickers and hides the end picker outside range mode. Each picker change
 * goes through updateTitle, which refreshes the title or the start and end labels. Because this
 * state is static, a new Builder overwrites the values of any earlier dialog.
 */
package net.obdato.app.extranet.cmls.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;

import java.util.Calendar;

import net.obdato.app.extranet.cmls.R;

public class DatePickerFragment extends DialogFragment implements
		OnClickListener, OnDateChangedListener {

	public static final OnDateChangedListener OnDateSetListener = null;
	/**
	 * One shared calendar is reused by updateTitle to turn a picked year, month and day into
	 * milliseconds for formatting; only those three fields are set, so other fields keep the
	 * values they already hold.
	 */
	private static Calendar mCalendar = Calendar.getInstance();
	/**
	 * Months are zero-based as DatePicker expects, so 0 is the first month, and the year-and-month
	 * title adds one.
	 */
	private static int mMonth;
	private static int mDay;
	private static int mYear;
	// 1: single date, 2: start and end date, 3: year and month only
	private static int State = 1;
	private static int mEndMonth;
	private static int mEndDay;
	private static int mEndYear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.datepicker_dialog, container,
				false);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		enddatePicker = (DatePicker) view.findViewById(R.id.enddatePicker);
		mTitleView = (TextView) view.findViewById(R.id.tvDialogTitle);
		// An id stored by setTitle before the fragment was attached takes precedence over any text
		// title.
		if (mTitleId != 0) {
			mTitle = getText(mTitleId);
		}
		mTitleView.setText(mTitle);
		tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);
		tvStartTime= (TextView) view.findViewById(R.id.tvStartTime);

		mButtonPositive = (Button) view.findViewById(R.id.btDialogPositive);
		mButtonNegative = (Button) view.findViewById(R.id.btDialogNegative);
		
		mButtonPositive.setOnClickListener(this);
		mButtonNegative.setOnClickListener(this);
		// Year-and-month mode is chosen by a day of 0, so the picker starts on day 1 instead.
		if (State == 3) {
			mDay = 1;
		}
		mDatePicker.init(mYear, mMonth, mDay, this);
		updateTitle(mDatePicker, mYear, mMonth, mDay);
		// The end picker is always initialised, even when hidden. In single and month modes its
		// values are still passed to onDateSet, but only the start date gives the title.
		enddatePicker.init(mEndYear, mEndMonth, mEndDay, this);
		if (State == 2) {
			updateTitle(enddatePicker, mEndYear, mEndMonth, mEndDay);
		}
		if (State == 3) {
			tvStartTime.setVisibility(View.GONE);
			tvEndTime.setVisibility(View.GONE);
			enddatePicker.setVisibility(View.GONE);
		}
		if (State == 1) {
			tvStartTime.setVisibility(View.GONE);
			tvEndTime.setVisibility(View.GONE);
			enddatePicker.setVisibility(View.GONE);
		}
		return view;
	}

	public interface OnDateSetListener {

		void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth, int endyear, int endmonthOfYear,
				int enddayOfMonth);

		void onReset();
	}

	private static DatePickerFragment.OnDateSetListener mCallBack;
	private static DatePicker enddatePicker;
	private static DatePicker mDatePicker;
	private TextView mTitleView;
	private TextView tvEndTime;
	private TextView tvStartTime;
	private boolean mTitleNeedsUpdate = true;
	private CharSequence mTitle;
	private int mTitleId;
	private Button mButtonPositive;
	private CharSequence mButtonPositiveText;
	private Button mButtonNegative;

	public static class Builder {

		private DatePickerFragment dailog;
		private FragmentManager mFragmentManager;
		/**
		 * Default fragment tag used by show() when the caller gives none.
		 */
		private static final String TAG = "alert";

		public Builder(FragmentManager fm,
				DatePickerFragment.OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth) {
			mCallBack = callBack;
			this.mFragmentManager = fm;
			dailog = new DatePickerFragment();
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			State = 1;

			// A day of 0 selects year-and-month mode; for example, month 4 with day 0 gives State
			// 3, the picker opens on day 1 and the title shows month 5.
			if (DatePickerFragment.mDay == 0) {
				State = 3;
			}
		}

		public Builder(FragmentManager fm,
				DatePickerFragment.OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth, int endyear,
				int endmonthOfYear, int enddayOfMonth) {
			mCallBack = callBack;
			this.mFragmentManager = fm;
			dailog = new DatePickerFragment();
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			mEndYear = endyear;
			mEndMonth = endmonthOfYear;
			mEndDay = enddayOfMonth;
			// The range constructor always selects start-and-end mode, whatever the day values
			// are.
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

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// The new date is re-applied to the picker with this fragment as listener before the text
		// is refreshed.
		view.init(year, monthOfYear, dayOfMonth, this);
		updateTitle(view, year, monthOfYear, dayOfMonth);
	}

	@SuppressLint("NewApi")
	private void updateTitle(DatePicker view, int year, int month, int day) {
		// Formatted text is used only while the calendar view is hidden; in range mode with it
		// shown, a fixed title is set once, and the flag is cleared until a hidden-calendar update
		// sets it again.
		if (!view.getCalendarViewShown()) {
			mCalendar.set(Calendar.YEAR, year);
			mCalendar.set(Calendar.MONTH, month);
			mCalendar.set(Calendar.DAY_OF_MONTH, day);
			String title = DateUtils.formatDateTime(getActivity(),
					mCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_WEEKDAY
							| DateUtils.FORMAT_SHOW_YEAR
							| DateUtils.FORMAT_ABBREV_MONTH
							| DateUtils.FORMAT_ABBREV_WEEKDAY);

			if (State == 1) {
				setTitle(title);
			} else if (State == 2) {
				// The view id decides which label gets the text, so the start and end pickers each
				// keep their own label.
				if (view.getId() == R.id.datePicker) {
					tvStartTime.setText("开始时间："+title);
				}else if(view.getId() == R.id.enddatePicker){
					tvEndTime.setText("结束时间："+title);
				}

			} else if (State == 3) {
				setTitle(year + "年" + (month + 1) + "月");
			}
			mTitleNeedsUpdate = true;
		} else if (State == 2) {
			if (mTitleNeedsUpdate) {
				mTitleNeedsUpdate = false;
				setTitle(R.string.date_picker_dialog_title);
			}
		}
	}

	/** Before the dialog is attached only the id is kept, and onCreateView reads its text. */
	public void setTitle(int titleId) {
		// Before attachment getText cannot be used, so only the id is stored.
		if (isAdded()) {
			setTitle(getText(titleId));
		} else {
			mTitleId = titleId;
		}
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		// An empty title is still stored but does not replace the text already on screen.
		if (mTitleView != null && !TextUtils.isEmpty(title)) {
			mTitleView.setText(mTitle);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btDialogPositive) {
			dismiss();
			tryNotifyDateSet();
		} else if (v.getId() == R.id.btDialogNegative) {
			dismiss();
			if (mCallBack != null) {
				// onReset is called only when a callback was given; either way the dialog is
				// dismissed first.
				mDatePicker.clearFocus();
				mCallBack.onReset();
			}
		}

	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			mDatePicker.clearFocus();
			// The start picker is passed as the view, and both pickers' values are reported
			// whatever the mode.
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(),
					mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
					enddatePicker.getYear(), enddatePicker.getMonth(),
					enddatePicker.getDayOfMonth());
		}
	}
}
