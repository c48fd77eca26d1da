/*
 * Serializable notice record holding id, title, publisher, times, content, link, top flag and
 * photo, all as public strings.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

public class JNotification implements Serializable
{
	/**
	 * A fixed serial version keeps stored notices readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6356998970088892412L;
	public String InformID;
	public String Title;
	public String publisher;
	public String publishtime;
	public String valid_date;
	public String Content;
	public String url;
	public String IsTop;
	public String WebPhoto;
}
