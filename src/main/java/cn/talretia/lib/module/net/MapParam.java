/*
 * Wraps a HashMap of request parameters and turns it into bytes of the string that
 * StringUtils.generateUrlString builds.
 */
package cn.talretia.lib.module.net;

import cn.talretia.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MapParam {
	private Map<String, Object> params;

	public MapParam() {
		params = new HashMap<String, Object>();
	}

	public MapParam(Map<String, Object> params) {
		this();
		// Copies the entries, so later changes to the given map don't reach this one.
		this.params.putAll(params);
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(Object key) {
		return params.get(key);
	}

	public Map<String, Object> get() {
		// Returns the backing map itself, so edits through it change these parameters.
		return params;
	}

	public boolean contains(String key) {
		return params.containsKey(key);
	}

	public void clear() {
		params.clear();
	}

	public byte[] getBytes() {
		// String.getBytes here uses the platform default charset.
		return StringUtils.generateUrlString(params).getBytes();
	}
}
