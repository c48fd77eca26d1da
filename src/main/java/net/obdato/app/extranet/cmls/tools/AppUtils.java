package net.obdato.app.extranet.cmls.tools;

import android.content.Context;

import net.obdato.app.extranet.cmls.utils.BasicUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Debuger.log_e("getStringFromUrl", e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
