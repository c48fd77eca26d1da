/*
 * Extends Account with login flags and a server payload held in the public field data, a
 * ServerAccountData whose string fields use the server's names. Most getters copy the matching
 * data field into a private cache field whenever data is set, then return the cache. The payload
 * therefore wins once present, and the last copied value survives if data is later cleared.
 * Permission checks turn the text "1" into true. The employee number and password are not stored
 * on their own but read through Account's ID and password.
 */
package net.obdato.app.extranet.cmls.account;

import cn.talretia.lib.utils.StringUtils;

import java.util.List;

public class EmployeeAccount extends Account {

    /**
     * Non-static inner class of plain public strings. Each permission field carries its flag as
     * text, where "1" grants it. guid has no getter here and is only read by toString.
     */
    public class ServerAccountData{
        public String openId;
        public String openKey;
        public String comId;
        public String OrgName;
        public String OrgID;
        public String OrgCode;
        public String EmployeeID;
        public String Em_name;
        public String WeiXinHao;
        public String WeiXinPhone;
        public String RoleNames;
        public String Photo;
        public String Phone;
        public String JobName;
        public String JobId;
        public String guid;
        public String Follow;
        public String RecordCheck;
        public String HouseCheck;
        public String LookHeTong;
        public String AddHeTong;
        public String HeTongFuJian;
        public String AddEmJiangFa;
        public String SendSysCont;
        public String AddHouseKey;
        public String OneCusAdd;
        public String MapHouse;
        public String CheckHalf;
        public String PrvietPan;
        public String LookTxl;
    }
    /**
     * autoLogin starts false and rememberPassword starts true for a new object. These flags are
     * independent of data and are never refreshed from the payload.
     */
    private boolean autoLogin;
    private boolean rememberPassword = true;
    ///////////////////////////////////////////
    // 以下是数据成员
    ///////////////////////////////////////////

    /**
     * 員工帳號
     */
    private String mEmployeeNumber;

    /**
     * 員工密碼
     */
    private String mEmployeePassword;

    /**
     * 员工ID
     */
    private String mEmployeeID;

    /**
     * 員工姓名
     */
    private String mEmployeeName;

    /**
     * 公司名称
     */
    private String mCompanyName;

    /**
     * 所属门店名称
     */
    private String mCompanyBranchName;

    /**
     * 所属门店的ID
     */
    private String mCompanyBranchID;

    /**
     * 所属门店的编号（各种编号）
     */
    private String mCompanyBranchNumber;


    //移动app字段
    private String openId;
    private String openKey;
    private String comId;
    //////////
    private String mWeiXinID;
    private String mWeiXinPhone;
    private String mPhone;
    private String mAvatarURL;
    private String mJobName;
    private String mJobId;
    //以下是权限验证问题，
    // 1看跟进
    //2录音验证
    //3现场验证
    //4看合同
    //5添加合同
    //6合同附件上传
    // 7提交奖罚
    //8发送系统消息
    //9添加房源钥匙
    //10一键式加客
    // 11地图
    // 12半截点
    // 13私盘
    //14查看通讯录
    private boolean mPermissionLookHouseFollow;
    private boolean mPermissionRecordVoiceCkeck;
    private boolean mPermissionHouseCkeck;
    private boolean mPermissionLookContract;
    private boolean mPermissionAddContract;
    private boolean mPermissionUploadConAttachments;
    private boolean mPermissionAddEmRenishment;
    private boolean mPermissionSendNotification;
    private boolean mPermissionAddHouseKey;
    private boolean mPermissionOneCusAdd;
    private boolean mPermissionViewMap;
    private boolean mPermissionCheckHalf;
    private boolean mPermissionTagPrivate;
    private boolean mPermissionLookTxl;
    private String mRoleNames;
    /**
     * Held by reference exactly as passed to setCountList, with no processing.
     */
    private List<String> countList;
    ///////////////////////////////////////////
    // 以下是setter和getter
    ///////////////////////////////////////////

    /**
     * 获取员工帐号   这也是账号

     * @return 员工帐号
     */
    public String getEmployeeNumber() {
        // The employee number is always re-read from the Account ID, so setAccountID is the way to
        // change it. This field only keeps the last value returned.
        mEmployeeNumber = super.getAccountID();
        return mEmployeeNumber;
    }


    /**
     * 获取员工密码
     *
     * @return 员工密码
     */
    public String getEmployeePassword()
    {
        // Same rule as the employee number: the password always comes from Account, and this field
        // is overwritten on each call.
        mEmployeePassword = super.getAccountPassword();
        return mEmployeePassword;
    }

