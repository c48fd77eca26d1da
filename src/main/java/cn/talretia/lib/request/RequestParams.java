/*
 * Collects key-value pairs in a ConcurrentHashMap and renders them with
 * StringUtils.getStringFromMap, giving an empty string when nothing was added.
 */
package cn.talretia.lib.request;

import android.text.TextUtils;

import cn.talretia.lib.utils.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * helper params in url creator or request parameters in post
 * 
 */
public class RequestParams {

	// url connect params add
	protected ConcurrentHashMap<String, Object> urlParams = new ConcurrentHashMap<>();

	private void init() {
		urlParams = new ConcurrentHashMap<>();
	}

	public void put(String key, Object value) {
		// Null or empty keys are dropped silently; a null value makes ConcurrentHashMap throw
		// NullPointerException.
		if (!TextUtils.isEmpty(key)) {
			urlParams.put(key, value);
		}
	}

	public void remove(String key) {
		urlParams.remove(key);
	}


	public boolean isEmpty() {
		return urlParams.isEmpty();
	}
	
	public boolean contains(String key) {
		return urlParams.containsKey(key);
	}
	

	public void clear() {
		urlParams.clear();
	}

	public String getURLParams() {
		// The empty case is checked here because toString would otherwise return Object's default
		// text, not an empty string.
		return urlParams.isEmpty() ? "" : toString();
	}

	@Override
	public String toString() {
		if (!urlParams.isEmpty()) {
			return StringUtils.getStringFromMap(urlParams);
		}
		return super.toString();
	}

}
