/*
 * Keeps the current search-menu conditions as public static strings, so the whole process shares
 * one set and a value written from one place is what every other reader sees. Fields p0 to p47
 * hold the newer conditions, the named house fields hold the older ones, and the key_ fields hold
 * the quick-menu conditions. The class has no instance state, and all access goes through its
 * static fields and methods. Each of the three clear methods puts a field back to the value its
 * declaration gives, but each clears a different set of fields.
 */
package net.obdato.app.extranet.cmls.data;

public class ResourceData {

    /**
     * ----------------新――搜索菜单条件--------------
     */
    //最低价格
    public static String p0 = "";
    //最高价格
    public static String p1 = "";
    //来访状态
    public static String p2 = "0";
    //面积从
    public static String p3 = "";
    //面积至
    public static String p4 = "";
    //厅室
    public static String p5 = "";
    //更新日期
    public static String p6 = "";
    //区域
    public static String p7 = "";
    //二级区域
    public static String p8 = "";
    //产证类型
    public static String p9 = "";
    //物业类型
    public static String p10 = "";
    //户型
    public static String p11 = "";
    //楼层从
    public static String p12 = "";
    //楼层至
    public static String p13 = "";
    //建筑年代
    public static String p14 = "";
    //序号
    public static String p15 = "";
    //楼栋
    public static String p16 = "";
    //单元
    public static String p17 = "";
    //楼号
    public static String p18 = "";
    //房号
    public static String p19 = "";

    /**
     * p20 has no label of its own. clearData leaves it untouched, while
     * clearDataForClickCommunityName sets it to empty, so its value survives a full clearData.
     */
    public static String p20 = "";
    //每页显示数量
    public static String p21 = "";
    //排序类型
    public static String p22 = "REDATEVALUE";
    //搜索关键字
    public static String p23 = "";
    //省
    public static String p24 = "";
    //城市
    public static String p25 = "";
    //朝向
    public static String p26 = "";
    //装修
    public static String p27 = "";
    //钥匙
    public static String p28 = "";
    //配套
    public static String p29 = "";
    //委托类型
    public static String p30 = "";
    //委托过期从
    public static String p31 = "";
    //委托过期到
    public static String p32 = "";
    //首付
    public static String p33 = "";
    //总面积从
    public static String p34 = "3000";
    //总面积到
    public static String p35 = "";
    //每页显示的数量
    public static String p36 = "";
    //经营权类型
    public static String p37 = "";
    //楼盘表象素
    public static String p38 = "";
    //满二满五
    public static String p39 = "";
    //满唯一
    public static String p40 = "";
    //证件类型
    public static String p41 = "";
    //证件号
    public static String p42 = "";
    //姓名
    public static String p43 = "";
    //用途
    public static String p44 = "";
    //业务模式
    public static String p45 = "";
    //代理级别
    public static String p46 = "";
    // 房源所在房产证的小区|房源所在经营证的小区
    public static String p47 = "";

    /**
     * ----------------旧――搜索菜单条件---------------
     */

    //登记时间
    public static String houseTime = "登记时间";
    //数据量
    public static String houseData = "不限";

    //名称
    public static String houseName = "";
    //价格
    public static String housePrice = "不限";
    //面积
    public static String houseArea = "不限";
    //估价
    public static String houseEstimate = "不限";

    //房子朝向
    public static String houseDirection = "不限";
    //房号
    public static String houseNum = "";
    //房源所在地
    public static String houseFirstPlace = "不限";
    //楼层
    public static String houseSecondPlace = "不限";
    //手机号
    public static String phone = "";
    //雇主名称：
    public static String employerName = "";
    //房子类型：
    public static String houseType = "不限";
    //房子状态：
    public static String houseStatus = "不限";
    //房子性质：
    public static String houseNature = "不限";
    //商贷;公积金：
    public static String Loan = "不限";
    //房子使用：
    public static String use = "不限";
    //是否视
    public static String shiKan = "不限";
    //税费：
    public static String tax = "不限";
    //房子等级
    public static String houseLevel = "不限";
    //正本编号
    public static String agreementNumber = "";
    //购房证号
    public static String houseNumber = "";
    //客户名称
    public static String purchaserName = "";
    //出售方
    public static String sellName = "";
    //营业店
    public static String turnoverShop = "";
    //提交日期（起）
    public static String submitStartData = "";
    //提交日期（止）
    public static String submitEndData = "";

    //快捷菜单条件
    //看房通知期限
    public static String key_ShiKan = "";
    //钥匙保管期限
    public static String key_Key = "";
    //扩展期
    public static String key_Expand = "";
    //登记期限
    public static String key_Registered = "";
    //售价(转化)
    public static String key_Price = "";
    //面积(转化)
    public static String key_Area = "";

