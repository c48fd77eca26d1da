/*
 * Shows a full-screen picker of two to six numeric wheels for a date, a time or both, and returns
 * the picked value as a string in the format the caller asked for. A caller starts it through
 * action, which puts the current value, the format and a result code into the Intent. onCreate
 * maps the format to a type number and parses the current value into zero-based wheel indexes,
 * falling back to the present moment when the value is empty or does not parse. It then inflates
 * the layout for that many wheels and makes the day wheel follow the chosen month. The wheel
 * fields are used by position, not by meaning, so years holds whatever the first wheel shows, and
 * the OK handler reads the wheels back in the same order under the same type.
 */
package com.zennonix.view;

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

/*
 * DatePicker showType
 * 0 : yyyy-MM
 * 1 : MM月dd日
 * 2 : M月d日
 * 3 : M-d
 * 4 : HH:mm
 * 5 : HH时mm分
 * 6 : yyyy年MM月dd日
 * 7 : yyyy年M月d日
 * 8 : yyyy-MM-dd
 * 9 : yyyy-M-d
 * 10 : HH:mm:ss
 * 11: hh:mm:ss
 * 12: HH时mm分ss秒
 * 13: M-d HH:mm
 * 14: yyyy-M-d HH:mm
 * 15: yyyy-MM-dd HH:mm:ss
 * 16: yyyy年M月d日  H时m分s秒
 * 17: yyyy年MM月dd日 HH时mm分ss秒
 * 18：%Y年%m月%d日
 */
public class DatePickerActivity extends Activity {


	/**
	 * Request code used when the caller is an Activity, so its onActivityResult can tell this
	 * picker's reply apart; the reply's result code is the caller-supplied resultCode instead.
	 */
	public static final int REQUESTCODE = 909;

	/**
	 * Caller-chosen code read from the launching Intent and passed to setResult by both buttons,
	 * so the caller receives it as the result code.
	 */
	public int resultCode;


	/**
	 * Wheels in on-screen order. A field's name does not fix its unit: for type 4, years holds
	 * hours and months holds minutes. Each type fills only as many fields as its layout has
	 * wheels, and the fields it does not use stay null.
	 */
	WheelView years;
	WheelView months;
	WheelView days;
	WheelView hours;
	WheelView mins;
	WheelView seconds;

	/**
	 * Index into the format table, set by getFormatType; the initial 4 is overwritten in onCreate
	 * before any wheel is built, and the OK listener reads it later to pick the output pattern.
	 */
	int type = 4;
	String value = "";
	String format = "";

