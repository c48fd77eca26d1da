/*
 * Serializable plain data holder: public string fields and one int count, with no behavior.
 */
package net.obdato.app.extranet.cmls.view;

import java.io.Serializable;

public class HouseBookItemBean implements Serializable {
	
	public String id;
	public String type;
	public String date;
	public String name;
	public String customertel;
	public String customerId;
	public int count;
}