    /**
     * 获取员工ID
     *
     * @return 员工ID
     */
    public String getEmployeeID()
    {
        // Pattern for the getters below. With data present, its field replaces the cache even when
        // that field is null, so a payload without EmployeeID yields null. With data null, the
        // value from the last call (or null) is returned.
        if(data != null){
            mEmployeeID = data.EmployeeID;
        }
        return mEmployeeID;
    }

    /**
     * 获取员工姓名
     *
     * @return 员工姓名
     */
    public String getEmployeeName()
    {
        if(data != null){
            mEmployeeName = data.Em_name;
        }
        return mEmployeeName;
    }

    /**
     * 获取企业名称
     *
     * @return 企业名称
     */
    public String getCompanyName()
    {
        return mCompanyName;
    }

    /**
     * 获取所属门店名称
     *
     * @return 所属门店名称
     */
    public String getCompanyBranchName()
    {
        if(data != null){
            mCompanyBranchName = data.OrgName;
        }
        return mCompanyBranchName;
    }

    /**
     * 获取所属门店ID
     * @return
     */
    public String getCompanyBranchID(){
        if(data != null){
            mCompanyBranchID = data.OrgID;
        }
        return mCompanyBranchID;
    }

    /**
     * 获取所属门店编号
     *
     * @return 所属门店编号
     */
    public String getCompanyBranchNumber()
    {
        if(data != null){
            mCompanyBranchNumber = data.OrgCode;
        }
        return mCompanyBranchNumber;
    }

    /**
     * 获取微信号
     *
     * @return
     */
    public String getWeiXinID() {
        if(data != null){
            mWeiXinID = data.WeiXinHao;
        }
        return mWeiXinID;
    }

    /**
     * 获取微信手机号
     *
     * @return
     */
    public String getWeiXinPhone() {
        if(data != null){
            mWeiXinPhone = data.WeiXinPhone;
        }
        return mWeiXinPhone;
    }

    /**
     * 获取手机号
     * @return
     */
    public String getPhone(){
        if(data != null){
            mPhone = data.Phone;
        }
        return mPhone;
    }

    /**
     * 获取头像URL
     * @return
     */
    public String getAvatarURL(){
        if(data != null){
            mAvatarURL = data.Photo;
        }
        return mAvatarURL;
    }

    public String getJobName(){
        if(data != null){
            mJobName = data.JobName;
        }
        return mJobName;
    }
    public String getJobId(){
        if(data != null){
            mJobId = data.JobId;
        }
        return mJobId;
    }

    public String getOpenId() {
        if(data != null){
            openId = data.openId;
        }
        return openId;
    }

    public String getOpenKey() {
        if(data != null){
            openKey = data.openKey;
        }
        return openKey;
    }

