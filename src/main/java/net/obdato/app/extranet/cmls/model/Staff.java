/*
 * List item of staff fields stored as public strings, rowindex included.
 */
package net.obdato.app.extranet.cmls.model;

public class Staff extends JsonListResponse<Staff> {
	
	public String employeeId;
	public String em_name;
	public String DUTY_NAME;
	public String Name;
	public String MyTel;
	public String billcode;
	public String WebPhoto;
	public String rowindex;

}
