package net.obdato.app.extranet.cmls.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of one request, in the order they were put; a later put of a key replaces the
 * earlier value, and a null value is sent as "".
 */
public class UrlParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			params.put(key, value == null ? "" : value);
		}
	}

	public void clear() {
		params.clear();
	}

	/** 添加必需的参数: the device mark every request carries. */
	public void addExtraParams() {
		put("phonemark", "android");
	}

	public static String getUrlWithQueryString(String url, UrlParams params) {
		if (params == null || params.params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.contains("?") ? "&" : "?");
		boolean first = true;
		for (Map.Entry<String, String> e : params.params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
