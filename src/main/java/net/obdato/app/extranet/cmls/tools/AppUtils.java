/*
 * Network helpers: a connectivity check passed on to BasicUtils, and a blocking HTTP GET that
 * returns the response body as text.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;

import net.obdato.app.extranet.cmls.utils.BasicUtils;

import cn.talretia.lib.utils.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {

	public static boolean checkNetWork(Context ctx) {
		return BasicUtils.isNetworkAvailable(ctx);
	}

	/** Blocking GET: the body as UTF-8, or null when the request fails. Not on the main thread. */
	public static String getStringFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200, even another 2xx, returns null, and so does any
			// exception, so callers cannot tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return StringUtils.InputStringToStr(conn.getInputStream(), "UTF-8");
		} catch (Exception e) {
			Debuger.log_e("getStringFromUrl", e.toString());
			return null;
		} finally {
			// Disconnect runs on every path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
