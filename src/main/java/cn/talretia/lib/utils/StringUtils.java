package cn.talretia.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class StringUtils {

	/** Two digits for a day or month: 5 gives "05", 12 gives "12". */
	public static String AddZero(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** The length of a string, 0 for null. */
	public static int length(String str) {
		return str == null ? 0 : str.length();
	}

	/** True when the string holds something besides blanks. */
	public static boolean hazAvailableContent(String str) {
		return str != null && str.trim().length() > 0;
	}

	/** Reads the whole stream as text in the given charset. */
	public static String InputStringToStr(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), charset);
	}

	/** The entries as key=value joined by &amp;, not URL-encoded (for reading, e.g. in logs). */
	public static String getStringFromMap(Map<String, Object> map) {
		StringBuilder builder = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		return builder.toString();
	}
}
