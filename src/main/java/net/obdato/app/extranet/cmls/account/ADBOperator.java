/*
 * Reads and writes saved employee logins in the employee_accounts table opened through
 * PreferenceDB. Each method builds its own helper on the application context and closes it in
 * finally, so no connection is kept between calls. Rows are keyed by the encrypted employee number
 * and hold the whole account as encrypted Gson JSON in JsonData. saveLoginAccountInfo writes that
 * JSON, and the other two methods rebuild EmployeeAccount objects from it.
 */
package net.obdato.app.extranet.cmls.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.talretia.lib.debug.DebugeHelper;
import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.utils.StringUtils;
import cn.talretia.lib.utils.SystemUtils.CollectionUtils;
import cn.talretia.lib.utils.SystemUtils.EncryptUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.db.PreferenceDB;

/**
 * 账号的数据库操作类
 *
 */
public class ADBOperator {


    /**
     * 存入或者更新当前用户信息
     * @param curAccount 不能有空字段
     * @return
     */
    public static boolean saveLoginAccountInfo(Context context, EmployeeAccount curAccount) {
        boolean resValue = false;
        // An account without an employee ID is rejected with false before the database is opened.
        // Note that the key actually used below is the employee number, not this ID.
        if(null == curAccount || TextUtils.isEmpty(curAccount.getEmployeeID())){
            SimpleLogger.log_e("saveLoginAccountInfo","空" );
            return resValue;
        }
        PreferenceDB dbHelper = new PreferenceDB(context.getApplicationContext());
        String[] columns = { "EmployeeNumber" };
        String where = "EmployeeNumber = ?";
        // The stored EmployeeNumber column is written through putEncryptString on insert, so the
        // lookup must compare it with the encrypted form of the number, not the plain value.
        String[] whereArgs = { EncryptUtils.encrypt(
                curAccount.getEmployeeNumber()
        )};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query(
                    "employee_accounts",
                    columns,
                    where,
                    whereArgs, null, null, null);
            ContentValues values = new ContentValues();
            // update returns a count of changed rows, so even 0 counts as success in the test
            // below. insert returns -1 on failure and the new row ID otherwise.
            long result = -99;
            // An existing row keeps its EmployeeNumber key and gets only password, flags and JSON
            // rewritten. Both branches mark the account as online.
            if (cursor != null && cursor.moveToFirst()) {
                //存过了，更新
                CollectionUtils.putEncryptString(values, "EmployeePassword",
                        curAccount.getEmployeePassword());
                values.put("isAutoLogin", curAccount.isAutoLogin());
                values.put("isOnline", true);
                values.put("isRemerberPassword", curAccount.isRememberPassword());
                CollectionUtils.putEncryptString(values, "JsonData", new Gson().toJson(curAccount));
                result = db.update("employee_accounts",
                        values, where, whereArgs);
                cursor.close();
            } else {
                //没存过，新增
                CollectionUtils.putEncryptString(values, "EmployeeNumber",
                        curAccount.getEmployeeNumber());
                CollectionUtils.putEncryptString(values, "EmployeePassword",
                        curAccount.getEmployeePassword());
                values.put("isAutoLogin", curAccount.isAutoLogin());
                values.put("isOnline", true);
                values.put("isRemerberPassword", curAccount.isRememberPassword());
                CollectionUtils.putEncryptString(values, "JsonData", new Gson().toJson(curAccount));
                result = db.insert(
                        "employee_accounts",
                        null, values);
            }
            db.close();
            if (result >= 0) {
                resValue = true;
            }
        } catch (SQLiteException e) {
            // Only SQLiteException is turned into false. Other runtime exceptions, for example
            // from Gson or the encryption helper, propagate after the finally block has closed the
            // cursor and helper.
            resValue = false;
            e.printStackTrace();
            DebugeHelper.ALog().tag_v(e.getLocalizedMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }

        return resValue;
    }


