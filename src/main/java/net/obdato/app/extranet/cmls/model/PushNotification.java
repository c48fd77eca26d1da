/*
 * Public string fields Title, Cont, Exe_Date and Url, read and written directly.
 */
package net.obdato.app.extranet.cmls.model;

public class PushNotification {
	public String Title;
	public String Cont;
	public String Exe_Date;
	public String Url;
}
