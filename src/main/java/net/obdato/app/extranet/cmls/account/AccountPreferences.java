/*
 * Keeps login state in two SharedPreferences files. LOGIN_PREFERENCES_FILE holds the current
 * account ID and employee ID. ACCOUNT_PREFERENCES_FILE holds the remembered account ID and
 * password plus the auto-login and remember flags. Strings pass through EncryptUtils.encrypt on
 * write and decrypt on read, so stored values should be read back only through these methods. Each
 * clear method wipes only its own file. EMPLOYEE_ID is a key in both files, and the two values
 * stay separate.
 */
package net.obdato.app.extranet.cmls.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.talretia.lib.utils.SystemUtils.EncryptUtils;

public class AccountPreferences {

    /**
     * 設定檔名稱
     */
    public static final String ACCOUNT_PREFERENCES_FILE = "Account_Preferences";
    public static final String LOGIN_PREFERENCES_FILE = "Login_Preferences";

    /**
     * Key names used in both files. The constants are compile-time values, so they are read
     * without any instance of this inner class.
     */
    public class PreferencesKey{
        public static final String AUTO_LOGIN = "AUTO_LOGIN";
        public static final String REMEMBER_PW = "REMEMBER_PW";
        public static final String EMPLOYEE_ID = "EMPLOYEE_ID";
        public static final String CUR_EMPLOYEE_ID = "CUR_EMPLOYEE_ID";
        public static final String EMPLOYEE_PW = "EMPLOYEE_PW";
    }

    /***
     * 保存账号/用户ID
     * @param curAcc
     */
    public static void saveCurAccountIDPreferences(Context ctx,Account curAcc) {
        SharedPreferences settings = ctx.getSharedPreferences(LOGIN_PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PreferencesKey.EMPLOYEE_ID,
                EncryptUtils.encrypt(curAcc.getAccountID()));
        // curAcc must be an EmployeeAccount, or this cast throws ClassCastException. commit writes
        // synchronously, and both IDs land in the same write.
        editor.putString(PreferencesKey.CUR_EMPLOYEE_ID,
                EncryptUtils.encrypt( ((EmployeeAccount)curAcc).getEmployeeID() ) );
        editor.commit();
    }
    public static String getPreferencesCurAccountID(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(LOGIN_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String accId = settings.getString(PreferencesKey.EMPLOYEE_ID, "-1");
        // "-1" is the sentinel for no stored ID. A missing key defaults to it and an empty value
        // is mapped to it, so it is returned as-is instead of being decrypted.
        // getPreferencesCurEmployeeID below applies the same rule to its key.
        if(TextUtils.isEmpty(accId) ||  accId.equals("-1") ) {
            return "-1";
        }
        return EncryptUtils.decrypt(accId);
    }

    public static String getPreferencesCurEmployeeID(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(LOGIN_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String accId = settings.getString(PreferencesKey.CUR_EMPLOYEE_ID, "-1");
        if(TextUtils.isEmpty(accId) ||  accId.equals("-1") ) {
            return "-1";
        }
        return EncryptUtils.decrypt(accId);
    }
    /**
     * Removes every key in the login file, so both getters above then return "-1".
     */
    public static void clearLoginAccountPreferences(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(LOGIN_PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().commit();
    }

    /**
     * 读取保存在本地的登录账号
     * @param ctx
     * @param ea
     * @return
     */
    public static EmployeeAccount readLocalPreferences(Context ctx, EmployeeAccount ea) {
        // A null argument gets a fresh EmployeeAccount. Otherwise the given object is filled in
        // place and returned.
        if(ea == null){
            ea = new EmployeeAccount();
        }
        SharedPreferences settings = ctx.getSharedPreferences(ACCOUNT_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String eId = settings.getString(PreferencesKey.EMPLOYEE_ID, "");
        // Empty stored strings leave the account's existing ID and password untouched. The two
        // booleans default to false when never saved, which overrides EmployeeAccount's default of
        // true for rememberPassword.
        if (!TextUtils.isEmpty(eId)) {
            ea.setAccountID(EncryptUtils.decrypt(eId));
        }
        String ePw = settings.getString(PreferencesKey.EMPLOYEE_PW, "");
        if (!TextUtils.isEmpty(ePw)) {
            ea.setAccountPassword(EncryptUtils.decrypt(ePw));
        }
        ea.setAutoLogin(settings.getBoolean(PreferencesKey.AUTO_LOGIN, false));
        ea.setRememberPassword(settings.getBoolean(PreferencesKey.REMEMBER_PW, false));
        return ea;
    }

    /***
     * 保存登录账号到本地
     * @param ctx
     * @param ea
     */
    public static void saveAccountPreferences(Context ctx, EmployeeAccount ea) {
        SharedPreferences settings = ctx.getSharedPreferences(ACCOUNT_PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // All four values go into one editor and one commit, so they are written together.
        editor.putBoolean(PreferencesKey.AUTO_LOGIN, ea.isAutoLogin());
        editor.putString(PreferencesKey.EMPLOYEE_ID, EncryptUtils.encrypt(ea.getAccountID()));
        editor.putString(PreferencesKey.EMPLOYEE_PW,
                EncryptUtils.encrypt(ea.getAccountPassword()));
        editor.putBoolean(PreferencesKey.REMEMBER_PW, ea.isRememberPassword());
        editor.commit();
    }

    /***
     * 清除本地保存的登录账号
     * @param ctx
     */
    public static void clearAccountPreferences(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(ACCOUNT_PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().commit();
    }
}
