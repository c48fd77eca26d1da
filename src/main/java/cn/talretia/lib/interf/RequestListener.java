/*
 * Typed callback for a Volley request: told when it starts, then given parsed data or a
 * VolleyError.
 */
package cn.talretia.lib.interf;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public abstract interface RequestListener<T> {

	public abstract void onRequestSuccess(T data);

	/** request start */
	public abstract void onRequestStart(Request<T> request);

	public abstract void onRequestFailure(VolleyError error);
}
