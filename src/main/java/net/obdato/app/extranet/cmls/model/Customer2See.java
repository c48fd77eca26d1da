/*
 * Customer viewing record from a JSON list. Each public field is filled from the key of the same
 * name, with shi_id and cus_id linking the record to a house and a customer.
 */
package net.obdato.app.extranet.cmls.model;

public class Customer2See extends JsonListResponse<Customer2See> {

	/**
	 * 房源ID
	 */
	public String shi_id;
	
	/**
	 * 存量房类型1二手房2租赁
	 */
	public String aType;
	
	/**
	 * 现钥匙处于何店
	 */
	public String ORGANISE_NAME;
	
	/**
	 * 客户
	 */
	public String em_name;
	
	/**
	 * 客户id
	 */
	public String cus_id;
	
	/**
	 * 带看时间
	 */
	public String exe_Date;
	
	/**
	 * 图片
	 */
	public String WebPhoto;
	
	/**
	 * 标签签名内容
	 */
	public String BeltmanID;
	
	/**
	 * 房源列表
	 */
	public String houselist;
}