    //快速搜索数据清空
    public static void clearFastTips() {
        //看房通知期限
        key_ShiKan = "";
        //钥匙保管期限
        key_Key = "";
        //扩展期
        key_Expand = "";
        //登记期限
        key_Registered = "";
        //售价(转化)
        key_Price = "";
        //面积(转化)
        key_Area = "";
    }

    //清空前一次搜索条件（p20、p21 不清空）
    public static void clearData() {
        // Each reset field goes back to its declared value. Most become empty strings, but p2
        // returns to "0", so a caller that tests for empty after a reset will not find p2 empty.
        p0 = "";
        p1 = "";
        p2 = "0";
        p3 = "";
        p4 = "";
        p5 = "";
        p6 = "";

        p7 = "";
        p8 = "";
        p9 = "";
        p10 = "";
        p11 = "";

        p12 = "";
        p13 = "";
        p14 = "";
        p15 = "";
        p16 = "";
        p17 = "";
        p18 = "";
        p19 = "";

        // The list jumps from p19 to p22, so p20 and p21 keep whatever was last written to them.
        // p22 goes back to "REDATEVALUE", its declared default.
        p22 = "REDATEVALUE";
        p23 = "";
        p24 = "";
        p25 = "";
        p26 = "";
        p27 = "";
        p28 = "";
        p29 = "";
        p30 = "";
        p31 = "";
        p32 = "";
        p33 = "";
        // p34 is reset to "3000", not to empty, to match its declaration. If that default changes,
        // this line, the declaration and the matching line in clearDataForClickCommunityName must
        // change together.
        p34 = "3000";
        p35 = "";
        p36 = "";
        p37 = "";
        p38 = "";
        p39 = "";
        p40 = "";
        p41 = "";
        p42 = "";
        p43 = "";
        p44 = "";
        p45 = "";
        p46 = "";
        // After p47 the old conditions are reset too, to "不限" or "登记时间" where they are declared
        // that way and to empty otherwise. The key_ fields are not touched here and need
        // clearFastTips.
        p47 = "";

        //登记时间
        houseTime = "登记时间";
        //数据量
        houseData = "不限";

        //名称
        houseName = "";
        //价格
        housePrice = "不限";
        //面积
        houseArea = "不限";
        //估价
        houseEstimate = "不限";

        //房子朝向
        houseDirection = "不限";
        //房号
        houseNum = "";
        //房源所在地
        houseFirstPlace = "不限";
        //楼层
        houseSecondPlace = "不限";
        //手机号
        phone = "";
        //雇主名称：
        employerName = "";
        //房子类型：
        houseType = "不限";
        //房子状态：
        houseStatus = "不限";
        //房子性质：
        houseNature = "不限";
        //商贷;公积金：
        Loan = "不限";
        //房子使用：
        use = "不限";
        //是否视
        shiKan = "不限";
        //税费：
        tax = "不限";
        //房子等级
        houseLevel = "不限";
        //正本编号
        agreementNumber = "";
        //购房证号
        houseNumber = "";
        //客户名称
        purchaserName = "";
        //出售方
        sellName = "";
        //营业店
        turnoverShop = "";
        //提交日期（起）
        submitStartData = "";
        //提交日期（止）
        submitEndData = "";


    }

    /**
     * 点击小区名称时清空部分搜索条件
     **/
    public static void clearDataForClickCommunityName() {
        // Clears only part of the conditions. Compared with clearData it keeps p4, p6, p12 to p15,
        // p37 to p47 and all old and key_ fields, but it does clear p20 and p21, which clearData
        // keeps.
        p0 = "";
        p1 = "";
        p2 = "0";
        p3 = "";
        // p4 is skipped between p3 and p5, so p4 keeps its value while p3 is cleared. p6 is
        // skipped as well.
        p5 = "";


        p7 = "";
        p8 = "";
        p9 = "";
        p10 = "";
        p11 = "";

        // p12 to p15 are not touched by this method and keep their current values.
        p16 = "";
        p17 = "";
        p18 = "";
        p19 = "";

        // p20 and p21 are cleared here even though clearData keeps them.
        p20 = "";
        p21 = "";
        p22 = "REDATEVALUE";
        p23 = "";
        p24 = "";
        p25 = "";
        p26 = "";

        p27 = "";
        p28 = "";
        p29 = "";
        p30 = "";
        p31 = "";
        p32 = "";
        p33 = "";
        // p34 goes back to "3000" here as well, the same default as its declaration and clearData.
        p34 = "3000";
        p35 = "";
        // p36 is the last field this method resets, so nothing declared after it changes.
        p36 = "";

    }

}
