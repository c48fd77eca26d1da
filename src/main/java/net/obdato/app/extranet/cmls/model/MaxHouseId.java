/*
 * Object response whose data payload is itself a MaxHouseId carrying SHI_ID.
 */
package net.obdato.app.extranet.cmls.model;

public class MaxHouseId extends JsonObjectResponse<MaxHouseId> {
	private String SHI_ID;

	public String getSHI_ID() {
		return SHI_ID;
	}

	public void setSHI_ID(String sHI_ID) {
		SHI_ID = sHI_ID;
	}

}