	/**
	 * Starts the picker with the value currently shown and its format. Both strings are trimmed
	 * before they go into the Intent, so neither may be null. Only an Activity context gets the
	 * chosen value back, through onActivityResult with REQUESTCODE; any other context starts the
	 * picker with no way to receive the reply.
	 */
	public static final void action (Context activity, String showValue, String format, int resultCode){
		Intent intent= new Intent(activity,DatePickerActivity.class);
		intent.putExtra("DATE_VALUE", showValue.trim());
		intent.putExtra("DATE_FORMAT", format.trim());
		intent.putExtra("resultCode", resultCode);
		if (activity instanceof Activity) {
			((Activity) activity).startActivityForResult(intent, REQUESTCODE);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * Builds the wheels for the requested type, then wires the two buttons. Each case follows the
	 * same path: parse showValue into indexes, fall back to the present moment if the value is
	 * empty or any step throws, inflate the layout with the matching number of wheels, then set
	 * each wheel's range, label, visible rows, cyclic flag and starting index.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);

		// FEATURE_NO_TITLE has to be requested before any setContentView call, or Android rejects
		// the request, so this step stays ahead of the switch.
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);

		Intent intent =this.getIntent();
		Bundle bundle= intent.getExtras();
		String showValue=bundle.getString("DATE_VALUE");
		String format=bundle.getString("DATE_FORMAT");
		resultCode = bundle.getInt("resultCode");
		// A format that is not found in the table maps to type 0, so an unknown format is shown as
		// a year-month picker.
		type = getFormatType(format);
		// A null or empty showValue leaves nothing to parse; every case then starts from today's
		// date and the current clock time.
		boolean isNewDate=isEmptyString(showValue);


		switch(type){
		case 0 : {

			// The year index is the offset from 1970, the first value of the year adapter.
			// Example: "2024-05" splits into 2024 and 5, giving index 54, which the adapter shows
			// as 2024. The month stays one-based here and is lowered by one when it is set.
			int currentYear=0;
			int currentMonth=0;
			if(!isNewDate){
				try {
					String[] dateArray=showValue.split("-");
					currentYear=Integer.parseInt(dateArray[0])-1970;
					currentMonth=Integer.parseInt(dateArray[1]);
				} catch (Exception e) {
					e.printStackTrace();
					// Date.getYear counts from 1900, so subtracting 70 gives the same 1970-based
					// index, 124 - 70 = 54 for 2024. getMonth is zero-based, hence the + 1 to
					// match the one-based parsed month.
					currentYear=new Date().getYear()-70;
					currentMonth=new Date().getMonth()+1;
				}
			}else{ 
				currentYear=new Date().getYear()-70;
				currentMonth=new Date().getMonth()+1;
			}
			// two_wheel_layout supplies the year and month views that types 0 to 5 fill.
			setContentView(R.layout.two_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			// Years run from 1970 to 2030, so index 0 is 1970 and index 60 is 2030.
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("-");
			years.setVisibleItems(3);
			years.setCyclic(true);
			years.setCurrentItem(currentYear);

			months=(WheelView)findViewById(R.id.month);
			// "%02d" pads month labels to two digits, so the OK handler returns "2024-05" rather
			// than "2024-5".
			months.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
			months.setLabel("");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(currentMonth-1);

			break;
		}
		case 1 : {

			// Month and day are kept as zero-based indexes. Example: "05月06日" becomes "05-06",
			// which gives month index 4 and day index 5.
			int currentMonth=0;
			int currentDay=0;
			if(!isNewDate){
				try {
					showValue = showValue.replace("月", "-");
					showValue = showValue.replace("日", "");
					String[] dateArray=showValue.split("-");
					currentMonth = Integer.parseInt(dateArray[0]) - 1;
					currentDay = Integer.parseInt(dateArray[1]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					currentMonth = new Date().getMonth();
					// getMonth is already zero-based, but getDate is one-based, so only the day
					// needs - 1.
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.two_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			// For this type the years wheel carries the month, 1 to 12, and the months wheel
			// carries the day.
			years.setAdapter(new NumericWheelAdapter(1,12));
			years.setLabel("月");
			years.setVisibleItems(3);
			years.setCurrentItem(currentMonth);

			// Rebuilds the day wheel when the month changes, using that month's day count in the
			// current calendar year, because this format has no year. The old day index is kept
			// unless it is greater than the new count, in which case it resets to the first day:
			// index 30 moving to a 28-day February gives 30 > 28, so index 0. The listener is
			// added after setCurrentItem, so the initial selection cannot run it.
			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix=months.getCurrentItem();
					// getDays takes a full year, so getYear's 1900-based value is shifted back by
					// adding 1900.
					int dayCount=getDays(new Date().getYear()+1900, Integer.parseInt(years.getCurrentLabel()));
					months.setAdapter(new NumericWheelAdapter(1,dayCount,"%02d"));
					months.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			// The starting day count uses the starting month and the present year, the same inputs
			// the listener uses on later changes.
			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(
					1,
					getDays(
							new Date().getYear() + 1900,
							currentMonth + 1
					),
					"%02d"
			)
			);
			months.setLabel("日");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(currentDay);
			break;
		}
		// Same as type 1 except that neither wheel pads its labels, so the result reads like
		// "5月6日", and the month wheel here also scrolls cyclically.
		case 2 : {

			int currentMonth=0;
			int currentDay=0;

			if(!isNewDate) {
				try {
					showValue = showValue.replace("月", "-");
					showValue = showValue.replace("日", "");
					String[] dateArray=showValue.split("-");
					currentMonth = Integer.parseInt(dateArray[0]) - 1;
					currentDay = Integer.parseInt(dateArray[1]) - 1;
				}catch (Exception e) {
					e.printStackTrace();
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.two_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1,12));
			years.setLabel("月");
			years.setVisibleItems(3);
			years.setCurrentItem(currentMonth);
			years.setCyclic(true);

			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix=months.getCurrentItem();
					int dayCount=getDays(new Date().getYear()+1900, Integer.parseInt(years.getCurrentLabel()));
					months.setAdapter(new NumericWheelAdapter(1,dayCount));
					months.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(
					1,
					getDays(
							new Date().getYear() + 1900,
							currentMonth + 1
					)
			)
			);
			months.setLabel("日");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(currentDay);

			break;
		}
		// Month and day joined by a dash: "5-6" gives indexes 4 and 5. The day wheel follows the
		// month as in types 1 and 2.
		case 3 : {
			int currentMonth=0;
			int currentDay=0;

			if(!isNewDate) {
				try {
					String[] dateArray=showValue.split("-");
					currentMonth = Integer.parseInt(dateArray[0]) - 1;
					currentDay = Integer.parseInt(dateArray[1]) - 1;
				}catch (Exception e) {
					e.printStackTrace();
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.two_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1,12));
			years.setLabel("-");
			years.setVisibleItems(3);
			years.setCurrentItem(currentMonth);
			years.setCyclic(true);

			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {


					int ix=months.getCurrentItem();
					int m1=Integer.parseInt(years.getCurrentLabel());
					int dayCount=getDays(new Date().getYear()+1900, m1);
					months.setAdapter(new NumericWheelAdapter(1,dayCount));
					months.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(
					1,
					getDays(
							new Date().getYear() + 1900,
							1 + currentMonth
					)
			)
			);
			months.setLabel("");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(currentDay);
			break;
		}
		// Hour and minute are used directly as indexes because both adapters start at 0, so
		// "07:08" selects items 7 and 8.
		case 4 : {
			int currentHour=0;
			int currentMinute=0;

			if(!isNewDate) {
				try {
					String[] dateArray=showValue.split(":");
					currentHour = Integer.parseInt(dateArray[0]);
					currentMinute = Integer.parseInt(dateArray[1]);
				}catch (Exception e) {
					e.printStackTrace();
					// Any parse failure lands here and shows the current time instead, for example
					// a value with no colon, which has no second element.
					currentHour = new Date().getHours();
					currentMinute = new Date().getMinutes();
				}
			}else {
				currentHour = new Date().getHours();
				currentMinute = new Date().getMinutes();
			}

			setContentView(R.layout.two_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			years.setLabel(":");
			years.setVisibleItems(3);
			years.setCurrentItem(currentHour);
			years.setCyclic(true);

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			months.setLabel("");
			months.setCyclic(true);
			months.setVisibleItems(3);
			months.setCurrentItem(currentMinute);
			break;
		}

		// "07时08分" is rewritten to "07-08" before splitting. After that it is handled like type 4,
		// but with unit labels and five visible rows.
		case 5 : {

			int currentHour=0;
			int currentMinute=0;

			if(!isNewDate) {
				try {
					showValue = showValue.replace("时", "-");
					showValue = showValue.replace("分", "");
					String[] dateArray=showValue.split("-");
					currentHour = Integer.parseInt(dateArray[0]);
					currentMinute = Integer.parseInt(dateArray[1]);
				}catch (Exception e) {
					e.printStackTrace();
					currentHour = new Date().getHours();
					currentMinute = new Date().getMinutes();
				}
			}else {
				currentHour = new Date().getHours();
				currentMinute = new Date().getMinutes();
			}

			setContentView(R.layout.two_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			years.setLabel("时");
			years.setVisibleItems(5);
			years.setCurrentItem(currentHour);
			years.setCyclic(true);

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			months.setLabel("分");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMinute);
			break;
		}

		// Full date on three wheels. "2024年05月06日" is rewritten to "2024-05-06", which gives year
		// index 54, month index 4 and day index 5.
		case 6 : {

			int currentYear=0;
			int currentMonth=0;
			int currentDay=0;
			if(!isNewDate) {
				try {
					showValue = showValue.replace("年", "-");
					showValue = showValue.replace("月", "-");
					showValue = showValue.replace("日", "");
					String[] dateArray=showValue.split("-");
					currentYear = Integer.parseInt(dateArray[0]) - 1970;
					currentMonth = Integer.parseInt(dateArray[1]) - 1;
					currentDay = Integer.parseInt(dateArray[2]) - 1;
				}catch (Exception e) {
					e.printStackTrace();
					currentYear = new Date().getYear() - 70;
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentYear = new Date().getYear() - 70;
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.three_wheel_layout);
			years = (WheelView) findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("年");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(currentYear);

			// The year and month listeners both recompute the day count from the two current
			// labels, so February follows leap years: with month 2, moving from 2023 to 2024 grows
			// the wheel from 28 to 29 days.
			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months = (WheelView) findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
			months.setLabel("月");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMonth);

			// This listener is needed as well as the year listener because a month change alone
			// alters the day count, for example March to April goes from 31 to 30.
			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			// The days wheel is looked up last, but both listeners read the field only when a
			// wheel changes, which happens after onCreate has assigned it.
			days = (WheelView) findViewById(R.id.day);
			// The starting day count converts the indexes back: year index 54 + 1970 = 2024 and
			// month index 4 + 1 = 5, which gives 31 days.
			days.setAdapter(new NumericWheelAdapter(1,getDays(currentYear+1970,currentMonth+1),"%02d"));
			days.setVisibleItems(5);
			days.setCurrentItem(currentDay);
			days.setLabel("日");
			days.setCyclic(true);


			break;
		}

		// Same layout and parsing as type 6, but with unpadded month and day labels, so the result
		// reads like "2024年5月6日".
		case 7 : {

			int currentYear=0;
			int currentMonth=0;
			int currentDay=0;
			if(!isNewDate) {
				try {
					showValue = showValue.replace("年", "-");
					showValue = showValue.replace("月", "-");
					showValue = showValue.replace("日", "");
					String[] dateArray=showValue.split("-");
					currentYear = Integer.parseInt(dateArray[0]) - 1970;
					currentMonth = Integer.parseInt(dateArray[1]) - 1;
					currentDay = Integer.parseInt(dateArray[2]) - 1;
				} catch (Exception e) {
					e.printStackTrace();
					currentYear = new Date().getYear() - 70;
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentYear = new Date().getYear() - 70;
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.three_wheel_layout);
			years = (WheelView) findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("年");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(currentYear);

			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months = (WheelView) findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12));
			months.setLabel("月");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMonth);

			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			days = (WheelView) findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(1,getDays(currentYear+1970,currentMonth+1)));
			days.setVisibleItems(5);
			days.setCurrentItem(currentDay);
			days.setLabel("日");
			days.setCyclic(true);
			break;
		}

		// A dashed date such as "2024-05-06" is parsed by split, with padded month and day. The
		// day wheel has no label; the dashes on screen come from the year and month labels.
		case 8 : {

			int currentYear=0;
			int currentMonth=0;
			int currentDay=0;
			if(!isNewDate) {
				try {
					String[] dateArray=showValue.split("-");
					currentYear = Integer.parseInt(dateArray[0]) - 1970;
					currentMonth = Integer.parseInt(dateArray[1]) - 1;
					currentDay = Integer.parseInt(dateArray[2]) - 1;
				}catch (Exception e) {
					e.printStackTrace();
					currentYear = new Date().getYear() - 70;
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentYear = new Date().getYear() - 70;
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.three_wheel_layout);
			years = (WheelView) findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(currentYear);

			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months = (WheelView) findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMonth);

			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			days = (WheelView) findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(1,getDays(currentYear+1970,currentMonth+1),"%02d"));
			days.setVisibleItems(5);
			days.setCurrentItem(currentDay);
			days.setCyclic(true);


			break;
		}

		// Same as type 8 without padding, producing for example "2024-5-6".
		case 9 : {

			int currentYear=0;
			int currentMonth=0;
			int currentDay=0;
			if(!isNewDate) {
				try {
					String[] dateArray=showValue.split("-");
					currentYear = Integer.parseInt(dateArray[0]) - 1970;
					currentMonth = Integer.parseInt(dateArray[1]) - 1;
					currentDay = Integer.parseInt(dateArray[2]) - 1;
				}catch (Exception e) {
					e.printStackTrace();
					currentYear = new Date().getYear() - 70;
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentYear = new Date().getYear() - 70;
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.three_wheel_layout);
			years = (WheelView) findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(currentYear);

			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months = (WheelView) findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12));
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMonth);

			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			days = (WheelView) findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(1,getDays(currentYear+1970,currentMonth+1)));
			days.setVisibleItems(5);
			days.setCurrentItem(currentDay);
			days.setCyclic(true);
			break;
		}
		// Three time wheels that reuse the years, months and days fields for hour, minute and
		// second; "07:08:09" selects items 7, 8 and 9.
		case 10 : {
			int currentHour=0;
			int currentMinute=0;
			int currentSecond=0;
			if(!isNewDate) {
				try {
					String[] dateArray=showValue.split(":");
					currentHour = Integer.parseInt(dateArray[0]);
					currentMinute = Integer.parseInt(dateArray[1]);
					currentSecond = Integer.parseInt(dateArray[2]);
				}catch (Exception e) {
					e.printStackTrace();
					currentHour = new Date().getHours();
					currentMinute = new Date().getMinutes();
					currentSecond = new Date().getSeconds();
				}
			}else {
				currentHour = new Date().getHours();
				currentMinute = new Date().getMinutes();
				currentSecond = new Date().getSeconds();
			}

			setContentView(R.layout.three_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			years.setLabel(":");
			years.setVisibleItems(5);
			years.setCurrentItem(currentHour);
			years.setCyclic(true);

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			months.setLabel(":");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMinute);

			days=(WheelView)findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(currentSecond);
			break;
		}
		// Handled the same way as type 10, including an hour wheel that runs from 0 to 23.
		case 11 : {
			int currentHour=0;
			int currentMinute=0;
			int currentSecond=0;
			if(!isNewDate) {
				try {
					String[] dateArray=showValue.split(":");
					currentHour = Integer.parseInt(dateArray[0]);
					currentMinute = Integer.parseInt(dateArray[1]);
					currentSecond = Integer.parseInt(dateArray[2]);
				}catch (Exception e) {
					e.printStackTrace();
					currentHour = new Date().getHours();
					currentMinute = new Date().getMinutes();
					currentSecond = new Date().getSeconds();
				}
			}else {
				currentHour = new Date().getHours();
				currentMinute = new Date().getMinutes();
				currentSecond = new Date().getSeconds();
			}

			setContentView(R.layout.three_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			years.setLabel(":");
			years.setVisibleItems(5);
			years.setCurrentItem(currentHour);
			years.setCyclic(true);

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			months.setLabel(":");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMinute);

			days=(WheelView)findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(currentSecond);

			break;
		}

		// The unit characters are turned into colons first, so "07时08分09秒" splits into 7, 8 and 9.
		case 12 : {
			int currentHour=0;
			int currentMinute=0;
			int currentSecond=0;
			if(!isNewDate) {
				try {
					showValue = showValue.replace("时", ":");
					showValue = showValue.replace("分", ":");
					showValue = showValue.replace("秒", "");
					String[] dateArray=showValue.split(":");
					currentHour = Integer.parseInt(dateArray[0]);
					currentMinute = Integer.parseInt(dateArray[1]);
					currentSecond = Integer.parseInt(dateArray[2]);
				}catch (Exception e) {
					e.printStackTrace();
					currentHour = new Date().getHours();
					currentMinute = new Date().getMinutes();
					currentSecond = new Date().getSeconds();
				}
			}else {
				currentHour = new Date().getHours();
				currentMinute = new Date().getMinutes();
				currentSecond = new Date().getSeconds();
			}

			setContentView(R.layout.three_wheel_layout);
			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			years.setLabel("时");
			years.setVisibleItems(5);
			years.setCurrentItem(currentHour);
			years.setCyclic(true);

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			months.setLabel("分");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMinute);

			days=(WheelView)findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			days.setLabel("秒");
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(currentSecond);

			break;
		}
		// Four wheels for month, day, hour and minute. Both separators become colons so that one
		// split is enough: "5-6 07:08" becomes "5:6:07:08", which gives month index 4, day index
		// 5, hour 7 and minute 8.
		case 13 : {

			int currentMothDay=0;
			int currentDate=0;
			int currentHour=0;
			int currentMinute=0;

			if(!isNewDate){
				try{
					showValue = showValue.replace("-", ":");
					showValue = showValue.replace(" ", ":");
					String[] dateArray=showValue.split(":");
					currentMothDay = Integer.parseInt(dateArray[0]) - 1;
					currentDate = Integer.parseInt(dateArray[1]) - 1;
					currentHour = Integer.parseInt(dateArray[2]);
					currentMinute = Integer.parseInt(dateArray[3]);
				}catch (Exception e){
					e.printStackTrace();
					currentMothDay = new Date().getMonth();
					currentDate = new Date().getDate() - 1;
					currentHour = new Date().getHours();
					currentMinute = new Date().getMinutes();
				}
			}else {
				currentMothDay = new Date().getMonth();
				currentDate = new Date().getDate() - 1;
				currentHour = new Date().getHours();
				currentMinute = new Date().getMinutes();
			}

			// Any exception while these wheels are built is printed and swallowed, so onCreate
			// still goes on to wire the buttons.
			try {
				setContentView(R.layout.four_wheel_layout);
				years=(WheelView)findViewById(R.id.year);
				//设置数字选择器中显示的内容
				years.setAdapter(new NumericWheelAdapter(1,12));
				//设置数字选择器上的单位分隔符
				years.setLabel("-");
				//设置数字选择器中可见项目的个数
				years.setVisibleItems(5);
				//设置数字选择器是否循环滚动
				years.setCyclic(true);
				//设置数字选择器中选中的项目。从0开始
				years.setCurrentItem(currentMothDay);

				// Same month-to-day rule as type 1, using the present calendar year.
				years.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {

						int ix=months.getCurrentItem();
						int dayCount=getDays(new Date().getYear()+1900, Integer.parseInt(years.getCurrentLabel()));
						months.setAdapter(new NumericWheelAdapter(1,dayCount));
						months.setCurrentItem(ix > dayCount ? 0 : ix);
					}
				});

				months=(WheelView)findViewById(R.id.month);
				months.setAdapter(new NumericWheelAdapter(1,getDays(new Date().getYear()+1900,currentMothDay+1)));
				// A single-space label separates the date wheels from the time wheels on screen,
				// as the result string does.
				months.setLabel(" ");
				months.setCyclic(true);
				months.setVisibleItems(5);
				months.setCurrentItem(currentDate);

				days=(WheelView)findViewById(R.id.day);
				days.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
				days.setCyclic(true);
				days.setLabel(":");
				days.setVisibleItems(5);
				days.setCurrentItem(currentHour);

				hours=(WheelView)findViewById(R.id.hour);
				hours.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
				hours.setCyclic(true);
				hours.setVisibleItems(5);
				hours.setCurrentItem(currentMinute);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		// Five wheels for year, month, day, hour and minute. Here the value is parsed with
		// SimpleDateFormat. currentDay stays one-based from getDate, which is why the day wheel is
		// later set to currentDay - 1.
		case 14 : {

			setContentView(R.layout.five_wheel_layout);
			int currentYear=0;
			int currentMonth=0;
			int currentDay=0;
			int currentHour=0;
			int currentMinute=0;

			if(!isNewDate) {
				try {
					// Text that does not match the pattern throws ParseException, which sends this
					// case to the current-time fallback.
					SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
					Date nowDate = sdf.parse(showValue);
					currentYear = nowDate.getYear() - 70;
					currentMonth = nowDate.getMonth();
					currentDay = nowDate.getDate();
					currentHour = nowDate.getHours();
					currentMinute = nowDate.getMinutes();
				}catch (Exception e) {
					e.printStackTrace();
					currentYear = new Date().getYear() - 70;
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate();
					currentHour = new Date().getHours();
					currentMinute = new Date().getMinutes();
				}
			}else {
				currentYear = new Date().getYear() - 70;
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate();
				currentHour = new Date().getHours();
				currentMinute = new Date().getMinutes();
			}

			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(currentYear);
			// Unlike types 1 to 3, the day count here uses the year wheel's own label, so leap
			// years follow the selected year.
			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12));
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMonth);

			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});


			days = (WheelView) findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(1,getDays(currentYear+1970,currentMonth+1)));
			days.setCyclic(true);
			days.setVisibleItems(5);
			// Because currentDay is one-based in this case, the index is currentDay - 1: day 6
			// selects item 5.
			days.setCurrentItem(currentDay-1);


			hours=(WheelView)findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			hours.setLabel(":");
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(currentHour);


			mins=(WheelView)findViewById(R.id.min);
			mins.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			mins.setLabel("");
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(currentMinute);
			break;
		}

		// Six wheels for a full timestamp. nowDate starts as the present moment and is replaced
		// only when parsing succeeds, so a failed parse keeps the current time. Every wheel index
		// is then read from that one Date.
		case 15 : {

			setContentView(R.layout.six_wheel_layout);

			Date nowDate =new Date();
			if(!isNewDate) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					nowDate = sdf.parse(showValue);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			// getYear - 70 gives the 1970-based index. getMonth, getHours, getMinutes and
			// getSeconds already match adapters that start at index 0, while getDate needs - 1.
			years.setCurrentItem(nowDate.getYear()-70);
			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(nowDate.getMonth());
			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			days = (WheelView) findViewById(R.id.day);
			// The day count converts back to a full year with + 1900 and to a one-based month with
			// + 1; for example, 2024 and 2 give 29 days.
			days.setAdapter(new NumericWheelAdapter(1,getDays(nowDate.getYear()+1900,nowDate.getMonth()+1),"%02d"));
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(nowDate.getDate() - 1);


			hours=(WheelView)findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			hours.setLabel(":");
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(nowDate.getHours());


			mins=(WheelView)findViewById(R.id.min);
			mins.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			mins.setLabel(":");
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(nowDate.getMinutes());

			seconds = (WheelView) findViewById(R.id.second);
			seconds.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			seconds.setCyclic(true);
			seconds.setVisibleItems(5);
			seconds.setCurrentItem(nowDate.getSeconds());
			break;
		}

		// The unit characters are mapped back to dashes, a space and colons so that one
		// SimpleDateFormat pattern can parse the text. None of these six wheels gets a label, so
		// the screen shows only numbers, while the result string adds the unit characters.
		case 16 : {

			setContentView(R.layout.six_wheel_layout);
			Date nowDate =new Date();
			if(!isNewDate) {
				try {
					showValue = showValue.replace("年", "-");
					showValue = showValue.replace("月", "-");
					showValue = showValue.replace("日", " ");
					showValue = showValue.replace("时", ":");
					showValue = showValue.replace("分", ":");
					showValue = showValue.replace("秒", "");
					SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-M-d HH:mm:ss");
					nowDate = sdf.parse(showValue);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(nowDate.getYear()-70);
			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12));
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(nowDate.getMonth());
			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			days = (WheelView) findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(1,getDays(nowDate.getYear()+1900,nowDate.getMonth()+1)));
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(nowDate.getDate() - 1);

			hours=(WheelView)findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(nowDate.getHours());

			mins=(WheelView)findViewById(R.id.min);
			mins.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(nowDate.getMinutes());

			seconds = (WheelView) findViewById(R.id.second);
			seconds.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			seconds.setCyclic(true);
			seconds.setVisibleItems(5);
			seconds.setCurrentItem(nowDate.getSeconds());
			break;
		}

		// Parsed the same way as type 16. Here the wheels carry dash and colon labels and padded
		// numbers, and the result is still built with unit characters.
		case 17 : {

			setContentView(R.layout.six_wheel_layout);
			Date nowDate =new Date();
			if(!isNewDate) {
				try {
					showValue = showValue.replace("年", "-");
					showValue = showValue.replace("月", "-");
					showValue = showValue.replace("日", " ");
					showValue = showValue.replace("时", ":");
					showValue = showValue.replace("分", ":");
					showValue = showValue.replace("秒", "");
					SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-M-d HH:mm:ss");
					nowDate = sdf.parse(showValue);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			years=(WheelView)findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("-");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(nowDate.getYear()-70);
			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months=(WheelView)findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
			months.setLabel("-");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(nowDate.getMonth());
			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int ix=days.getCurrentItem();
					int m1=Integer.parseInt(months.getCurrentLabel());
					int dayCount=getDays(Integer.parseInt(years.getCurrentLabel()), m1);
					days.setAdapter(new NumericWheelAdapter(1,dayCount,"%02d"));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			days = (WheelView) findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(1,getDays(nowDate.getYear()+1900,nowDate.getMonth()+1),"%02d"));
			days.setCyclic(true);
			days.setVisibleItems(5);
			days.setCurrentItem(nowDate.getDate() - 1);

			hours=(WheelView)findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
			hours.setLabel(":");
			hours.setCyclic(true);
			hours.setVisibleItems(5);
			hours.setCurrentItem(nowDate.getHours());

			mins=(WheelView)findViewById(R.id.min);
			mins.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			mins.setLabel(":");
			mins.setCyclic(true);
			mins.setVisibleItems(5);
			mins.setCurrentItem(nowDate.getMinutes());

			seconds = (WheelView) findViewById(R.id.second);
			seconds.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
			seconds.setCyclic(true);
			seconds.setVisibleItems(5);
			seconds.setCurrentItem(nowDate.getSeconds());
			break;
		}
		// Same parsing and wheels as type 7. The output is built from the wheel labels, for
		// example "2024年5月6日".
		case 18 : {

			int currentYear=0;
			int currentMonth=0;
			int currentDay=0;
			if(!isNewDate) {
				try {
					showValue = showValue.replace("年", "-");
					showValue = showValue.replace("月", "-");
					showValue = showValue.replace("日", "");
					String[] dateArray=showValue.split("-");
					currentYear = Integer.parseInt(dateArray[0]) - 1970;
					currentMonth = Integer.parseInt(dateArray[1]) - 1;
					currentDay = Integer.parseInt(dateArray[2]) - 1;
				}catch (Exception e) {
					e.printStackTrace();
					currentYear = new Date().getYear() - 70;
					currentMonth = new Date().getMonth();
					currentDay = new Date().getDate() - 1;
				}
			}else {
				currentYear = new Date().getYear() - 70;
				currentMonth = new Date().getMonth();
				currentDay = new Date().getDate() - 1;
			}

			setContentView(R.layout.three_wheel_layout);
			years = (WheelView) findViewById(R.id.year);
			years.setAdapter(new NumericWheelAdapter(1970,2030));
			years.setLabel("年");
			years.setVisibleItems(5);
			years.setCyclic(true);
			years.setCurrentItem(currentYear);

			years.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			months = (WheelView) findViewById(R.id.month);
			months.setAdapter(new NumericWheelAdapter(1,12));
			months.setLabel("月");
			months.setCyclic(true);
			months.setVisibleItems(5);
			months.setCurrentItem(currentMonth);

			months.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					int ix = days.getCurrentItem();
					int m1 = Integer.parseInt(months.getCurrentLabel());
					int y =Integer.parseInt(years.getCurrentLabel());

					int dayCount = getDays(y, m1);
					days.setAdapter(new NumericWheelAdapter(1, dayCount));
					days.setCurrentItem(ix > dayCount ? 0 : ix);
				}
			});

			days = (WheelView) findViewById(R.id.day);
			days.setAdapter(new NumericWheelAdapter(1,getDays(currentYear+1970,currentMonth+1)));
			days.setVisibleItems(5);
			days.setCurrentItem(currentDay);
			days.setLabel("日");
			days.setCyclic(true);
			break;
		}
		}

		// OK button: builds the result from each wheel's current label, in the order each case
		// filled the fields, so this switch must match the one above type for type.
		Button bt=(Button)this.findViewById(R.id.ok_bt);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String result="";
				switch (type) {
				case 0:
				// Labels already carry any padding from their adapters: year 2024 and month "05"
				// give "2024-05".
				result+=years.getCurrentLabel()+"-"+months.getCurrentLabel();
				break;
				case 1:
				result+=years.getCurrentLabel()+"月"+months.getCurrentLabel()+"日";
				break;
				case 2:
				result+=years.getCurrentLabel()+"月"+months.getCurrentLabel()+"日";
				break;
				case 3:
				result+=years.getCurrentLabel()+"-"+months.getCurrentLabel();
				break;
				case 4:
						result += years.getCurrentLabel() + ":" + months.getCurrentLabel();
				break;
				case 5:
				result += years.getCurrentLabel() + "时" + months.getCurrentLabel() + "分";
				break;
				case 6:
				result+=years.getCurrentLabel()+"年"+months.getCurrentLabel()+"月"+days.getCurrentLabel()+"日";
				break;
				case 7:
				result+=years.getCurrentLabel()+"年"+months.getCurrentLabel()+"月"+days.getCurrentLabel()+"日";
				break;
				case 8:
				result+=years.getCurrentLabel()+"-"+months.getCurrentLabel()+"-"+days.getCurrentLabel();
				break;
				case 9:
				result+=years.getCurrentLabel()+"-"+months.getCurrentLabel()+"-"+days.getCurrentLabel();
				break;
				case 10:
				result+=years.getCurrentLabel()+":"+months.getCurrentLabel()+":"+days.getCurrentLabel();
				break;
				case 11:
                result += years.getCurrentLabel()+":"+months.getCurrentLabel() +":"+days.getCurrentLabel();
                break;
				case 12:
				result+=years.getCurrentLabel()+"时"+months.getCurrentLabel()+"分"+days.getCurrentLabel()+"秒";
				break;
				case 13:
				// For type 13 the fields hold month, day, hour and minute, for example "5-6
				// 07:08".
				result+=years.getCurrentLabel()+"-"+months.getCurrentLabel()+" "+days.getCurrentLabel()+":"+hours.getCurrentLabel();
				break;
				case 14:
				result+=years.getCurrentLabel()+"-"+months.getCurrentLabel()+"-"+days.getCurrentLabel()+
				" "+hours.getCurrentLabel()+":"+mins.getCurrentLabel();
				break;
				case 15:
				result+=years.getCurrentLabel()+"-"+months.getCurrentLabel()+"-"
				+days.getCurrentLabel()+" "+hours.getCurrentLabel()+":"
				+mins.getCurrentLabel()+":"+seconds.getCurrentLabel();
				break;
				case 16:
				result+=years.getCurrentLabel()+"年"+months.getCurrentLabel()+"月"
				+days.getCurrentLabel()+"日 "+hours.getCurrentLabel()+"时"
				+mins.getCurrentLabel()+"分"+seconds.getCurrentLabel()+"秒";
				break;
				case 17:
				result+=years.getCurrentLabel()+"年"+months.getCurrentLabel()+"月"
				+days.getCurrentLabel()+"日 "+hours.getCurrentLabel()+"时"
				+mins.getCurrentLabel()+"分"+seconds.getCurrentLabel()+"秒";
				break;
				case 18:
				result+=years.getCurrentLabel()+"年"+months.getCurrentLabel()+"月"+days.getCurrentLabel()+"日";
				}

				// The chosen text goes back under SHOW_VALUE, with the caller's resultCode as the
				// result code.
				Intent it=new Intent();
				it.putExtra("SHOW_VALUE", result);
				setResult(resultCode,it);
				finish();
			}
		});

		// Cancel replies with the same resultCode but an empty SHOW_VALUE, so a caller tells a
		// cancel from a pick by the empty string.
		Button cancle=(Button)this.findViewById(R.id.cancel_bt);
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it=new Intent();
				it.putExtra("SHOW_VALUE", "");
				setResult(resultCode, it);
				finish();
			}
		});
	}


	/**
	 * Back closes the picker without calling setResult, so the caller gets RESULT_CANCELED and no
	 * data, unlike with the cancel button. Every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Returns how many wheels a type shows: 2 for types 0 to 5, 3 for 6 to 12, 4 for 13, 5 for 14
	 * and 6 for 15 to 17. Any type without a case returns 0.
	 */
	int getWheelNumber(int type){
		int number=0;
		switch (type) {
		case 0:
			number=2;
			break;
		case 1:
			number=2;
			break;
		case 2:
			number=2;
			break;
		case 3:
			number=2;
			break;
		case 4:
			number=2;
			break;
		case 5:
			number=2;
			break;
        case 6:
            number = 3;
            break;
        case 7:
            number = 3;
            break;
        case 8:
            number = 3;
            break;
        case 9:
            number = 3;
            break;
        case 10:
        	number = 3;
            break;
        case 11:
        	number = 3;
            break;
        case 12:
        	number = 3;
            break;
        case 13:
            number = 4;
            break;
        case 14:
            number = 5;
            break;
        case 15:
            number = 6;
            break;
        case 16:
            number = 6;
            break;
        case 17:
            number = 6;
            break;
		default:
			number=0;
			break;
		}
		return number;
	}


	/**
	 * Looks the format up by exact, case-sensitive equality in a table whose positions are the
	 * type numbers used throughout. The first match wins; no match and a null format both return
	 * 0.
	 */
	int getFormatType(String showFormat){

		// Order matters here: index i must be the type that onCreate's case i and the OK switch
		// expect.
		String[] formats={"yyyy-MM","MM月dd日","M月d日","M-d","HH:mm","HH时mm分",
                "yyyy年MM月dd日","yyyy年M月d日",
				"yyyy-MM-dd","yyyy-M-d","HH:mm:ss","hh:mm:ss","HH时mm分ss秒",
				"M-d HH:mm","yyyy-M-d HH:mm","yyyy-MM-dd HH:mm:ss",
				"yyyy年M月d日  H时m分s秒","yyyy年MM月dd日 HH时mm分ss秒","%Y年%m月%d日"};
		int resultType=0;

		for(int i=0;i < formats.length;i++){
			if(formats[i].equals(showFormat)){
				resultType = i;
				break;
			}
		}
		return resultType;
	}


	/**
	 * Gregorian leap rule: years divisible by 400 are leap, other century years are not, and any
	 * other year is leap when divisible by 4. So 2000 and 2024 are leap years, while 1900 and 2023
	 * are not.
	 */
	boolean isLeap (int year){
		return (((year % 100 == 0) && (year % 400) == 0) || ((year % 100) != 0) && (year % 4 == 0));
	}


	/**
	 * Gives the days in a one-based month of the given full year. February uses isLeap, so
	 * getDays(2024, 2) is 29 and getDays(2023, 2) is 28. A month outside 1 to 12 matches no case
	 * and returns 0.
	 */
	int getDays(int year, int month){
		int FebDay = 28;

		if(isLeap(year)){
			FebDay = 29;
		}

		int ret = 0;
		switch(month) {
			case 1 :
			case 3 :
			case 5 :
			case 7 :
			case 8 :
			case 10 :
			case 12 : {
				ret = 31;
				break;
			}

			case 4 :
			case 6 :
			case 9 :
			case 11 : {
				ret = 30;
				break;
			}

			case 2 : {
				ret = FebDay;
				break;
			}
		}
		return ret;
	}

	/**
	 * True for null or a zero-length string; a string of only spaces counts as not empty.
	 */
	public static boolean isEmptyString(String str) {
		if (str == null ||(str!=null&&str.length()< 1)) {
			return true;
		}else{
			return false;
		}
	}
}
