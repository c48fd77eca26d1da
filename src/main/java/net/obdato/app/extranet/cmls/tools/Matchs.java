package net.obdato.app.extranet.cmls.tools;

/**
 * 格式匹配
 */
public class Matchs {

	/** True when the text is one or more digits, e.g. a mobile number or an employee number. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
