package net.obdato.app.extranet.cmls.tools;

import net.obdato.app.extranet.cmls.data.ResourceData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Dates as the screens show and send them; months are 1-based. */
public class DateUtils {

	private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/** A server date such as "2015-07-28 10:00:00" or "2015-07-28T10:00:00" as "2015-07-28". */
	public static String StringDateFormat(String date) {
		if (date == null) {
			return "";
		}
		date = date.trim();
		int end = date.indexOf('T') > 0 ? date.indexOf('T') : date.indexOf(' ');
		return end > 0 ? date.substring(0, end) : date;
	}

	/** {year, month, day} of today. */
	public static int[] getCurrentYearAndMonth() {
		Calendar c = Calendar.getInstance();
		return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
	}

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/** Days of a month; month 0 is the December before. */
	public static int getDaysOfMonth(boolean leap, int month) {
		int m = (month + 11) % 12;
		return m == 1 && leap ? 29 : DAYS[m];
	}

	/** Weekday of the month's first day, 0 for Sunday. */
	public static int getWeekdayOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** {start, end} of the default registration range, the last two days, joined by sep. */
	public static String[] getDefaultDates(String sep) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		String end = f.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, -2);
		return new String[]{f.format(c.getTime()), end};
	}

	/** Whether the house search still holds the default registration range. */
	public static boolean isDefaultDates() {
		String[] d = getDefaultDates("");
		return d[0].equals(ResourceData.p20) && d[1].equals(ResourceData.p21);
	}

	/** "20150301" as "2015-03-01" with sep "-". */
	public static String resetDateFormat(String date, String sep) {
		if (date == null || date.length() < 8) {
			return date;
		}
		return date.substring(0, 4) + sep + date.substring(4, 6) + sep + date.substring(6, 8);
	}

	/** "20150301" as {"2015", "03", "01"}. */
	public static String[] resolveDates(String date) {
		return new String[]{date.substring(0, 4), date.substring(4, 6), date.substring(6, 8)};
	}
}
