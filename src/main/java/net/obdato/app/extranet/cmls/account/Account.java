package net.obdato.app.extranet.cmls.account;

import net.obdato.app.extranet.cmls.model.JsonResponse;

/**
 * Holds name, ID and password, each starting as an empty string rather than null. In
 * EmployeeAccount, getEmployeeNumber and getEmployeePassword return the ID and password stored
 * here.
 */
public class Account extends JsonResponse{

    /**
     * 账号的用户名
     */
    private String mAccountName = "";

    /**
     * 账户ID
     */
    private String mAccountID = "";

    /**
     * 账号密码
     */
    private String mAccountPassword = "";

    ///////////////////////////////////////////
    // 以下是setter和getter
    ///////////////////////////////////////////

    /**
     * 获取账号的用户名
     *
     * @return 账号的用户名
     */
    public String getAccountName() {
        return mAccountName;
    }

    /**
     * 设置账号的用户名
     *
     * @param accountName 账号的用户名
     */
    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    /**
     * 获取账户ID
     *
     * @return 账户ID
     */
    public String getAccountID() {
        return mAccountID;
    }

    /**
     * 设置账户ID
     *
     * @param accountID 账户ID
     */
    public void setAccountID(String accountID) {
        mAccountID = accountID;
    }

    /**
     * 获取账号的密码
     *
     * @return 账号的密码
     */
    public String getAccountPassword() {
        return mAccountPassword;
    }

    /**
     * 设置账号的密码
     *
     * @param accountPassword 账号的密码
     */
    public void setAccountPassword(String accountPassword) {
        mAccountPassword = accountPassword;
    }
}
