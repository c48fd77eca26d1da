/*
 * Contract for running a Request and returning its raw OriginResponces.
 */
package cn.talretia.lib.module.net;

public interface HttpStack {

	public OriginResponces performRequest(Request request);
}
