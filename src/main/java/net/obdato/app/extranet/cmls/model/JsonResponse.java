/*
 * Common reply fields mapped from JSON opMess, opNum and memo; isDone counts opNum "1" as success
 * and needs opNum present.
 */
package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

public class JsonResponse {
	@SerializedName("opMess")
	public String opMess;
	@SerializedName("opNum")
	public String status;
	@SerializedName("memo")
	public String message;

	public boolean isDone() {
		return status.equals("1");
	}
}
