/*
 * A base request over BvinRequest whose debug URL appends the parameter map as a query string.
 * Subclasses supply parsing and delivery.
 */
package net.obdato.app.extranet.cmls.request;

import cn.talretia.lib.request.BvinRequest;

import com.android.volley.Response;

import cn.talretia.lib.utils.StringUtils;

public abstract class EncryptRequest<T> extends BvinRequest<T>{

	public EncryptRequest(String url, Response.ErrorListener listener) {
		super(url, listener);
	}

	public EncryptRequest(String url, ReqParams params, Response.ErrorListener listener) {
		super(url, params, listener);
	}

	@Override
	public String getDebugUrl() {
		// With params {a=1}, this yields the URL, then "?", then the string that StringUtils
		// builds from the map; when there are no params it returns the bare URL.
		return mapParams != null && mapParams.size() > 0 ? getUrl() + "?" + StringUtils.getStringFromMap(mapParams) : getUrl();
	}
}
