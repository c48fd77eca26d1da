package net.obdato.app.extranet.cmls.utils;

/**
 * Checks of the phone numbers typed on the login pages.
 */
public class StringUtils {

	/** Eleven digits. */
	public static boolean isNumberValid(String number) {
		return number != null && number.matches("\\d{11}");
	}

	/** A mainland mobile number: 1, then a digit from 3 to 9, then nine digits. */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
