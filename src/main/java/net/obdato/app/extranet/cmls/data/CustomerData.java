/*
 * Holds customer search criteria in static fields shared across the whole process. p0 through p20
 * hold string values, and the named fields hold the labels shown for each chosen filter. Because
 * every field is static, implementing Serializable writes none of these values. clearData restores
 * all defaults and also clears ThreeLevelLinkageView's data, while clearFastTips resets only the
 * three key_ fields.
 */
package net.obdato.app.extranet.cmls.data;

import java.io.Serializable;

import net.obdato.app.extranet.cmls.view.ThreeLevelLinkageView;

public class CustomerData implements Serializable {

	public static String p0 = "";
	/**
	 * p1 and p14 are the only p-fields with non-empty defaults, and clearData restores exactly
	 * these values. If a default changes here, it must change there too.
	 */
	public static String p1 = "REDATEVALUE";
	public static String p2 = "";
	public static String p3 = "";
	public static String p4 = "";
	public static String p5 = "";
	public static String p6 = "";
	public static String p7 = "";
	public static String p8 = "";
	public static String p9 = "";
	public static String p10 = "";
	public static String p11 = "";
	public static String p12 = "";
	public static String p13 = "";
	public static String p14 = "1";
	public static String p15 = "";
	public static String p16 = "";
	public static String p17 = "";
	public static String p18 = "";
	public static String p19 = "";
	public static String p20 = "";

	// 登记时间
	public static String Time = "登记时间";
	// 基础数据
	public static String Data = "不限";
	// 总价
	public static String Price = "不限";
	// 客户预算
	public static String customerEstimate = "不限";
	// 客户单号
	public static String customerNum = "";
	// 期望行政区
	public static String houseFirstPlace = "不限";
	// 期望板块
	public static String houseSecondPlace = "不限";
	// 手机
	public static String phone = "";
	// 客户姓名
	public static String customerName = "";
	// 期望户型
	public static String houseType = "不限";
	// 客户状态
	public static String customerStatus = "不限";
	// 期望塔型
	public static String towerType = "不限";

	// 搜索类型
	public static String key_Evaluate = ""; // 客户评估
	/**
	 * Defaults to "1", and clearFastTips restores "1" rather than an empty string.
	 */
	public static String key_Type = "1";
	public static String key_Registered = ""; // 客户等级

	/**
	 * 清空快捷查询数据
	 */
	public static void clearFastTips() {
		key_Evaluate = "";
		key_Type = "1";
		key_Registered = "";
	}

	/**
	 * 清空数据
	 */
	public static void clearData() {
		p0 = "";
		p1 = "REDATEVALUE";
		p2 = "";
		p3 = "";
		p4 = "";
		p5 = "";
		p6 = "";
		p7 = "";
		p8 = "";
		p9 = "";
		p10 = "";
		p11 = "";
		p12 = "";
		p13 = "";
		p14 = "1";
		p15 = "";
		p16 = "";
		p17 = "";
		p18 = "";
		p19 = "";
		p20 = "";

		// The linked selector view's static data is cleared in the same call, so a reset never
		// leaves its old selection behind.
		ThreeLevelLinkageView.clearData();
		Time = "登记时间";
		Data = "不限";
		Price = "不限";
		customerEstimate = "不限";
		customerNum = "";
		houseFirstPlace = "不限";
		houseSecondPlace = "不限";
		phone = "";
		customerName = "";
		houseType = "不限";
		customerStatus = "不限";
		towerType = "不限";

	}
}
