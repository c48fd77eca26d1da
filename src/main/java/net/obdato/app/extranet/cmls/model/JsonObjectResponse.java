/*
 * Response wrapper whose JSON "data" member is parsed into datas as type T.
 */
package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

public class JsonObjectResponse<T> extends JsonResponse {
	@SerializedName("data")
	public T datas;
}
