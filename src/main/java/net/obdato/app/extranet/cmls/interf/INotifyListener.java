/*
 * Callback that receives a NotifyObject carrying an integer code, a raw list and a string.
 */
package net.obdato.app.extranet.cmls.interf;

import net.obdato.app.extranet.cmls.manager.NotifyObject;

public interface INotifyListener {
	
	public void notifyContext(NotifyObject info);

}
