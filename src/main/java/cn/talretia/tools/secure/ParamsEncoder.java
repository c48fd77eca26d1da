package cn.talretia.tools.secure;

import cn.talretia.library.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Turns request parameters into a form body secured by the given mode.
 */
public class ParamsEncoder {

	/** How the form bytes are secured before they are sent. */
	public interface Mode extends SecureWay {
	}

	private final Map<String, Object> params;

	public ParamsEncoder(Map<String, Object> params) {
		this.params = params;
	}

	/** The URL-encoded form of the parameters in the given charset, encoded by the mode. */
	public byte[] encodeParameters(String encoding, Mode mode) throws UnsupportedEncodingException {
		return mode.encode(StringUtils.generateUrlString(params).getBytes(encoding));
	}
}
