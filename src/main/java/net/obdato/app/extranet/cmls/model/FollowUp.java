/*
 * Plain record of one follow-up entry, using public string fields that are all null until set.
 */
package net.obdato.app.extranet.cmls.model;

public class FollowUp {

    public String Name;          //房源编码下标分割
    public String detail;
    public String em_name;       //经纪人电话号码
    public String exe_date;      //跟进时间
    public String orgname;

}
