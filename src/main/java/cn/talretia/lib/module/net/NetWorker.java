/*
 * The request method ignores both arguments and returns null.
 */
package cn.talretia.lib.module.net;

/**
 * Temp Implements
 * 
 */
public class NetWorker {

	public WrapResponces request(RequestOperate operator,
			Request request) {
		return null;
	}
}
