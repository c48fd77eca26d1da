/*
 * List item of template fields, all public strings, including counts and dates kept as text.
 */
package net.obdato.app.extranet.cmls.model;

public class ShareTemplate extends JsonListResponse<ShareTemplate> {
	public String id;
	public String Title;
	public String AddDate;
	public String ShareTotal;
	public String ShareType;
	public String Type;
	public String em_name;
}
