package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取委托人电话
 */
public class HouseTel extends JsonListResponse<HouseTel> {

	/**
	 * 电话主名称
	 */
	@SerializedName("LANDLORD_NAME")
	public String name;

	/**
	 * 电话
	 */
	@SerializedName("TEL")
	public String tel;
	
	/**
     * 房源id
     */
	@SerializedName("LSH")
    public String lsh;

}
