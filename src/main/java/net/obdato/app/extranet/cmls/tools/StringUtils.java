/*
 * Small helpers: padding a number to two digits, and copying arrays into new ArrayLists.
 */
package net.obdato.app.extranet.cmls.tools;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

	/** Two digits: 3 gives "03". */
	public static String AddZero(int i) {
		// Values of 10 or more are neither padded nor cut, so 123 gives "123".
		return i < 10 ? "0" + i : "" + i;
	}

	public static List<String> getListFromStringArray(String[] array) {
		List<String> list = new ArrayList<String>();
		for (String s : array) {
			list.add(s);
		}
		return list;
	}

	public static List<Integer> getListFromIntArray(int[] array) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i : array) {
			list.add(i);
		}
		return list;
	}
}
