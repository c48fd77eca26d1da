package cn.talretia.library.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StringUtils {

	/**
	 * The entries as a URL-encoded (UTF-8) query or form string: k1=v1&amp;k2=v2. A null value
	 * is sent as an empty one.
	 */
	public static String generateUrlString(Map<String, Object> params) {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (builder.length() > 0) {
						builder.append('&');
					}
					Object value = entry.getValue();
					builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return builder.toString();
	}
}
