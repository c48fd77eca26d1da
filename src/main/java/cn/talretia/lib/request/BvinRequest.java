package cn.talretia.lib.request;

import cn.talretia.library.utils.StringUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose parameters travel as a URL-encoded form body (POST); without
 * parameters it is a GET. Subclasses parse the answer and may change the body's encoding
 * through encodeParameters.
 */
public abstract class BvinRequest<T> extends Request<T> {

	/** The parameters sent in the body; null when there are none. */
	protected Map<String, Object> mapParams;

	public BvinRequest(String url, Response.ErrorListener listener) {
		this(url, (Map<String, Object>) null, listener);
	}

	public BvinRequest(String url, RequestParams params, Response.ErrorListener listener) {
		this(url, params == null ? null : params.urlParams, listener);
	}

	public BvinRequest(String url, Map<String, Object> params, Response.ErrorListener listener) {
		super(params == null ? Method.GET : Method.POST, url, listener);
		mapParams = params;
		// one URL serves every page and query, so an answer must not be served from the cache
		setShouldCache(params == null);
	}

	/** The URL with the parameters as a query string, to read in logs. */
	public String getDebugUrl() {
		return mapParams != null && mapParams.size() > 0 ? getUrl() + "?" + StringUtils.generateUrlString(mapParams)
				: getUrl();
	}

	@Override
	public byte[] getBody() {
		return mapParams != null && mapParams.size() > 0 ? encodeParameters(mapParams, getParamsEncoding()) : null;
	}

	/** The form body: key=value pairs, URL-encoded, in the given charset. */
	protected byte[] encodeParameters(Map<String, Object> params, String paramsEncoding) {
		try {
			return StringUtils.generateUrlString(params).getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
		}
	}
}
