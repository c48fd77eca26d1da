package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取钥匙领取历史实体类
 */
public class HouseKeyHistory extends JsonListResponse<HouseKeyHistory> {

	/**
	 * 组织名称
	 */
	@SerializedName("ORGANISE_NAME")
	public String orgName;

	/**
	 * 业务员名称
	 */
	@SerializedName("EMPLOYEE_EM_NAME")
	public String emName;

	/**
	 * 钥匙存放地
	 */
	@SerializedName("KEYDATA")
	public String keylocation;

	/**
	 * 钥匙位置 1本店，2，外店
	 */
	@SerializedName("ISIN")
	public String isIn;

	/**
	 * 日期
	 */
	@SerializedName("EXE_DATE")
	public String date;
}
