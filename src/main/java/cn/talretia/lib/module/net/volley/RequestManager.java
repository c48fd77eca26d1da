package cn.talretia.lib.module.net.volley;

import com.android.volley.Request;

import net.obdato.app.extranet.cmls.BvinApp;

/**
 * Queues requests on the app's Volley queue (BvinApp.getHttpQueue()) and cancels them by tag.
 */
public class RequestManager {

	/** Queues the request; a non-null tag becomes its tag, for cancelAll. */
	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		BvinApp.getHttpQueue().add(request);
	}

	/** Cancels every queued or running request with this tag. */
	public static void cancelAll(Object tag) {
		BvinApp.getHttpQueue().cancelAll(tag);
	}
}
