/*
 * Plain holder for one user's account and organisation details, with public mutable fields and no
 * behaviour.
 */
package net.obdato.app.extranet.cmls.data;

public class User {

    /**
     * Neither constructor sets housebook, numberchange, prospectinvitation or showbelong. They
     * stay at 0 or false until something assigns them directly.
     */
    public int housebook;
    public int numberchange;
    public boolean prospectinvitation;
    public int showbelong;
    public String loginname;  //登录名
    public String usersid;    //用户sid
    public String companysid; //公司sid
    public String storename;  //所属机构名称
    public String level;      //所属机构级别
    public String portraitUrl;//用户头像地址
    public String handset;    //用户手机
    public String status;     //用户状态
    public String bindPhone;  //用户绑定手机
    public String UUID;
    public String rolename;   //用户级别（文字形式）

    /**
     * Leaves every field at its Java default: null for strings, 0 for ints and false for the
     * boolean.
     */
    public User(){}

    /**
     * Copies eleven strings, in a fixed order, into the fields of the same name. All the
     * parameters are String, so swapping two arguments still compiles without error.
     */
    public User(String loginname, String usersid, String companysid, String storename,
         String level, String portraitUrl, String handset, String status,
         String bindPhone, String UUID, String rolename) {
        super();
        this.loginname = loginname;
        this.usersid = usersid;
        this.companysid = companysid;
        this.storename = storename;
        this.level = level;
        this.portraitUrl = portraitUrl;
        this.handset = handset;
        this.status = status;
        this.bindPhone = bindPhone;
        this.UUID = UUID;
        this.rolename = rolename;
    }
}
