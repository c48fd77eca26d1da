/*
 * Object response whose payload is another TemplateDetail holding Contents.
 */
package net.obdato.app.extranet.cmls.model;

public class TemplateDetail extends JsonObjectResponse<TemplateDetail> {
	public String Contents;
}
