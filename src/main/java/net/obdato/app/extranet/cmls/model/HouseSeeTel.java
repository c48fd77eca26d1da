package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取看房记录电话实体类
 */
public class HouseSeeTel extends JsonListResponse<HouseSeeTel> {

	/**
	 * 电话主人名称
	 */
	@SerializedName("EMPLOYEE_EM_NAME")
	public String emName;

	/**
	 * 日期
	 */
	@SerializedName("EXE_DATE")
	public String date;

	/**
	 * 组织名称
	 */
	@SerializedName("ORGANISE_NAME")
	public String orgName;

	/**
	 * 电话主人头像
	 */
	@SerializedName("EMPLOYEE_PHOTO")
	public String headUrl;
}