    public String getComId() {
        if(data != null){
            comId = data.comId;
        }
        return comId;
    }
    /**
     * 是否有跟进的权限
     * 1：有
     */
    public boolean hasLookHouseFollowPermission(){
        // Only a non-empty Follow updates the cache: "1" gives true, "0" gives false, and null or
        // empty leaves the previous answer, which is false on a fresh object. The other permission
        // checks follow the same rule, each with its own data field.
        if(data != null && StringUtils.hazAvailableContent(data.Follow)){
            mPermissionLookHouseFollow = data.Follow.equals("1");
        }
        return mPermissionLookHouseFollow;
    };
    /**
     * 是否有录音验证权限
     * 1：有
     */
    public boolean hasRecordVoiceCkeckPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.RecordCheck)){
            mPermissionRecordVoiceCkeck = data.RecordCheck.equals("1");
        }
        return mPermissionRecordVoiceCkeck;
    };

    /**
     * 是否有现场验证权限
     * 1：有
     */
    public boolean hasHouseCkeckPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.HouseCheck)){
            mPermissionHouseCkeck = data.HouseCheck.equals("1");
        }
        return mPermissionHouseCkeck;
    };
    /**
     * 是否有看合同权限
     * 1：有
     */
    public boolean hasLookContractPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.LookHeTong)){
            mPermissionLookContract = data.LookHeTong.equals("1");
        }
        return mPermissionLookContract;
    };

    /**
     * 是否有添加合同权限
     * 1：有
     */
    public boolean hasAddContractPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.AddHeTong)){
            mPermissionAddContract = data.AddHeTong.equals("1");
        }
        return mPermissionAddContract;
    };
    /**
     * 是否有上传合同附件权限
     * 1：有
     */
    public boolean hasUploadConAttachmentsPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.HeTongFuJian)){
            mPermissionUploadConAttachments = data.HeTongFuJian.equals("1");
        }
        return mPermissionUploadConAttachments;
    };

    /**
     * 是否有提交奖罚权限
     * 1：有
     */
    public boolean hasAddEmRenishmentPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.AddEmJiangFa)){
            mPermissionAddEmRenishment = data.AddEmJiangFa.equals("1");
        }
        return mPermissionAddEmRenishment;
    };
    /**
     * 是否有发送系统消息权限
     * 1：有
     */
    public boolean hasSendNotification(){
        if(data != null && StringUtils.hazAvailableContent(data.SendSysCont)){
            mPermissionSendNotification = data.SendSysCont.equals("1");
        }
        return mPermissionSendNotification;
    };
    /**
     * 是否有添加房源钥匙权限
     * 1：有
     */
    public boolean hasAddHouseKeyPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.AddHouseKey)){
            mPermissionAddHouseKey = data.AddHouseKey.equals("1");
        }
        return mPermissionAddHouseKey;
    };

    /**
     * 是否有一键式加客权限
     * 1：有
     */
    public boolean hasOneCusAddPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.OneCusAdd)){
            mPermissionOneCusAdd = data.OneCusAdd.equals("1");
        }
        return mPermissionOneCusAdd;
    };
    /**
     * 是否有地图权限
     * 1：有
     */
    public boolean hasViewMapPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.MapHouse)){
            mPermissionViewMap = data.MapHouse.equals("1");
        }
        return mPermissionViewMap;
    };
    /**
     * 是否有半截点权限
     * 1：有
     */
    public boolean hasCheckHalfPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.CheckHalf)){
            mPermissionCheckHalf = data.CheckHalf.equals("1");
        }
        return mPermissionCheckHalf;
    };

    /**
     * 是否有看私盘权限
     * 1：有
     */
    public boolean hasTagPrivatePermission(){
        if(data != null && StringUtils.hazAvailableContent(data.PrvietPan)){
            mPermissionTagPrivate = data.PrvietPan.equals("1");
        }
        return mPermissionTagPrivate;
    };

    /**
     * 是否有看通讯录权限
     * 1：有
     */
    public boolean hasLookTxlPermission(){
        if(data != null && StringUtils.hazAvailableContent(data.LookTxl)){
            mPermissionLookTxl = data.LookTxl.equals("1");
        }
        return mPermissionLookTxl;
    };

    public String getRoleNames(){
        if(data != null){
            mRoleNames = data.RoleNames;
        }
        return mRoleNames;
    }

    /**
     * Included in the JSON that ADBOperator.saveLoginAccountInfo builds with Gson from the whole
     * account, together with the cache fields.
     */
    public ServerAccountData data;

    /**
     * ADBOperator copies this and isRememberPassword into the isAutoLogin and isRemerberPassword
     * columns, and AccountPreferences keeps them in its own file.
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    /**
     * Replaces the payload by reference. Cached getter values change only on their next call, not
     * here.
     */
    public void setAccountData(ServerAccountData data){
        this.data = data;
    }

    public ServerAccountData getServerAccountData(){
        return data;
    }

    @Override
    public String toString() {
        // Building the string calls the getters, which also refreshes the cache fields from data
        // as a side effect.
        String str1 = "登录工号：" + getEmployeeNumber() + ";";
        // Password and openKey appear only as "******" when present and as null otherwise, so
        // their values never enter the returned text.
        String str2 = "登录密码：" + (getEmployeePassword() != null ? "******" : null) + ";";
        String str3 = "员工Id：" + getEmployeeID() + ";";
        // guid is read straight from data, because no getter or cache field exists for it.
        String str4 = "guid：" + (data != null ? data.guid : null) + ";";
        String str5 = "员工姓名：" + getEmployeeName() + ";";
        String str6 = "所属门店名称：" + getCompanyBranchName() + ";";
        String str7 = "所属门店编号：" + getCompanyBranchNumber() + ";";
        String str8 = "所属门店id：" + getCompanyBranchID() + ";";
        String str9 = "微信号：" + getWeiXinID() + ";";
        String str10 = "微信手机号：" + getWeiXinPhone() + ";";
        String str11 = "openId：" + getOpenId() + ";";
        String str12 = "openKey：" + (getOpenKey() != null ? "******" : null) + ";";
        String str13 = "comId：" + getComId() + ";";
        return str1+str2+str3+str4+str5+str6+str7+str8+str9+str10+str11+str12+str13;
    }

    public List<String> getCountList() {
        return countList;
    }

    public void setCountList(List<String> countList) {
        this.countList = countList;
    }
}
