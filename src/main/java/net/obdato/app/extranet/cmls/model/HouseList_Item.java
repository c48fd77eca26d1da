/*
 * Serializable record for one house listing row, made only of public fields filled in by callers.
 * Some string fields start as empty strings, some start as the text "0", and the rest start as
 * null. The three int fields default to 0, so callers must handle each group differently when a
 * value was never set.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

public class HouseList_Item implements Serializable {
	/**
	 * The fields in this first block that have initialisers start as empty strings; those without
	 * one, such as address, stay null.
	 */
	public String houseId = "";
	public String houseKind = "";
	public String address;//房源地址
	public String areaName = "";
	public String parentarea = "";//小区
	public String price = "";
	public String priceUnit = "";
	/**
	 * This field has no initialiser, unlike builderArea next to it, so it reads null until
	 * assigned.
	 */
	public String area;
	public String builderArea = "";
	public String bedroom = "";
	public String livingroom = "";
	public String toilet = "";
	public String heading;//房源标题
	public String isKey;//是否有钥匙
	public String isRecording;//是否有视频
	public String pictureallcount;	//图片总数
	public String picturecount;		//已认证的

	public String buildingunitid; //楼栋
	public String housecardinfono;//房产证号
	public String lasttouchdtvalue;//最近跟进日期
	public String querylasttouch_num;
	public String housetype;//房屋类型
	public String houseown;//所属权
	public String ownername;//产权人
	public String registerphone;//登记人手机号
	public String imgUrl;     
	public String latitude;
	public String longitude;
	public String keyperson;//房源钥匙
	public String keypersonphone;//钥匙联系人电话
	public String permissions;
	public String rentmode;//租售类型内容值


///////////////////////////////////////////////////////////////////
	public String changepermissions = "0";
	public String shopname;
	/**
	 * Flag-like strings in this part start as "0" rather than null, so comparing them with "0"
	 * holds on a fresh instance.
	 */
	public String iscollect = "0";
	public String register;
	public String roulProtect = "0";//房源保护时间
	/**
	 * These three are ints, so they default to 0 instead of null like the unset string fields.
	 */
	public int shownumber;
	public int showadress;
	public int showhiddencall;
	public String issubmit = "0";
	public String prompttype;

	
	
	
	
	public String isuploadpic = "0";
	public String mobile;
	public String houseallfloor;//总楼层数
	public String infostate;
	public String roulUnProtect = "0";
	public String istoday;
	public String webmemo;
	public String ishousesinquistion;
	public String phone;
	public String redatevalue;
	public String belonguserid;
	public String belongusername;
	public String floor;
	public String shopid;
	public String buyprice;//买入委托价
	public String Shoptel;
	public String belongusertel;
	public String firmusername;
	public String firmusertel;
	public String protectinfo;
	public String decoratelevel;//装修情况
	public String furniture ;
	public String equipment;
	public String conmmunityname;   //小区名称
	public String louhao;           //楼号
	public String fanghao;          //房号
	public String guihuayongtu;     //规划用途
	public String buildyear;        //房屋年代
	public String incoreinfo;
	public String finalstatusid;    //最终房态
	public String othertype;//非住宅类型


	public String payname;			//付款方式

}
