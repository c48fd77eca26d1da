/*
 * Single JSON object carrying only a customer id, read from the CUS_ID key.
 */
package net.obdato.app.extranet.cmls.model;

public class JCustomerId extends JsonObjectResponse<JCustomerId> {
	
	/**
	 * 客户id
	 */
	public String CUS_ID;
}
