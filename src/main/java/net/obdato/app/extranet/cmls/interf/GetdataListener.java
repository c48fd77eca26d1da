/*
 * Callback pair that delivers either a fetched result object or an integer failure type with a
 * message.
 */
package net.obdato.app.extranet.cmls.interf;

public interface GetdataListener {
	
	public void onGetdataSuc(Object obj);
	public void onGetdataFail(int type, String errString);

}
