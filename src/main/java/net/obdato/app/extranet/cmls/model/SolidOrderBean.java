package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

/**
 * 实体单一元数据订单实体类
 */

public class SolidOrderBean  implements Serializable{
    /**
     * String fields start as null; ids and dates are held as text.
     */
    public String comid;//公司ID
    public String toile;//厕所
    /**
     * Invite slots come in three numbered sets: invitedate, invitestartdate, inviteenddate,
     * weekvalue and timevalue, each suffixed 1 to 3. Keep the suffix consistent when editing one
     * slot.
     */
    public String invitedate2;//邀约日期2
    public String inviteenddate1;//结束时间
    public String id;
    public String housesid;//房源ID
    /**
     * The boolean flags isOneChecked, isTwoChecked, isThreeChecked and isSolid default to false.
     */
    public boolean isOneChecked;
    public boolean isThreeChecked;
    public String callstarttime;//约定开始时间
    public String conmmunityaddress;//小区地址
    public String shopgroupid;//集群ID
    public String ispunish;//是否需要接受相关处罚条款
    public String timevalue2;//时间选择2
    public boolean isTwoChecked;
    public String state;//状态
    public String invitestartdate3;//邀约开始日期3
    public String invitedate3;//邀约日期3
    public String shopid;//门店ID
    public String inviteuserhandset;
    public String weekvalue1;//星期选择1
    public String inviteuserheadimg;//邀请人头像信息
    public String conmmunityname;//小区名称
    public String bedroom;//房间数
    public String calltimevalue;//通话时间
    public String livingroom;//客厅数
    public String timevalue1;//时间选择1
    public String weekvalue2;//星期选择2
    public String cameraman;//拍摄人员
    public String cameramantel;//拍摄人员电话
    public String cancleuserid;//取消人员ID
    public String conmmunityid;//小区ID
    public String inviteenddate3;//结束日期3
    public String cancledate;//取消日期
    public String weekvalue3;//星期选择3
    public String timevalue3;//时间选择3
    public String inviteenddate2;//结束日期2
    public String inviteuserid;//邀请人员ID
    public String calldate;//通话日期
    public String invitestartdate2;//邀约开始日期2
    public String inviteusername;//邀请人姓名
    public String callendtime;//电话结束时间
    public String invitestartdate1;//邀约开始日期1
    public String returnreason;//退单原因
    public String numheader;//头部number
    public String invitedate1;//邀约日期1
    public String callweekvalue;//星期选择
    public boolean isSolid;//是否为实体订单
}
