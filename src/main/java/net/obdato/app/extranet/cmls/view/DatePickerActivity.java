/*
 * Shows a screen of two to six numeric scroll wheels for picking a date, a time or both, in one of
 * 19 fixed text formats. The launcher passes a value, a format and a result code as intent extras.
 * onCreate maps the format to a type index, parses the value to preselect each wheel (falling back
 * to the current clock when the value is empty or unparseable) and builds the matching layout. The
 * type field and the wheel fields are shared with the OK handler, which joins the wheels' labels
 * back into a string in the same shape and returns it as SHOW_VALUE. Cancel returns an empty
 * SHOW_VALUE instead.
 */
package net.obdato.app.extranet.cmls.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.interf.OnWheelChangedListener;

/**
 * 日期和时间选择的Activity
 */
public class DatePickerActivity extends Activity {

	/**
	 * The wheel fields are named for a full date-time, but their meaning depends on the type. In
	 * the month-day formats (types 1 to 3 and 13) years holds months and months holds days. In the
	 * time-only formats years holds hours and months holds minutes. In the three-wheel time
	 * formats days holds seconds.
	 */
	WheelView years;
	WheelView months;
	WheelView hours;
	WheelView mins;
	WheelView seconds;
	WheelView days;
	/**
	 * Index into the formatStrings table of getFormatType. onCreate sets it and the OK handler
	 * reads it later, so both switch on the same value. It starts at 4 before onCreate runs.
	 */
	int type = 4;
	/**
	 * Caller-chosen code, read from the resultCode extra and handed back unchanged to setResult by
	 * both buttons, so the caller can tell which field the reply belongs to.
	 */
	public int resultCode;
	String value = "";
	String format = "";
	/**
	 * Request code used by action whenever it can call startActivityForResult.
	 */
	public final static int REQUESTCODE = 909;