    /******************************
     * 还原当前用户，若空，表示还没登陆过,数据表有数据，为上次登陆的所有信息
     *************************************/
    public static EmployeeAccount revertCurrentAccount(Context context, String employeeID) {
        // An empty ID means there is nothing to restore, so null is returned without opening the
        // database.
        if(TextUtils.isEmpty(employeeID)){
            return null;
        }
        PreferenceDB dbHelper = new PreferenceDB(context.getApplicationContext());
        EmployeeAccount curAccount = null;
        String[] columns = {
                "EmployeeNumber",
                "isOnline",
                "JsonData"};
        // Only a row for this employee that is also flagged online is restored. The ID is
        // encrypted the same way as the stored EmployeeNumber so the two compare equal.
        String where = "EmployeeNumber = ? and isOnline = ?";
        String[] whereArgs = {
                EncryptUtils.encrypt(
                employeeID)
        ,"1"};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(
                    "employee_accounts",
                    columns,
                    where,
                    whereArgs, null, null, null);
            // Only the first matching row is used: its JsonData is decrypted and parsed back into
            // an EmployeeAccount.
            if (cursor != null && cursor.moveToFirst()) {
                //取出当前用户的信息
                String revert_json = cursor.getString(cursor.getColumnIndex("JsonData"));
                curAccount = new Gson().fromJson(
                        EncryptUtils.decrypt(revert_json),EmployeeAccount.class);
                cursor.close();
            } else {
                // With no matching row the result is null. The finally block still runs and closes
                // the cursor and helper.
                SimpleLogger.log_e("revertCurrentAccount.db.query","cursor==null" );
                db.close();
                return curAccount;
            }
        } catch (Exception e) {
            // Any failure while reading or parsing is swallowed and reported as null, the same
            // result as an account that was never saved.
            curAccount = null;
            e.printStackTrace();
        } finally{
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return curAccount;
    }

    /******************************
     * 返回当前保存过的所有用户
     *****************************/
    public static List<EmployeeAccount> getAllAccounts(Context context) {
        // A null context is reported as IllegalAccessError, and so is any database or parsing
        // failure below, so callers see one error type for both.
        if(null == context){
            throw new IllegalAccessError("丢失了上下文");
        }
        List<EmployeeAccount> listAccounts = null;

        PreferenceDB dbHelper = new PreferenceDB(context.getApplicationContext());
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            listAccounts = new ArrayList<EmployeeAccount>();
            // Every column of every row is fetched, since the fallback below needs EmployeeNumber,
            // EmployeePassword and isRemerberPassword as well as JsonData.
            cursor = db.query(
                    "employee_accounts",
                    null,
                    null,
                    null,
                    null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    String revert_json = cursor.getString(cursor.getColumnIndex("JsonData"));
                    EmployeeAccount rowAccount = new Gson().fromJson(EncryptUtils.decrypt(revert_json), EmployeeAccount.class);
                    //如果没有JSON
                    if(rowAccount == null){
                        // When JsonData gives no object, a minimal account is rebuilt from the
                        // separate columns. Each value is decrypted only if it has content, so
                        // missing columns leave the Account defaults.
                        rowAccount = new EmployeeAccount();
                        String employeeNumber = cursor.getString(cursor.getColumnIndex("EmployeeNumber"));
                        if(StringUtils.hazAvailableContent(employeeNumber)){
                            rowAccount.setAccountID(EncryptUtils.decrypt(employeeNumber));
                        }
                        String employeePw = cursor.getString(cursor.getColumnIndex("EmployeePassword"));
                        if(StringUtils.hazAvailableContent(employeePw)){
                            rowAccount.setAccountPassword(EncryptUtils.decrypt(employeePw));
                        }
                        String isRemerberPassword = cursor.getString(cursor.getColumnIndex("isRemerberPassword"));
                        if(StringUtils.hazAvailableContent(isRemerberPassword)){
                            // The flag is read back as text, so only the exact value "1" means
                            // true. For example, a stored 1 reads as "1" and sets true, while 0
                            // sets false.
                            rowAccount.setRememberPassword("1".equals(isRemerberPassword));
                        }
                    }
                    listAccounts.add(rowAccount);
                } while (cursor.moveToNext());
            }else{
                // An empty table yields null rather than an empty list, so callers must check for
                // null before iterating.
                listAccounts = null;
            }
        } catch (Exception e) {
            throw new IllegalAccessError("数据库异常");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return listAccounts;
    }
}
