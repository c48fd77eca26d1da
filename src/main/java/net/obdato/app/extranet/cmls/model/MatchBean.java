package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

/*预约信息表选择匹配房源实体类*/
public class MatchBean implements Serializable {
    /**
     * All fields are strings that start as null, including ids and dates. No accessors wrap them.
     */
    public String reservationstatus;//带看状态
    public String address;//地址
    public String conmmunityname;//小区
    public String showingsnum;//编码
    public String customername;//客户姓名
    public String houseid;//房源ID
    public String ownername;//业主姓名
    public String matchid;//匹配ID
    public String reservationdate;//带看日期
    public String customerid;//客户id
    public String customertel;//客户电话
    public String showingsstatus;
}
