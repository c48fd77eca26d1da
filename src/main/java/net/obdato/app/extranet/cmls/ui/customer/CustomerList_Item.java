package net.obdato.app.extranet.cmls.ui.customer;

import java.io.Serializable;

/**
 * Every field defaults to "" rather than null. The class is Serializable so it can be put into an
 * Intent or Bundle.
 */
public class CustomerList_Item implements Serializable {
	
	public String customersid = "";// 客源id
	public String customername = "";// 客源姓名
	public String firstprice = "";// 售价
	public String endprice = "";// 售价1
	public String housecount = "";// 客源数量
	public String brokername = "";// 经纪人
	public String customerstate = "";// 客源状态
	public String bedroom1 = "";// 房型1
	public String bedroom2 = "";// 房型2
	public String livingroom = "";// 房型3
	public String sex = "";
	public String customertype = "";

	public String customersort = "";// 等级
	public String customerassess = "";// 客户类别 刚需、二套 改善、三套
	public String lastday = "";// 上次跟进
	public String address = "";// 地址
	public String phone = "";// 电话号码

	public String uusername = "";// 属于的 经纪人
	public String belongshop = "";// 属于的店铺

}
