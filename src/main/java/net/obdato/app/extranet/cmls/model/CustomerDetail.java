/*
 * Single customer detail object parsed from JSON, with its public fields filled from keys of the
 * same names; TEL and PUBLICTYPE are upper case in both the field and the key. All values stay
 * strings, and the only logic is the public-customer check on PUBLICTYPE.
 */
package net.obdato.app.extranet.cmls.model;

import android.text.TextUtils;

/**
 * 客户详情实体
 * 
 */
public class CustomerDetail extends JsonObjectResponse<CustomerDetail> {

	/** 存量房类型1二手房2租赁 */
	public String aType;

	/** 客户ID */
	public String cus_id;

	/** 客户名称 */
	public String name;

	/** 联系电话 */
	public String TEL;

	/** 姓别 */
	public String sex;

	/** 经纪人 */
	public String cname;

	/** 院系 */
	public String ename;

	/** 意向 */
	public String Name1;

	/** 跟进次数 */
	public String dname;

	/** 客户类型 */
	public String gname;

	/** 客户方式 */
	public String hname;

	/** 客户等级 */
	public String iname;

	/** 面积 */
	public String needarea;

	/** 贷款意向 */
	public String bname;

	/** 用途 */
	public String jname;

	/** 客户来源 */
	public String kname;

	/** 房产来源 */
	public String lname;

	/** 交易价格 */
	public String NPrice;

	/** 上次跟进日期 */
	public String nmane;

	/** 客户价格 */
	public String NeedAddress;

	/** 星级 */
	public String IsGood;

	/** 客户介绍 */
	public String gj;

	/** 楼盘来源 */
	public String ProjName;

	/** 价格范围 */
	public String NeedPriceID;
	/**
	 * 公客类型，值为"2"时是公客
	 */
	public String PUBLICTYPE;

	/** 房款付款 */
	public String PAYTYPE_NAME;

	/** 产权类型 */
	public String LIVEADDRESS_NAME;

	/** 产权年限 */
	public String LIVEPLACE_NAME;

	/** 或楼龄 */
	public String AGE;

	/**
	 * Omits PUBLICTYPE, PAYTYPE_NAME, LIVEADDRESS_NAME, LIVEPLACE_NAME and AGE, so log output does
	 * not show them.
	 */
	@Override
	public String toString() {
		return "CustomerDetail [aType=" + aType + ", cus_id=" + cus_id
				+ ", name=" + name + ", tel=" + TEL + ", sex=" + sex
				+ ", cname=" + cname + ", ename=" + ename + ", Name1=" + Name1
				+ ", dname=" + dname + ", gname=" + gname + ", hname=" + hname
				+ ", iname=" + iname + ", needarea=" + needarea + ", bname="
				+ bname + ", jname=" + jname + ", kname=" + kname + ", lname="
				+ lname + ", NPrice=" + NPrice + ", nmane=" + nmane
				+ ", NeedAddress=" + NeedAddress + ", IsGood=" + IsGood
				+ ", gj=" + gj + ", ProjName=" + ProjName + ", NeedPriceID="
				+ NeedPriceID + "]";
	}

	/**
	 * A null or empty PUBLICTYPE gives false without calling equals. Otherwise only the exact
	 * string "2" gives true, so "02" or " 2" give false.
	 */
	public boolean ISpubcustomer() {
		return !TextUtils.isEmpty(PUBLICTYPE) ? PUBLICTYPE.equals("2") : false;
	}
}
