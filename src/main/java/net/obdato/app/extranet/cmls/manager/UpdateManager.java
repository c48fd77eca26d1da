/*
 * Receives Volley string responses and request errors; both callback bodies are empty, so results
 * are dropped.
 */
package net.obdato.app.extranet.cmls.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UpdateManager implements Response.ErrorListener, Response.Listener<String> {

	@Override
	public void onResponse(String response) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
