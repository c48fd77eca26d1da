/*
 * A Volley request that turns the response body into an instance of a given class with Gson and
 * hands it to a listener. The body is decoded with the charset named in the response headers,
 * logged, and then parsed. An unsupported charset or malformed JSON becomes a ParseError. A flag
 * that starts false chooses how the parameters are encoded.
 */
package net.obdato.app.extranet.cmls.request;

import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.library.utils.StringUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends EncryptRequest<T> {
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	/**
	 * When true, the parent's parameter encoding is used. When false, the body is the string that
	 * StringUtils.generateUrlString builds from the params.
	 */
	private boolean encrypt;

	public GsonRequest(String url, ReqParams params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(url, params, errorListener);
		this.clazz = clazz;
		this.listener = listener;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	public void enableEncrypt(boolean value) {
		this.encrypt = value;
	}

	@Override
	protected byte[] encodeParameters(Map<String, Object> params, String paramsEncoding) {
		// getBytes() with no argument uses the platform default charset and ignores
		// paramsEncoding.
		return encrypt ? super.encodeParameters(params, paramsEncoding) : (StringUtils.generateUrlString(params).getBytes());
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			SimpleLogger.log_d(json);
			// Cache headers come from the same response, so any cached entry follows the server's
			// caching headers.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}
