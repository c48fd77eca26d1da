/*
 * Volley request whose body parameters are encoded by ParamsEncoder in a chosen mode, falling back
 * to the parent's encoding.
 */
package cn.talretia.lib.request;

import cn.talretia.tools.secure.ParamsEncoder;

import com.android.volley.Response;

import java.util.Map;

public abstract class SecureRequest<T> extends BvinRequest<T> {
	/**
	 * Stays null unless the constructor that takes a mode is used, so the other constructors keep
	 * the plain encoding.
	 */
	ParamsEncoder.Mode mode = null;

	public SecureRequest(String url, Response.ErrorListener listener) {
		super(url, listener);
	}

	public SecureRequest(String url, Map<String, Object> params,
			ParamsEncoder.Mode encodeMode, Response.ErrorListener listener) {
		super(url, params, listener);
		mode = encodeMode;
	}

	public SecureRequest(String url, Map<String, Object> params,
			Response.ErrorListener listener) {
		super(url, params, listener);
	}

	@Override
	protected byte[] encodeParameters(Map<String, Object> params,
			String paramsEncoding) {
		byte[] encodeBytes = null;
		// Example: empty params or a null mode go straight to the parent encoder; only non-empty
		// params with a mode try ParamsEncoder.
		if (params != null && params.size() > 0 && mode != null) {
			try {
				ParamsEncoder encoder = new ParamsEncoder(params);
				encodeBytes = encoder.encodeParameters(paramsEncoding, mode);
			} catch (Exception e) {
				e.printStackTrace();
				// Any encoder failure is printed, and the parent's plain encoding is used instead.
				encodeBytes = super.encodeParameters(params, paramsEncoding);
			}
		} else {
			encodeBytes = super.encodeParameters(params, paramsEncoding);
		}
		return encodeBytes;
	}

}
