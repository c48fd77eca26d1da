/*
 * Customer list entry whose public fields are filled from JSON keys of the same names, case
 * included. It also implements Serializable, so an entry can be handed between components as one
 * whole object.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

public class Customer extends JsonListResponse<Customer>  implements Serializable
{  
	/**
	 * A fixed value keeps serialized instances readable after compatible field changes, as long as
	 * this number itself is not changed.
	 */
	private static final long serialVersionUID = 1464909451774934329L;
	 /**
     *  客户ID
     */
  public String CustomerID;

  /**
     *  客户姓名
     */
  public String name;
  
  /**
   * 客户编号
   */
  public String cus_id;

  /**
   *   上次回访时间
   */
  public String exe_date;

  /**
   *   地址
   */
  public String Remarks;

  /**
   *   客户类型(买房，租房)
   */
  public String typename;

  /**
   *   星级
   */
  public String IsGood;

  /**
   *    贷款意向
   */
  public String dk;

  /**
   *   需求
   */
  public String NeedAddress;

  /**
   *  价格
   */
  public String NeedPriceID;

  /**
   * 性别
   */
  public String sex;

  /**
   * 录入人
   */
  public String cname;

  /**
   * 面积
   */
  public String mjname;
   
  /**
   * 户型
   */
  public String hxname;
   
  /**
   * 最后更新时间
   */
  public String StateName;
  
  /**
   * 意向等级
   */
  public String level;
  
  /**
   * 客户价格
   */
  public String money;

  
  public String gj;
  
  /**
   * 跟进数量 
   */
  public String BCount;
  
  /**
   * 电话号码
   */
  public String Tel;
  
  /**
   * 录入时间
   */
  public String slr;
   
  /**
   * Lists most fields for logging; StateName, BCount and Tel are left out of the text.
   */
  @Override
public String toString() {
	return "Customer [CustomerID=" + CustomerID + ", name=" + name
			+ ", cname=" + cname + ", mjname=" + mjname + ", hxname="
			+ hxname + ", cus_id=" + cus_id + ", level=" + level + ", sex="
			+ sex + ", money=" + money + ", NeedAddress=" + NeedAddress
			+ ", exe_date=" + exe_date + ", Remarks=" + Remarks
			+ ", typename=" + typename + ", IsGood=" + IsGood + ", gj=" + gj
			+ ", dk=" + dk + ", slr=" + slr + ", NeedPriceID=" + NeedPriceID
			+ "]";
}

}