	/**
	 * Builds the launch intent with the extras onCreate reads back: DATE_VALUE, DATE_FORMAT and
	 * resultCode. value and format must be non-null because trim is called on them. Only the
	 * trimmed text reaches the picker, so " yyyy-MM " still matches its table entry.
	 */
	public static final void action(Context activity, String value,
			String format, int resultCode) {

		Intent intent = new Intent(activity, DatePickerActivity.class);
		intent.putExtra("DATE_VALUE", value.trim());
		intent.putExtra("DATE_FORMAT", format.trim());
		intent.putExtra("resultCode", resultCode);
		// A result can only come back when the context is an Activity. With any other context
		// startActivity is used and the picker's setResult reaches no one.
		if (activity instanceof Activity) {
			((Activity) activity).startActivityForResult(intent, REQUESTCODE);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * Reads the extras, picks the layout and wheel setup from the type, then wires the OK and
	 * cancel buttons. The buttons are looked up after the switch, so every case must have called
	 * setContentView with a layout that contains ok_bt and cancel_bt.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// Requesting a window feature has to happen before any setContentView call, so this must
		// stay ahead of the switch.
		win.requestFeature(Window.FEATURE_NO_TITLE);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The value may be null or empty. isEmptyString turns either into the current-time branch
		// of each case.
		String date = bundle.getString("DATE_VALUE");
		String format = bundle.getString("DATE_FORMAT");
		resultCode = bundle.getInt("resultCode");
		// An unknown or null format gives type 0, so the picker falls back to the yyyy-MM wheels.
		type = getFormatType(format);

		boolean isEmpty = isEmptyString(date);

		switch (type) {
		case 0:// yyyy-MM

			int year = 0;
			int month = 0;

			if (!isEmpty) {
				try {
					String[] args = date.split("-");
					// The year wheel lists 1970..2030, so the index is the year minus 1970; for
					// example "2024-03" gives index 54 and month 3.
					year = Integer.parseInt(args[0]) - 1970;
					month = Integer.parseInt(args[1]);
				} catch (Exception e) {
					e.printStackTrace();
					// Date.getYear counts from 1900, so subtracting 70 gives the same 1970-based
					// index. This fallback also overwrites any part that had already parsed.
					year = new Date().getYear() - 70;
					month = new Date().getMonth() + 1;
				}

			} else {
				year = new Date().getYear() - 70;
				month = new Date().getMonth() + 1;
			}

			// Two-wheel layout. In this case the year and month wheels keep their literal meaning.
			setContentView(R.layout.two_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter1);
			years.setLabel("-");
			years.setVisibleItems(3);
			years.setCyclic(true);
			// Cyclic wheels wrap around, so scrolling past 2030 comes back to 1970.
			years.setCurrentItem(year);

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
					1, 12, "%02d");
			months.setAdapter(numericWheelAdapter2);
			months.setLabel("");
			months.setCyclic(true);
			months.setVisibleItems(3);
			// month holds a 1-based value here, unlike the later cases that store a 0-based index,
			// so one is taken off only at this point.
			months.setCurrentItem(month - 1);

			break;
		// Types 1 to 3 reuse the years wheel for the month (1..12) and the months wheel for the
		// day of month. year1 and month1 therefore hold a zero-based month index and a zero-based
		// day index.
		case 1:// MM月dd日

			int year1 = 0;
			int month1 = 0;

			if (!isEmpty) {
				try {
					date = date.replace("月", "-");
					date = date.replace("日", "");
					String[] args = date.split("-");
					// "03月15日" becomes "03-15" after the replacements, giving month index 2 and
					// day index 14.
					year1 = Integer.parseInt(args[0]) - 1;
					month1 = Integer.parseInt(args[1]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					// Fallback to today: getMonth is already zero-based, and getDate is 1-based,
					// so one is taken off.
					year1 = new Date().getMonth();
					month1 = new Date().getDate() - 1;
				}

			} else {
				year1 = new Date().getMonth();
				month1 = new Date().getDate() - 1;
			}

			setContentView(R.layout.two_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(
					1, 12);
			years.setAdapter(numericWheelAdapter5);
			years.setLabel("月");
			years.setVisibleItems(3);
			years.setCurrentItem(year1);
			// When the month wheel moves, the day wheel is rebuilt for that month's length. The
			// year used is always the current calendar year, because these formats carry no year.
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int month = months.getCurrentItem();
					// The month number is read back from the wheel's label text, so the label must
					// be a plain integer such as "2"; that is why this month adapter has no format
					// string.
					int days_num = getDays(new Date().getYear() + 1900,
							Integer.parseInt(years.getCurrentLabel()));
					months.setAdapter(new NumericWheelAdapter(1, days_num,
							"%02d"));
					// The old day index is kept unless it exceeds the new length, in which case
					// the first day is picked. For example, index 30 (day 31) moving to February
					// of a non-leap year: 30 > 28, so the day jumps to 1.
					months.setCurrentItem(month > days_num ? 0 : month);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter6 = new NumericWheelAdapter(
					1, getDays(new Date().getYear() + 1900, year1 + 1), "%02d");
			months.setAdapter(numericWheelAdapter6);
			months.setLabel("日");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(month1);

			break;

		// Same as type 1, but the day adapters are built without a format string, and the month
		// wheel is also cyclic here.
		case 2:// M月d日

			int year2 = 0;
			int month2 = 0;

			if (!isEmpty) {
				try {
					date = date.replace("月", "-");
					date = date.replace("日", "");
					String[] args = date.split("-");
					year2 = Integer.parseInt(args[0]) - 1;
					month2 = Integer.parseInt(args[1]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					year2 = new Date().getMonth();
					month2 = new Date().getDate() - 1;
				}

			} else {
				year2 = new Date().getMonth();
				month2 = new Date().getDate() - 1;
			}

			setContentView(R.layout.two_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					1, 12);
			years.setAdapter(numericWheelAdapter3);
			years.setLabel("月");
			years.setVisibleItems(3);
			years.setCurrentItem(year2);
			years.setCyclic(true);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int month = months.getCurrentItem();
					int days_num = getDays(new Date().getYear() + 1900,
							Integer.parseInt(years.getCurrentLabel()));
					// Replacement day adapter with no format, matching the single-digit d of this
					// format.
					months.setAdapter(new NumericWheelAdapter(1, days_num));
					months.setCurrentItem(month > days_num ? 0 : month);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(
					1, getDays(new Date().getYear() + 1900, year2 + 1));
			months.setAdapter(numericWheelAdapter4);
			months.setLabel("日");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(month2);

			break;

		// Month and day separated by "-", with the same wheel reuse and 1-based to 0-based
		// conversion as types 1 and 2.
		case 3:// M-d

			int year3 = 0;
			int month3 = 0;

			if (!isEmpty) {
				try {
					// "3-7" splits into month index 2 and day index 6.
					String[] args = date.split("-");
					year3 = Integer.parseInt(args[0]) - 1;
					month3 = Integer.parseInt(args[1]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					year3 = new Date().getMonth();
					month3 = new Date().getDate() - 1;
				}

			} else {
				year3 = new Date().getMonth();
				month3 = new Date().getDate() - 1;
			}

			setContentView(R.layout.two_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(
					1, 12);
			years.setAdapter(numericWheelAdapter7);
			years.setLabel("-");
			years.setVisibleItems(3);
			years.setCurrentItem(year3);
			years.setCyclic(true);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int month = months.getCurrentItem();
					int days_num = getDays(new Date().getYear() + 1900,
							Integer.parseInt(years.getCurrentLabel()));
					months.setAdapter(new NumericWheelAdapter(1, days_num));
					months.setCurrentItem(month > days_num ? 0 : month);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter8 = new NumericWheelAdapter(
					1, getDays(new Date().getYear() + 1900, year3 + 1));
			months.setAdapter(numericWheelAdapter8);
			months.setLabel("");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(month3);

			break;

		// Hour and minute wheels start at 0, so the parsed numbers are used directly as indices;
		// "08:30" selects index 8 and index 30.
		case 4:// HH:mm

			int year4 = 0;
			int month4 = 0;

			if (!isEmpty) {
				try {
					String[] args = date.split(":");
					// years holds the hour index here and months holds the minute index.
					year4 = Integer.parseInt(args[0]);
					month4 = Integer.parseInt(args[1]);
				} catch (Exception e) {
					e.printStackTrace();
					// The fallback preselects the current hour and minute.
					year4 = new Date().getHours();
					month4 = new Date().getMinutes();
				}

			} else {
				year4 = new Date().getHours();
				month4 = new Date().getMinutes();
			}

			setContentView(R.layout.two_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter9 = new NumericWheelAdapter(
					0, 23, "%02d");
			years.setAdapter(numericWheelAdapter9);
			years.setLabel(":");
			years.setVisibleItems(3);
			years.setCurrentItem(year4);
			years.setCyclic(true);

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter10 = new NumericWheelAdapter(
					0, 59, "%02d");
			months.setAdapter(numericWheelAdapter10);
			months.setLabel("");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(month4);

			break;

		// Like type 4, but the text uses the 时 and 分 suffixes; it shows five visible rows per
		// wheel instead of three.
		case 5:// HH时mm分

			int year5 = 0;
			int month5 = 0;

			if (!isEmpty) {
				try {
					// "08时30分" becomes "08-30" and splits into hour 8 and minute 30.
					date = date.replace("时", "-");
					date = date.replace("分", "");
					String[] args = date.split("-");
					year5 = Integer.parseInt(args[0]);
					month5 = Integer.parseInt(args[1]);
				} catch (Exception e) {
					e.printStackTrace();
					year5 = new Date().getHours();
					month5 = new Date().getMinutes();
				}

			} else {
				year5 = new Date().getHours();
				month5 = new Date().getMinutes();
			}

			setContentView(R.layout.two_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter11 = new NumericWheelAdapter(
					0, 23, "%02d");
			years.setAdapter(numericWheelAdapter11);
			years.setLabel("时");
			years.setVisibleItems(5);
			years.setCurrentItem(year5);
			years.setCyclic(true);

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter12 = new NumericWheelAdapter(
					0, 59, "%02d");
			months.setAdapter(numericWheelAdapter12);
			months.setLabel("分");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month5);

			break;

		// Full date on three wheels, all zero-padded, each index derived from the parsed parts.
		case 6:// yyyy年MM月dd日

			int year6 = 0;
			int month6 = 0;
			int day6 = 0;
			if (!isEmpty) {
				try {
					date = date.replace("年", "-");
					date = date.replace("月", "-");
					date = date.replace("日", "");
					String[] args = date.split("-");
					// "2023年02月10日" gives year index 53, month index 1 and day index 9.
					year6 = Integer.parseInt(args[0]) - 1970;
					month6 = Integer.parseInt(args[1]) - 1;
					day6 = Integer.parseInt(args[2]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					year6 = new Date().getYear() - 70;
					month6 = new Date().getMonth();
					day6 = new Date().getDate() - 1;
				}

			} else {
				year6 = new Date().getYear() - 70;
				month6 = new Date().getMonth();
				day6 = new Date().getDate() - 1;
			}
			// Three-wheel layout, which also provides the day wheel.
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter20 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter20);
			years.setLabel("年");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(year6);
			// The year and month listeners both rebuild the day wheel from the current year and
			// month labels, so a leap year is handled. Moving to 2024 while February is selected
			// gives getDays(2024, 2) = 29 days.
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month, "%02d"));
					// Same rule as the other day resets: the index is kept unless it is greater
					// than the new count, otherwise day 1 is selected.
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter21 = new NumericWheelAdapter(
					1, 12, "%02d");
			months.setAdapter(numericWheelAdapter21);
			months.setLabel("月");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month6);
			// Changing the month also rebuilds the day count, for example from 31 for January to
			// 30 for April.
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num, "%02d"));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter22 = new NumericWheelAdapter(
					1, getDays(year6 + 1970, month6 + 1), "%02d");
			days.setAdapter(numericWheelAdapter22);
			days.setVisibleItems(5);
			days.setCurrentItem(day6);
			days.setLabel("日");
			days.setCyclic(true);
			break;

		// Same as type 6, but every adapter omits the %02d format, matching the unpadded M and d.
		case 7:// yyyy年M月d日

			int year7 = 0;
			int month7 = 0;
			int day7 = 0;
			if (!isEmpty) {
				try {
					date = date.replace("年", "-");
					date = date.replace("月", "-");
					date = date.replace("日", "");
					String[] args = date.split("-");
					year7 = Integer.parseInt(args[0]) - 1970;
					month7 = Integer.parseInt(args[1]) - 1;
					day7 = Integer.parseInt(args[2]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					year7 = new Date().getYear() - 70;
					month7 = new Date().getMonth();
					day7 = new Date().getDate() - 1;
				}

			} else {
				year7 = new Date().getYear() - 70;
				month7 = new Date().getMonth();
				day7 = new Date().getDate() - 1;
			}
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter30 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter30);
			years.setLabel("年");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(year7);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					// These replacement day adapters also omit the format, so both day lists look
					// the same whether or not the month changed.
					days.setAdapter(new NumericWheelAdapter(1, month));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter31 = new NumericWheelAdapter(
					1, 12);
			months.setAdapter(numericWheelAdapter31);
			months.setLabel("月");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month7);
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter32 = new NumericWheelAdapter(
					1, getDays(year7 + 1970, month7 + 1));
			days.setAdapter(numericWheelAdapter32);
			days.setVisibleItems(5);
			days.setCurrentItem(day7);
			days.setLabel("日");
			days.setCyclic(true);
			break;

		// Dash-separated date with padded month and day; the day wheel has no label, and the dash
		// between the parts is shown as the year and month labels.
		case 8:// yyyy-MM-dd

			int year8 = 0;
			int month8 = 0;
			int day8 = 0;
			if (!isEmpty) {
				try {
					String[] args = date.split("-");
					year8 = Integer.parseInt(args[0]) - 1970;
					month8 = Integer.parseInt(args[1]) - 1;
					day8 = Integer.parseInt(args[2]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					year8 = new Date().getYear() - 70;
					month8 = new Date().getMonth();
					day8 = new Date().getDate() - 1;
				}

			} else {
				year8 = new Date().getYear() - 70;
				month8 = new Date().getMonth();
				day8 = new Date().getDate() - 1;
			}
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter33 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter33);
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(year8);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month, "%02d"));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter34 = new NumericWheelAdapter(
					1, 12, "%02d");
			months.setAdapter(numericWheelAdapter34);
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month8);
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num, "%02d"));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter35 = new NumericWheelAdapter(
					1, getDays(year8 + 1970, month8 + 1), "%02d");
			days.setAdapter(numericWheelAdapter35);
			days.setVisibleItems(5);
			days.setCurrentItem(day8);
			days.setCyclic(true);
			break;

		// Unpadded variant of type 8; its wheels are built without a format string.
		case 9:// yyyy-M-d

			int year9 = 0;
			int month9 = 0;
			int day9 = 0;
			if (!isEmpty) {
				try {
					String[] args = date.split("-");
					year9 = Integer.parseInt(args[0]) - 1970;
					month9 = Integer.parseInt(args[1]) - 1;
					day9 = Integer.parseInt(args[2]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					year9 = new Date().getYear() - 70;
					month9 = new Date().getMonth();
					day9 = new Date().getDate() - 1;
				}

			} else {
				year9 = new Date().getYear() - 70;
				month9 = new Date().getMonth();
				day9 = new Date().getDate() - 1;
			}
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter40 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter40);
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(year9);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter41 = new NumericWheelAdapter(
					1, 12);
			months.setAdapter(numericWheelAdapter41);
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month9);
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter42 = new NumericWheelAdapter(
					1, getDays(year9 + 1970, month9 + 1));
			days.setAdapter(numericWheelAdapter42);
			days.setVisibleItems(5);
			days.setCurrentItem(day9);
			days.setCyclic(true);
			break;

		// Hours, minutes and seconds on three wheels, where days holds the seconds; the parsed
		// numbers are used directly as indices.
		case 10:// HH:mm:ss
			int year10 = 0;
			int month10 = 0;
			int day10 = 0;
			if (!isEmpty) {
				try {
					String[] args = date.split(":");
					// "14:05:09" gives indices 14, 5 and 9; a value with fewer than three parts
					// throws and falls back to the current time.
					year10 = Integer.parseInt(args[0]);
					month10 = Integer.parseInt(args[1]);
					day10 = Integer.parseInt(args[2]);
				} catch (Exception e) {
					e.printStackTrace();
					year10 = new Date().getHours();
					month10 = new Date().getMinutes();
					day10 = new Date().getSeconds();
				}

			} else {
				year10 = new Date().getHours();
				month10 = new Date().getMinutes();
				day10 = new Date().getSeconds();
			}
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter50 = new NumericWheelAdapter(
					0, 23, "%02d");
			years.setAdapter(numericWheelAdapter50);
			years.setLabel(":");
			years.setVisibleItems(5);
			years.setCurrentItem(year10);
			years.setCyclic(true);

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter51 = new NumericWheelAdapter(
					0, 59, "%02d");
			months.setAdapter(numericWheelAdapter51);
			months.setLabel(":");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month10);

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter52 = new NumericWheelAdapter(
					0, 59, "%02d");
			days.setAdapter(numericWheelAdapter52);
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(day10);

			break;

		// Parsed and displayed exactly like type 10, including the 0..23 hour range.
		case 11:// hh:mm:ss
			int year11 = 0;
			int month11 = 0;
			int day11 = 0;
			if (!isEmpty) {
				try {
					String[] args = date.split(":");
					year11 = Integer.parseInt(args[0]);
					month11 = Integer.parseInt(args[1]);
					day11 = Integer.parseInt(args[2]);
				} catch (Exception e) {
					e.printStackTrace();
					year11 = new Date().getHours();
					month11 = new Date().getMinutes();
					day11 = new Date().getSeconds();
				}

			} else {
				year11 = new Date().getHours();
				month11 = new Date().getMinutes();
				day11 = new Date().getSeconds();
			}
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter60 = new NumericWheelAdapter(
					0, 23, "%02d");
			years.setAdapter(numericWheelAdapter60);
			years.setLabel(":");
			years.setVisibleItems(5);
			years.setCurrentItem(year11);
			years.setCyclic(true);

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter61 = new NumericWheelAdapter(
					0, 59, "%02d");
			months.setAdapter(numericWheelAdapter61);
			months.setLabel(":");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month11);

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter62 = new NumericWheelAdapter(
					0, 59, "%02d");
			days.setAdapter(numericWheelAdapter62);
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(day11);

			break;

		// Three-wheel time with 时, 分 and 秒 suffixes.
		case 12:// HH时mm分ss秒
			int year12 = 0;
			int month12 = 0;
			int day12 = 0;
			if (!isEmpty) {
				try {
					// "14时05分09秒" becomes "14:05:09" before it is split.
					date = date.replace("时", ":");
					date = date.replace("分", ":");
					date = date.replace("秒", "");
					String[] args = date.split(":");
					year12 = Integer.parseInt(args[0]);
					month12 = Integer.parseInt(args[1]);
					day12 = Integer.parseInt(args[2]);
				} catch (Exception e) {
					e.printStackTrace();
					year12 = new Date().getHours();
					month12 = new Date().getMinutes();
					day12 = new Date().getSeconds();
				}

			} else {
				year12 = new Date().getHours();
				month12 = new Date().getMinutes();
				day12 = new Date().getSeconds();
			}
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter70 = new NumericWheelAdapter(
					0, 23, "%02d");
			years.setAdapter(numericWheelAdapter70);
			years.setLabel("时");
			years.setVisibleItems(5);
			years.setCurrentItem(year12);
			years.setCyclic(true);

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter71 = new NumericWheelAdapter(
					0, 59, "%02d");
			months.setAdapter(numericWheelAdapter71);
			months.setLabel("分");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month12);

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter72 = new NumericWheelAdapter(
					0, 59, "%02d");
			days.setAdapter(numericWheelAdapter72);
			days.setLabel("秒");
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(day12);

			break;

		// Four wheels: month, day, hour and minute, reusing years, months, days and hours in that
		// order.
		case 13:// M-d HH:mm
			int year13 = 0;
			int month13 = 0;
			int day13 = 0;
			int hour13 = 0;
			if (!isEmpty) {
				try {
					// Both "-" and the space become ":", so "3-5 08:07" turns into "3:5:08:07",
					// giving month index 2, day index 4, hour 8 and minute 7.
					date = date.replace("-", ":");
					date = date.replace(" ", ":");
					String[] args = date.split(":");
					year13 = Integer.parseInt(args[0]) - 1;
					month13 = Integer.parseInt(args[1]) - 1;
					day13 = Integer.parseInt(args[2]);
					hour13 = Integer.parseInt(args[3]);
				} catch (Exception e) {
					try {
						e.printStackTrace();
						year13 = new Date().getMonth();
						month13 = new Date().getDate() - 1;
						day13 = new Date().getHours();
						hour13 = new Date().getMinutes();
					} catch (Exception e2) {
						e2.printStackTrace();
						// This break leaves the whole switch, so the wheels are not built.
						break;
					}
				}

			} else {
				try {
					year13 = new Date().getMonth();
					month13 = new Date().getDate() - 1;
					day13 = new Date().getHours();
					hour13 = new Date().getMinutes();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

			}
			// Any exception while the wheels are being built is only printed; the code then
			// carries on to the buttons.
			try {
				setContentView(R.layout.four_wheel_layout);

				// years
				years = (WheelView) findViewById(R.id.year);
				NumericWheelAdapter numericWheelAdapter80 = new NumericWheelAdapter(
						1, 12);
				years.setAdapter(numericWheelAdapter80);
				years.setLabel("-");
				years.setVisibleItems(5);
				years.setCyclic(true);
				years.setCurrentItem(year13);
				years.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						int month = months.getCurrentItem();
						// As in types 1 to 3, the day count uses the current year and the month
						// read from the month wheel's label.
						int days_num = getDays(new Date().getYear() + 1900,
								Integer.parseInt(years.getCurrentLabel()));
						months.setAdapter(new NumericWheelAdapter(1, days_num));
						months.setCurrentItem(month > days_num ? 0 : month);
					}
				});

				// months
				months = (WheelView) findViewById(R.id.month);
				NumericWheelAdapter numericWheelAdapter81 = new NumericWheelAdapter(
						1, getDays(new Date().getYear() + 1900, year13 + 1));
				months.setAdapter(numericWheelAdapter81);
				months.setLabel(" ");
				months.setCyclic(true);
				months.setVisibleItems(5);
				months.setCurrentItem(month13);

				// days
				days = (WheelView) findViewById(R.id.day);
				NumericWheelAdapter numericWheelAdapter82 = new NumericWheelAdapter(
						0, 23, "%02d");
				days.setAdapter(numericWheelAdapter82);
				days.setCyclic(true);
				days.setLabel(":");
				days.setVisibleItems(5);
				days.setCurrentItem(day13);

				// hours
				hours = (WheelView) findViewById(R.id.hour);
				NumericWheelAdapter numericWheelAdapter83 = new NumericWheelAdapter(
						0, 59, "%02d");
				hours.setAdapter(numericWheelAdapter83);
				hours.setCyclic(true);
				hours.setVisibleItems(5);
				hours.setCurrentItem(hour13);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// Five wheels: year, month, day, hour and minute. The layout is set before parsing here,
		// which does not change the order of the wheel setup.
		case 14:// yyyy-M-d HH:mm
			setContentView(R.layout.five_wheel_layout);
			int year14 = 0;
			int month14 = 0;
			int day14 = 0;
			int hour14 = 0;
			int min14 = 0;
			if (!isEmpty) {
				try {
					// Parsing is done with SimpleDateFormat instead of splitting. Its numeric
					// fields also accept single digits, so a value such as "2024-3-5 8:07"
					// matches.
					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Date nowDate1 = sdf1.parse(date);
					// The year becomes a 1970-based index; the month from Date.getMonth is already
					// zero-based.
					year14 = nowDate1.getYear() - 70;
					month14 = nowDate1.getMonth();
					// The day is kept 1-based here and lowered by one only when the day wheel is
					// selected.
					day14 = nowDate1.getDate();
					hour14 = nowDate1.getHours();
					min14 = nowDate1.getMinutes();
				} catch (Exception e) {
					e.printStackTrace();
					year14 = new Date().getYear() - 70;
					month14 = new Date().getMonth();
					day14 = new Date().getDate();
					hour14 = new Date().getHours();
					min14 = new Date().getMinutes();
				}

			} else {
				year14 = new Date().getYear() - 70;
				month14 = new Date().getMonth();
				day14 = new Date().getDate();
				hour14 = new Date().getHours();
				min14 = new Date().getMinutes();
			}

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter);
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(year14);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter91 = new NumericWheelAdapter(
					1, 12);
			months.setAdapter(numericWheelAdapter91);
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month14);
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter92 = new NumericWheelAdapter(
					1, getDays(year14 + 1970, month14 + 1));
			days.setAdapter(numericWheelAdapter92);
			days.setCyclic(true);
			days.setVisibleItems(5);
			// Takes off the one that was left on day14 above.
			days.setCurrentItem(day14 - 1);

			// hours
			hours = (WheelView) findViewById(R.id.hour);
			NumericWheelAdapter numericWheelAdapter93 = new NumericWheelAdapter(
					0, 23, "%02d");
			hours.setAdapter(numericWheelAdapter93);
			hours.setLabel(":");
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(hour14);

			// mins
			mins = (WheelView) findViewById(R.id.min);
			NumericWheelAdapter numericWheelAdapter94 = new NumericWheelAdapter(
					0, 59, "%02d");
			mins.setAdapter(numericWheelAdapter94);
			mins.setLabel("");
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(min14);

			break;

		// Six wheels from year down to seconds. nowDate15 starts as the current time and is
		// replaced only when the value parses, so a parse failure leaves the wheels at now.
		case 15:// yyyy-MM-dd HH:mm:ss

			setContentView(R.layout.six_wheel_layout);
			Date nowDate15 = new Date();
			if (!isEmpty) {
				try {
					SimpleDateFormat sdf15 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The value must match yyyy-MM-dd HH:mm:ss; on a parse error nowDate15 keeps
					// the current time.
					nowDate15 = sdf15.parse(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter15 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter15);
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			// getYear counts from 1900, so minus 70 gives the index on the 1970..2030 wheel.
			years.setCurrentItem(nowDate15.getYear() - 70);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month, "%02d"));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter151 = new NumericWheelAdapter(
					1, 12, "%02d");
			months.setAdapter(numericWheelAdapter151);
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(nowDate15.getMonth());
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num, "%02d"));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter152 = new NumericWheelAdapter(
					1, getDays(nowDate15.getYear() + 1900,
							nowDate15.getMonth() + 1), "%02d");
			days.setAdapter(numericWheelAdapter152);
			days.setCyclic(true);
			days.setVisibleItems(5);
			// getDate is 1-based while the day wheel's index starts at 0.
			days.setCurrentItem(nowDate15.getDate() - 1);

			// hours
			hours = (WheelView) findViewById(R.id.hour);
			NumericWheelAdapter numericWheelAdapter13 = new NumericWheelAdapter(
					0, 23, "%02d");
			hours.setAdapter(numericWheelAdapter13);
			hours.setLabel(":");
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(nowDate15.getHours());

			// mins
			mins = (WheelView) findViewById(R.id.min);
			NumericWheelAdapter numericWheelAdapter14 = new NumericWheelAdapter(
					0, 59, "%02d");
			mins.setAdapter(numericWheelAdapter14);
			mins.setLabel(":");
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(nowDate15.getMinutes());

			// seconds
			seconds = (WheelView) findViewById(R.id.second);
			NumericWheelAdapter numericWheelAdapter111 = new NumericWheelAdapter(
					0, 59, "%02d");
			seconds.setAdapter(numericWheelAdapter111);
			seconds.setCyclic(true);
			seconds.setVisibleItems(5);
			seconds.setCurrentItem(nowDate15.getSeconds());

			break;

		// Six wheels with no labels, formatted without padding except for hours, minutes and
		// seconds. The Chinese unit characters are turned back into separators before parsing.
		case 16:// yyyy年M月d日  H时m分s秒
			setContentView(R.layout.six_wheel_layout);
			Date nowDate16 = new Date();
			if (!isEmpty) {
				try {
					// 年 and 月 become "-", 日 becomes a space, 时 and 分 become ":" and 秒 is dropped,
					// which gives a string shaped like yyyy-M-d HH:mm:ss for the parser.
					date = date.replace("年", "-");
					date = date.replace("月", "-");
					date = date.replace("日", " ");
					date = date.replace("时", ":");
					date = date.replace("分", ":");
					date = date.replace("秒", "");
					SimpleDateFormat sdf16 = new SimpleDateFormat(
							"yyyy-M-d HH:mm:ss");
					// On failure the picker keeps nowDate16 as the current time.
					nowDate16 = sdf16.parse(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter16 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter16);
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(nowDate16.getYear() - 70);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter112 = new NumericWheelAdapter(
					1, 12);
			months.setAdapter(numericWheelAdapter112);
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(nowDate16.getMonth());
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter122 = new NumericWheelAdapter(
					1, getDays(nowDate16.getYear() + 1900,
							nowDate16.getMonth() + 1));
			days.setAdapter(numericWheelAdapter122);
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(nowDate16.getDate() - 1);

			// hours
			hours = (WheelView) findViewById(R.id.hour);
			NumericWheelAdapter numericWheelAdapter132 = new NumericWheelAdapter(
					0, 23, "%02d");
			hours.setAdapter(numericWheelAdapter132);
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(nowDate16.getHours());

			// mins
			mins = (WheelView) findViewById(R.id.min);
			NumericWheelAdapter numericWheelAdapter142 = new NumericWheelAdapter(
					0, 59, "%02d");
			mins.setAdapter(numericWheelAdapter142);
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(nowDate16.getMinutes());

			// seconds
			seconds = (WheelView) findViewById(R.id.second);
			NumericWheelAdapter numericWheelAdapter1112 = new NumericWheelAdapter(
					0, 59, "%02d");
			seconds.setAdapter(numericWheelAdapter1112);
			seconds.setCyclic(true);
			seconds.setVisibleItems(5);
			seconds.setCurrentItem(nowDate16.getSeconds());

			break;

		// Same parsing as type 16, but the date wheels are zero-padded and the year, month, hour
		// and minute wheels carry separator labels.
		case 17:// yyyy年MM月dd日 HH时mm分ss秒
			setContentView(R.layout.six_wheel_layout);
			Date nowDate17 = new Date();
			if (!isEmpty) {
				try {
					date = date.replace("年", "-");
					date = date.replace("月", "-");
					date = date.replace("日", " ");
					date = date.replace("时", ":");
					date = date.replace("分", ":");
					date = date.replace("秒", "");
					SimpleDateFormat sdf17 = new SimpleDateFormat(
							"yyyy-M-d HH:mm:ss");
					nowDate17 = sdf17.parse(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter17 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter17);
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(nowDate17.getYear() - 70);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month, "%02d"));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter113 = new NumericWheelAdapter(
					1, 12, "%02d");
			months.setAdapter(numericWheelAdapter113);
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(nowDate17.getMonth());
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num, "%02d"));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter123 = new NumericWheelAdapter(
					1, getDays(nowDate17.getYear() + 1900,
							nowDate17.getMonth() + 1), "%02d");
			days.setAdapter(numericWheelAdapter123);
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(nowDate17.getDate() - 1);

			// hours
			hours = (WheelView) findViewById(R.id.hour);
			NumericWheelAdapter numericWheelAdapter133 = new NumericWheelAdapter(
					0, 23, "%02d");
			hours.setAdapter(numericWheelAdapter133);
			hours.setLabel(":");
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(nowDate17.getHours());

			// mins
			mins = (WheelView) findViewById(R.id.min);
			NumericWheelAdapter numericWheelAdapter143 = new NumericWheelAdapter(
					0, 59, "%02d");
			mins.setAdapter(numericWheelAdapter143);
			mins.setLabel(":");
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(nowDate17.getMinutes());

			// seconds
			seconds = (WheelView) findViewById(R.id.second);
			NumericWheelAdapter numericWheelAdapter1113 = new NumericWheelAdapter(
					0, 59, "%02d");
			seconds.setAdapter(numericWheelAdapter1113);
			seconds.setCyclic(true);
			seconds.setVisibleItems(5);
			seconds.setCurrentItem(nowDate17.getSeconds());

			break;

		// Handled the same way as type 6, with unpadded month and day adapters.
		case 18:// %Y年%m月%d日

			int year18 = 0;
			int month18 = 0;
			int day18 = 0;
			if (!isEmpty) {
				try {
					// "2024年3月5日" becomes "2024-3-5" and gives indices 54, 2 and 4.
					date = date.replace("年", "-");
					date = date.replace("月", "-");
					date = date.replace("日", "");
					String[] args = date.split("-");
					year18 = Integer.parseInt(args[0]) - 1970;
					month18 = Integer.parseInt(args[1]) - 1;
					day18 = Integer.parseInt(args[2]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					year18 = new Date().getYear() - 70;
					month18 = new Date().getMonth();
					day18 = new Date().getDate() - 1;
				}

			} else {
				year18 = new Date().getYear() - 70;
				month18 = new Date().getMonth();
				day18 = new Date().getDate() - 1;
			}
			setContentView(R.layout.three_wheel_layout);

			// years
			years = (WheelView) findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter500 = new NumericWheelAdapter(
					1970, 2030);
			years.setAdapter(numericWheelAdapter500);
			years.setLabel("年");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(year18);
			years.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int month = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, month));
					days.setCurrentItem(day > month ? 0 : day);
				}
			});

			// months
			months = (WheelView) findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter501 = new NumericWheelAdapter(
					1, 12);
			months.setAdapter(numericWheelAdapter501);
			months.setLabel("月");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(month18);
			months.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int day = days.getCurrentItem();
					int day_num = getDays(Integer.parseInt(years
							.getCurrentLabel()), Integer
							.parseInt(months.getCurrentLabel()));
					days.setAdapter(new NumericWheelAdapter(1, day_num));
					days.setCurrentItem(day > day_num ? 0 : day);
				}
			});

			// days
			days = (WheelView) findViewById(R.id.day);
			NumericWheelAdapter numericWheelAdapter502 = new NumericWheelAdapter(
					1, getDays(year18 + 1970, month18 + 1));
			days.setAdapter(numericWheelAdapter502);
			days.setVisibleItems(5);
			days.setCurrentItem(day18);
			days.setLabel("日");
			days.setCyclic(true);
			break;

		}

		// Reached for every type, so each case must leave these two buttons in its layout.
		Button okBt = (Button) findViewById(R.id.ok_bt);
		okBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String value = "";
				// Reads the same type as onCreate and joins the selected labels with the
				// separators of that format, so the reply has the shape of the incoming value, for
				// example "2024-03-05" for type 8.
				switch (type) {
				case 0:// yyyy-MM
					value += years.getCurrentLabel() + "-"
							+ months.getCurrentLabel();
					break;
				case 1:// MM月dd日
					value += years.getCurrentLabel() + "月"
							+ months.getCurrentLabel() + "日";
					break;
				case 2:// M月d日
					value += years.getCurrentLabel() + "月"
							+ months.getCurrentLabel() + "日";
					break;
				case 3:// M-d
					value += years.getCurrentLabel() + "-"
							+ months.getCurrentLabel();
					break;
				case 4:// HH:mm
					value += years.getCurrentLabel() + ":"
							+ months.getCurrentLabel();
					break;
				case 5:// HH时mm分
					value += years.getCurrentLabel() + "时"
							+ months.getCurrentLabel() + "分";
					break;
				case 6:// yyyy年MM月dd日

					value += years.getCurrentLabel() + "年"
							+ months.getCurrentLabel() + "月"
							+ days.getCurrentLabel() + "日";
					break;
				case 7:// yyyy年M月d日
					value += years.getCurrentLabel() + "年"
							+ months.getCurrentLabel() + "月"
							+ days.getCurrentLabel() + "日";
					break;
				case 8:// yyyy-MM-dd
					value += years.getCurrentLabel() + "-"
							+ months.getCurrentLabel() + "-"
							+ days.getCurrentLabel();
					break;
				case 9:// yyyy-M-d
					value += years.getCurrentLabel() + "-"
							+ months.getCurrentLabel() + "-"
							+ days.getCurrentLabel();
					break;
				case 10:// HH:mm:ss
					value += years.getCurrentLabel() + ":"
							+ months.getCurrentLabel() + ":"
							+ days.getCurrentLabel();
					break;
				case 11:// hh:mm:ss
					value += years.getCurrentLabel() + ":"
							+ months.getCurrentLabel() + ":"
							+ days.getCurrentLabel();
					break;
				case 12:// HH时mm分ss秒
					value += years.getCurrentLabel() + "时"
							+ months.getCurrentLabel() + "分"
							+ days.getCurrentLabel() + "秒";
					break;
				case 13:// M-d HH:mm
					// The wheel roles here are month, day, hour and minute, giving a value such as
					// "3-5 08:07".
					value += years.getCurrentLabel() + "-"
							+ months.getCurrentLabel() + " "
							+ days.getCurrentLabel() + ":"
							+ hours.getCurrentLabel();
					break;
				case 14:// yyyy-M-d HH:mm
					// The month and day come out unpadded while the hour and minute are padded,
					// for example "2024-3-5 08:07".
					value += years.getCurrentLabel() + "-"
							+ months.getCurrentLabel() + "-"
							+ days.getCurrentLabel() + " "
							+ hours.getCurrentLabel() + ":"
							+ mins.getCurrentLabel();
					break;
				case 15:// yyyy-MM-dd HH:mm:ss
					value += years.getCurrentLabel() + "-"
							+ months.getCurrentLabel() + "-"
							+ days.getCurrentLabel() + " "
							+ hours.getCurrentLabel() + ":"
							+ mins.getCurrentLabel() + ":"
							+ seconds.getCurrentLabel();
					break;
				case 16:// yyyy年M月d日  H时m分s秒
					value += years.getCurrentLabel() + "年"
							+ months.getCurrentLabel() + "月"
							+ days.getCurrentLabel() + "日 "
							+ hours.getCurrentLabel() + "时"
							+ mins.getCurrentLabel() + "分"
							+ seconds.getCurrentLabel() + "秒";
					break;
				case 17:// yyyy年MM月dd日 HH时mm分ss秒
					value += years.getCurrentLabel() + "年"
							+ months.getCurrentLabel() + "月"
							+ days.getCurrentLabel() + "日 "
							+ hours.getCurrentLabel() + "时"
							+ mins.getCurrentLabel() + "分"
							+ seconds.getCurrentLabel() + "秒";
					break;
				case 18:// %Y年%m月%d日
					value += years.getCurrentLabel() + "年"
							+ months.getCurrentLabel() + "月"
							+ days.getCurrentLabel() + "日";
					break;

				}
				// The chosen text goes back under SHOW_VALUE with the caller's code; finishing
				// then delivers it to the caller's onActivityResult.
				Intent it = new Intent();
				it.putExtra("SHOW_VALUE", value);
				DatePickerActivity.this.setResult(resultCode, it);
				DatePickerActivity.this.finish();
			}
		});

		// Cancel still calls setResult with the caller's code, but with an empty SHOW_VALUE, so
		// the caller can treat an empty string as "no choice".
		Button cancle = (Button) findViewById(R.id.cancel_bt);
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent it = new Intent();
				it.putExtra("SHOW_VALUE", "");
				DatePickerActivity.this.setResult(resultCode, it);
				DatePickerActivity.this.finish();
			}
		});

	}

	/**
	 * Back closes the picker without calling setResult, so the caller gets the platform's
	 * cancelled result with no data. This differs from the cancel button, which sends an empty
	 * SHOW_VALUE.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			this.finish();
			return true;
		}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps a type to the number of wheels its layout uses, from 2 to 6; any type not listed, such
	 * as 18, gives 0.
	 */
	int getWheelNumber(int type) {
		int result = 0;
		switch (type) {
		case 0:// yyyy-MM
		case 1:// MM月dd日
		case 2:// M月d日
		case 3:// M-d
		case 4:// HH:mm
		case 5:// HH时mm分
			result = 2;
			break;
		case 6:// yyyy年MM月dd日
		case 7:// yyyy年M月d日
		case 8:// yyyy-MM-dd
		case 9:// yyyy-M-d
		case 10:// HH:mm:ss
		case 11:// hh:mm:ss
		case 12:// HH时mm分ss秒
			result = 3;
			break;
		case 13:// M-d HH:mm
			result = 4;
			break;
		case 14:// yyyy-M-d HH:mm
			result = 5;
			break;
		case 15:// yyyy-MM-dd HH:mm:ss
		case 16:// yyyy年M月d日  H时m分s秒
		case 17:// yyyy年MM月dd日 HH时mm分ss秒
			result = 6;
			break;
		}
		return result;
	}

	/**
	 * Looks the format up by exact string match in a fixed table, and the index found becomes the
	 * type. No match, including null, leaves 0.
	 */
	int getFormatType(String format) {
		int result = 0;
		// The array order defines the type numbers used by both switches in onCreate, so an entry
		// must only be appended at the end, never inserted or reordered.
		String[] formatStrings = { "yyyy-MM",// 0
				"MM月dd日",// 1
				"M月d日",// 2
				"M-d",// 3
				"HH:mm",// 4
				"HH时mm分",// 5
				"yyyy年MM月dd日",// 6
				"yyyy年M月d日",// 7
				"yyyy-MM-dd",// 8
				"yyyy-M-d",// 9
				"HH:mm:ss",// 10
				"hh:mm:ss",// 11
				"HH时mm分ss秒",// 12
				"M-d HH:mm",// 13
				"yyyy-M-d HH:mm",// 14
				"yyyy-MM-dd HH:mm:ss",// 15
				"yyyy年M月d日  H时m分s秒",// 16
				"yyyy年MM月dd日 HH时mm分ss秒",// 17
				"%Y年%m月%d日",// 18
		};
		// The first exact match wins, and comparison is case-sensitive, so "HH:mm:ss" is 10 while
		// "hh:mm:ss" is 11.
		for (int i = 0; i < formatStrings.length; i++) {
			if (formatStrings[i].equals(format)) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Gregorian leap rule: century years must divide by 400, other years by 4. 1900 gives false,
	 * 2000 true and 2024 true.
	 */
	boolean isLeap(int year) {
		return (year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0);
	}

	// 根据年月求天数
	int getDays(int year, int month) {
		// Returns the length of a month given as 1..12, using isLeap for February; any other month
		// number gives 0. For example getDays(2023, 2) is 28 and getDays(2024, 4) is 30.
		int days = 0;
		int FebDay = 28;
		if (isLeap(year))
			FebDay = 29;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			days = FebDay;
		}
		return days;
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmptyString(String param) {
		// True for null or for a zero-length string; a string of spaces counts as non-empty.
		return param == null || param.length() < 1;
	}
}
