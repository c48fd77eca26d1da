/*
 * Serializable record of one agreement row with public string fields only. Nothing is validated,
 * and callers read and write the fields directly. Most fields in the first block start as empty
 * strings, while the later fields start as null, so null checks are needed only for the later
 * group.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

public class AgreementList_Item implements Serializable{
	public String tblid="";
	public String contractno="";
	/**
	 * This field has no initialiser, unlike its neighbours, so it stays null until assigned; it is
	 * separate from inputdate below.
	 */
	public String inputdates;
	public String username="";
	public String housesid="";
	public String shopid="";
	public String isloan="";
	public String houseaddr="";
	public String realprice="";
	public String businesstype="";
	public String ownerid="";
	public String ownertel="";
	public String ownername="";
	public String ownercommission="";
	public String customerid="";
	/**
	 * This field is distinct from customername further down, and each one is assigned on its own.
	 */
	public String customernname="";
	public String customertel="";
	public String customercommission="";
	public String inputdate="";
	public String transferdate="";
	public String incomedate="";
	public String isagent="";
	public String bankid="";
	public String companysid="";

	/**
	 * From here to the end, no field has an initialiser, so each one reads null until something
	 * sets it.
	 */
	public String wtno;
	public String wtid;
	public String czid;
	public String contractstate;    //合同审核状态
	public String contractpass;      // 合同是否通过
	public String feestate;          // 费用审核状态
	public String feepass;           // 费用是否通过
	public String ispass;           // 义务是否通过   1计算中 0否
	public String isfinish;         // 流程是否完成 	  1是0否
	public String price;
	public String node;             //当前环节 201(合同录入) 1是郑州 2是新乡('收入证明录入','贷款申请','合同审查','初审','终审','报送','出账')  1'流程结束' 2'预计签约日' 3'预计出账日' 4'进账(首期款) 5'进账(全款) 6'进账(公积金)' 7'进账(商贷金)' 8'线下佣金' 9'工资条' 10'资金到账' 11'金额流水' 3'义务计算' '再交易'
	public String begindate;
	public String enddate;
	public String emptydate;
	public String pay;
	public String money1;
	public String money2;
	public String areaname;
	public String firedate;
	public String memo;
	public String shouldTotalPrice;

	public String flag1;           //此字段 1不计算 0 计算
	public String guideprice;
	public String companyRealTotalPrice;
	public String netSignPrice;
	public String agreementShouldPrice;
	public String flag3;
	public String planemptydate; //计划归档时间
	public String factenddate;     //实际归档时间
	public String usersid;
	public String firstpassstate;//再交易是否通过


	public String signdate;
	public String shopgroup;
	public String freememo;//备注
	public String customername;
	public String redate;
	public String shop;
	public String usertel;

}
