/*
 * Serializable data holder for one row of a house list, made of plain public fields. Being
 * Serializable lets it be put into an Intent or a Bundle.
 */
package net.obdato.app.extranet.cmls.ui.house;

import java.io.Serializable;

/**
 * 房源列表项，不含更多信息
 */
public class HouseList_Item implements Serializable {
    public String buildingunitid;//楼盘id
    /**
     * Fields with an initial value start non-null, while the others stay null until they are
     * assigned, so readers must check those.
     */
    public String houseId = "";
    public String houseKind = "";
    public String conmmunityname;
    public String address;
    public String rentmode;
    public String finalstatusid;

    public String buyprice;
    public String floor;
    public String houseallfloor;
    public String houseown;
    public String housetype;
    public String ownername;
    public String phone;
    public String area;

    public String fanghao;
    public String louhao;
    /**
     * protectinfo is the only numeric field; every other value, including prices, coordinates and
     * counts, is kept as a string.
     */
    public int protectinfo;
    public String register;
    public String registerphone;
    public String shopname;
    public String Shoptel;


    public String imgUrl;
    public String ishousesinquistion;
    public String latitude;
    public String longitude;
    public String picturecount;
    public String pictureallcount;
    public String istoday;

    /**
     * These flags default to the string "0" instead of null.
     */
    public String iscollect = "0";
    public String issubmit = "0";
    public String isuploadpic = "0";
    public String heading;
    public String keyperson;
    public String keypersonphone;
    public String lasttouchdtvalue;
    public String redatevalue;
    public String incoreinfo;
    public String permissions;
    public String decoratelevel;
    public String prompttype;
    public String buildyear;
    public String othertype;
    public String equipment;
    public String furniture;
    public String querylasttouch_num;
    public String mobile;
    public String infostate;
    public String parentarea = "";
    public String webmemo;
    public String housecardinfono;
    public String payname;
    public String areaName = "";
    public String price = "";
    public String priceUnit = "";
    public String builderArea = "";
    public String bedroom = "";
    public String livingroom = "";
    public String toilet = "";
    public String isKey;
}
