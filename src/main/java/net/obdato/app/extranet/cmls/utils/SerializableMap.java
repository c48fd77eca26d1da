package net.obdato.app.extranet.cmls.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries search parameters through an Intent extra.
 */
public class SerializableMap implements Serializable {

	private Map<String, Object> map;

	public Map<String, Object> getMap() {
		return map;
	}
}
