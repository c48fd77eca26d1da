/*
 * Wraps one SQLite file of twelve tables behind a single writable handle: house and customer
 * search history, rent and sell viewing records, push-message read flags, the message centre, IM
 * messages, friends, notices and bookmarked houses. Callers build it with a Context, call open()
 * before any query or write, and call close() when finished; every method works through the
 * mSQLiteDatabase field that open() sets. Methods that return a Cursor leave closing it to the
 * caller, while methods that return a count or an id close their own cursor. The nested helper
 * creates every table on first use and, when the version rises, drops and recreates them all,
 * discarding stored rows.
 */
package net.obdato.app.extranet.cmls.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.tools.Debuger;

/**
 * @ClassName: DataBaseUtil
 * @Description: 提供与SQLite数据库交互的类，包括关闭，打开连接，写入，读取数据，更新数据等方法
 */
public class DataBaseUtil {

    /**
     * Tag for the log lines written by show().
     */
    private static final String TAG = "DataBaseUtil";

    /**
     * Kept only so open() can build the helper later.
     */
    private Context mContext = null;
    /**
     * Stays null until open() runs, so calling any query or write before open() throws a
     * NullPointerException.
     */
    private SQLiteDatabase mSQLiteDatabase = null;
    /**
     * close() dereferences this field, so close() must follow a successful open().
     */
    private DatabaseHelper mDatabaseHelper = null;


    /**
     * Table names below are used both by the query methods and by onCreate/onUpgrade in the
     * helper.
     */
    public static final String DB_TABLE = "History"; // 表名

    public static final String DB_TABLE_CUSTOMER = "Customer"; // 表名客源附近客源

    public static final String DB_TABLE_WATCH_RENT_HISTORY = "watch_rent_history"; // 表名

    public static final String DB_TABLE_WATCH_SELL_HISTORY = "watch_sell_history"; // 表名

    /**
     * The KEY_* values match column names in the History and Customer schemas, so ContentValues
     * built from them line up with real columns when passed to insertData or update_TABLE.
     */
    public static final String KEY_ID = "_id"; // 主键

    public static final String KEY_TYPE = "type"; // 房源，客源，钥匙

    public static final String KEY_DateType = "dateType";

    public static final String KEY_Date1 = "date1"; // 开始日期

    public static final String KEY_Date2 = "date2"; // 结束日期

    public static final String KEY_HouseId = "houseId"; // 房源编号

    public static final String KEY_CUSTOMERID = "customerId"; // 客源编号

    public static final String KEY_CUSTOMER_NAME = "customerName"; // 客源名称

    public static final String KEY_CUSTOMER_STATE = "customerState"; // 客源找房状态

    public static final String KEY_CUSTOMER_STATEVALUE = "customerStateValue"; // 客源找房状态

    public static final String KEY_ASSESS = "assess"; // 客源级别

    public static final String KEY_ASSESS_VALUE = "assessValue"; // 客源级别

    public static final String KEY_Owner = "owner"; // 联系人或业主名称

    public static final String KEY_Telphone = "telphone"; // 电话

    public static final String KEY_HxShi = "hxShi"; // 房屋户型室

    public static final String KEY_HxTing = "hxTing"; // 房屋户型厅

    public static final String KEY_HxWei = "hxWei"; // 房屋户型卫

    public static final String KEY_HxShiValue = "hxShiValue"; // 房屋户型室

    public static final String KEY_HxTingValue = "hxTingValue"; // 房屋户型厅

    public static final String KEY_HxWeiValue = "hxWeiValue"; // 房屋户型卫

    public static final String KEY_TowardValue = "towardValue"; // 房屋户型朝向

    public static final String KEY_XIAOQV_NAME = "xiaoqName"; // 小区名称

    public static final String KEY_XIAOQV_VALUE = "xiaoqValue"; // 小区Id

    public static final String KEY_Place1 = "place1"; // 位置

    public static final String KEY_Place2 = "place2"; // 位置

    public static final String KEY_Place1Value = "place1Value"; // 位置

    public static final String KEY_Place2Value = "place2Value"; // 位置

    public static final String KEY_Floor1 = "floor1"; // 楼层最低

    public static final String KEY_Floor2 = "floor2"; // 楼层最高

    public static final String KEY_Rent1 = "rent1"; // 价格最低

    public static final String KEY_Rent2 = "rent2"; // 价格最高

    public static final String KEY_State = "state"; // 找房状态

    public static final String KEY_stateValue = "stateValue"; // 找房状态

    public static final String KEY_Toward = "toward"; // 朝向

    public static final String KEY_ZxType = "zxType"; // 装修类型

    public static final String KEY_AREA1 = "area1"; // 面积最小

    public static final String KEY_AREA2 = "area2"; // 面积最大

    public static final String KEY_HOUSE_ASSESS = "houseAssess"; // 房源级别

    public static final String KEY_HOUSE_ASSESSVALUE = "houseAssessV"; // 房源级别值

    public static final String DB_TABLE_READED = "JPushReaded"; // 表名读取标记

    public static final String DB_TABLE_IM_LIST = "im_list"; // 表名好友列表

    public static final String DB_TABLE_IM_MESSAGE = "im_msg"; // 表名消息列表

    public static final String DB_TABLE_IM_NOTICE = "im_notice"; // 表名通知列表

    public static final String DB_TABLE_IM_FRIENDS = "im_friends"; // 表名好友列表

    public static final String DB_TABLE_MESSAGE = "message"; // 表名消息中心

    public static final String DB_TABLE_VIEW_NUMBER = "view_number"; // 表名浏览过的房源

    public static final String DB_TABLE_HOUSEBOOK = "table_housebook"; // 收藏的房源

    /**
     * File name handed to SQLiteOpenHelper, which keeps the database in the app's private database
     * directory.
     */
    private static final String DB_NAME = "History.db"; // 数据库名

    /**
     * Raising this number makes existing installs run onUpgrade, which drops and recreates every
     * table, so all locally stored rows are lost.
     */
    private static final int DB_VERSION = 13; // 版本

    /**
     * Search-history schema; its column names must match the KEY_* constants above.
     */
    private static final String DB_CREATE = "CREATE TABLE History (_id INTEGER PRIMARY KEY,type INTERGER,dateType TEXT,date1 DATE,date2 DATE,houseId TEXT,telphone TEXT," +
            "owner TEXT,hxShi TEXT,hxShiValue TEXT,hxTing TEXT,hxTingValue TEXT,hxWei TEXT,hxWeiValue TEXT,place1 TEXT,place1Value TEXT," +
            "place2 TEXT,place2Value TEXT,floor1 TEXT,floor2 TEXT,rent1 TEXT,rent2 TEXT,zxType TEXT,state TEXT,stateValue TEXT,toward TEXT,towardValue TEXT," +
            "xiaoqName TEXT,xiaoqValue TEXT,area1 TEXT,area2 TEXT,houseAssess TEXT,houseAssessV TEXT)"; // 创建表

    private static final String DB_CREATE_CUSTOMER = "CREATE TABLE Customer (_id INTEGER PRIMARY KEY,type INTERGER,dateType TEXT,date1 DATE,date2 DATE," +
            "customerId TEXT,customerName TEXT,telphone TEXT,hxShi TEXT,hxShiValue TEXT,hxTing TEXT," +
            "hxTingValue TEXT,hxWei TEXT,hxWeiValue TEXT,customerState TEXT,customerStateValue TEXT," +
            "assess TEXT,assessValue TEXT,rent1 TEXT,rent2 TEXT)"; // 创建客源表


    /**
     * No primary key here, so several rows can share a messageid, and JPushUpdate marks every one
     * of them.
     */
    private static final String DB_CREATE_READED = "CREATE TABLE JPushReaded (messageid TEXT,content TEXT,isread TEXT,date TEXT,time TEXT,datetime TEXT)"; // 推送消息表



    /**
     * houseid is the primary key, so a second insertData for the same house fails and returns -1
     * instead of adding a row; inserttime is what queryMinRentHistory orders on.
     */
    private static final String DB_CREATE_WATCH_RENT_HISTORY = "CREATE TABLE watch_rent_history (" +
            "houseid TEXT PRIMARY KEY,conmmunityname TEXT,price TEXT,shi TEXT,ting TEXT,wei TEXT,inserttime INTERGER)"; // 租房记录表

    private static final String DB_CREATE_WATCH_SELL_HISTORY = "CREATE TABLE watch_sell_history (" +
            "houseid TEXT PRIMARY KEY,conmmunityname TEXT,price TEXT,shi TEXT,ting TEXT,wei TEXT,inserttime INTERGER)"; // 售房记录表

    /**
     * 构造函数
     *
     * @param context
     */
    public DataBaseUtil(Context context) {
        // No database work happens here; the file is only opened in open().
        mContext = context;
    }

    /**
     * 打开数据库
     *
     * @throws SQLException
     */
    public void open() throws SQLException {
        // A new helper is built on each call; getWritableDatabase runs onCreate on first access or
        // onUpgrade after a version change before returning.
        mDatabaseHelper = new DatabaseHelper(mContext);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Closing the helper also closes the database it handed out.
        mDatabaseHelper.close();
    }



    /**
     * 求最小记录
     *
     * @return id
     */
    public String queryMinRentHistory() {
        // Stays empty when the table has no rows.
        String id = "";
        // Ascending inserttime with limit 1 picks the oldest record, so the loop runs at most
        // once; with rows at inserttime 100 and 200 the houseid of the 100 row is returned.
        String sql = "select houseid from watch_rent_history order by inserttime limit 1";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            id = cursor.getString(0);
        }
        cursor.close();
        return id;
    }

    /**
     * 求最小记录
     *
     * @return id
     */
    public String queryMinSellHistory() {
        // Same as queryMinRentHistory but for the sell table; returns an empty string when it has
        // no rows.
        String id = "";
        String sql = "select houseid from watch_sell_history order by inserttime limit 1";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            id = cursor.getString(0);
        }
        cursor.close();
        return id;
    }

    /**
     * 更新消息表已读
     *
     * @param id messageid
     */
    public void JPushUpdate(String id) {
        ContentValues values = new ContentValues();
        // If no row has this messageid, nothing changes and no error is raised.
        values.put("isread", 1);
        mSQLiteDatabase.update(
                DB_TABLE_READED, values, "messageid=?",
                new String[]{id});
    }

    /**
     * 删除浏览房源记录
     *
     * @param date
     * @return boolean
     */
    public boolean viewnumberDelete(String date) {
        // Removes every viewed-house row whose date sorts below the argument; date is TEXT, so the
        // comparison is string order, and the result is true only if at least one row was deleted.
        return mSQLiteDatabase.delete(DB_TABLE_VIEW_NUMBER,
                "date <?", new String[]{String.valueOf(date)}) > 0;
    }

    /**
     * 查询消息表
     *
     * @param type
     * @return
     */
    public Cursor queryMessage(String type, String month) {
        // Rows must match type exactly, contain month anywhere in date, and have isread '1'; they
        // come back newest first by text order of date. A null month becomes the pattern "%null%"
        // through string concatenation.
        Cursor mCursor = mSQLiteDatabase.query(DB_TABLE_MESSAGE, null,
                "type=? and date like ? and isread='1'",
                new String[]{String.valueOf(type), "%" + month + "%"}, null, null, "date desc");
        return mCursor;
    }

    /**
     * 查询已读消息
     *
     * @param id
     */
    public Cursor queryMessageReaded(String id, String type) {
        // An empty cursor means no row with this id and type is marked '1'.
        Cursor mCursor = mSQLiteDatabase.query(DB_TABLE_MESSAGE, null,
                "id=? and type=? and isread='1'",
                new String[]{String.valueOf(id), String.valueOf(type)}, null, null, null);
        return mCursor;
    }

    /**
     * 删除消息
     *
     * @param id
     * @return
     */
    public boolean deleteMessage(String id, String type) {
        // (id, type) is the message table's composite primary key, so at most one row is removed.
        return mSQLiteDatabase.delete(DB_TABLE_MESSAGE,
                "id = ? and type=?", new String[]{String.valueOf(id), String.valueOf(type)}) > 0;
    }

    /**
     * 查询与好友最后一条信息
     *
     * @param name
     * @return
     */
    public Cursor selectLastTime(String name) {
        // Returns at most one row, the largest msgtime from this sender; msgtime is TEXT, so
        // "largest" means string order.
        Cursor mCursor = mSQLiteDatabase.query(DB_TABLE_IM_MESSAGE,
                new String[]{"msgcontent", "msgtime"}, "msgfrom = ?",
                new String[]{"" + name}, null, null, "msgtime desc", "1");
        return mCursor;
    }

    /**
     * 修改消息表已读状态
     *
     * @param name
     */
    public void imUpdate(String name) {
        // Marks every message from this sender as read, whatever its msgto.
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        mSQLiteDatabase.update(DB_TABLE_IM_MESSAGE, values, "msgfrom = ?",
                new String[]{"" + name});
    }

    /**
     * 查询好友列表
     *
     * @return
     */
    public Cursor selectMsgFrom() {
        // Grouping by name yields one uid per distinct name; when several uids share a name,
        // SQLite decides which uid appears.
        Cursor mCursor = mSQLiteDatabase.query(DB_TABLE_IM_LIST,
                new String[]{"uid"}, null, null, "name", null, null);
        return mCursor;
    }

    /**
     * 未读消息查询
     *
     * @param name
     * @return
     */
    public int selectUnRead(String name) {
        // count(*) always yields one row, so the loop sets count once.
        int count = 0;
        String sql = "select count (*) from " + DB_TABLE_IM_MESSAGE
                + " where msgfrom = ? and isread = '0'";
        Cursor mCursor = mSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(name)});
        while (mCursor.moveToNext()) {
            count = mCursor.getInt(0);
        }
        mCursor.close();
        return count;
    }

    /**
     * 一对一历史消息
     *
     * @return
     */
    public Cursor selectChatList(String namefrom, String nameto) {
        // Matches both directions of a conversation; the four arguments are bound in order
        // namefrom, nameto, nameto, namefrom. No ORDER BY is given, so row order is whatever
        // SQLite returns.
        String where = "(msgfrom = ? and msgto = ?) or (msgfrom = ? and msgto = ?)";
        String sql = "select * from " + DB_TABLE_IM_MESSAGE + " where "
                + where;
        Cursor mCursor = mSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(namefrom),
                String.valueOf(nameto), String.valueOf(nameto), String.valueOf(namefrom)});
        return mCursor;
    }

    /**
     * 标准操作.
     *
     * @param tablename
     * @param initialValues
     * @return 插入的行标
     */
    public long insertData(String tablename, ContentValues initialValues) {
        // Returns the new rowid, or -1 when the insert fails, for example on a primary key
        // conflict or a key in initialValues that is not a column.
        return mSQLiteDatabase.insert(tablename, null, initialValues);
    }


    /**
     * select all data for table
     *
     * @param table
     * @return Cursor
     */
    public Cursor selectAll_TABLE(String table, String orderBy) {
        // A null column list selects every column; orderBy is raw ORDER BY text, and null leaves
        // order unspecified.
        Cursor mCursor = mSQLiteDatabase.query(table, null, null, null, null, null, orderBy);
        return mCursor;
    }

    /**
     * Same as the two-argument form with no ordering.
     */
    public Cursor selectAll_TABLE(String table) {
        return selectAll_TABLE(table, null);
    }

    /**
     * select for table where...
     *
     * @param table
     * @param whereClause
     * @return
     */
    public Cursor select_TABLE(String table, String whereClause) {
        // whereClause is raw SQL with no bound arguments; null returns every row.
        Cursor mCursor = mSQLiteDatabase.query(table, null, whereClause,
                null, null, null, null);
        return mCursor;
    }


    /**
     * select count for table
     *
     * @param table
     * @return int
     */
    public int selectCount_TABLE(String table) {
        // Counts every row of the named table; the loop runs once because count(*) returns one
        // row.
        int count = 0;
        String sql = "select count (*) from " + table;
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 标准操作 可更新多个字段.
     *
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    public void update_TABLE(String table, ContentValues values,
                             String whereClause, String whereArgs) {

        // whereClause must be a single column name because "=?" is appended; for example "houseid"
        // with whereArgs "42" updates rows whose houseid is '42'. The affected-row count is
        // discarded.
        mSQLiteDatabase.update(table, values, whereClause + "=?",
                new String[]{whereArgs});
    }

    /**
     * 标准操作 删除数据.
     *
     * @param table
     * @param whereClause
     * @param whereArgs
     * @return The number of rows affected.
     */
    public long delete_TABLE(String table, String whereClause, String whereArgs) {
        // Same column-name convention as update_TABLE; returns how many rows were deleted, 0 when
        // none matched.
        return mSQLiteDatabase.delete(table, whereClause + "=?", new String[]{whereArgs});
    }

    /**
     * Counts notices whose isadd flag is the text '0'.
     */
    public int selectCount_DB_TABLE_IM_NOTICE() {
        int count = 0;

        String sql = "select count (*) from " + DB_TABLE_IM_NOTICE + " where isadd='0'";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 获取某一个表的所有字段名称
     *
     * @param tablename
     * @return
     */
    private List<String> getTableColumn(String tablename) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = mSQLiteDatabase.rawQuery("PRAGMA table_info(" + tablename + ")", null);

        while (cursor.moveToNext()) {
            String colume = cursor.getString(cursor.getColumnIndex("name"));
            list.add(colume);
        }
        cursor.close();
        return list;
    }

    /**
     * 在log窗口中显示table
     *
     * @param tablename
     */
    public void show(String tablename) {
        // Header lines go to the error log level so they stand out from the debug-level data rows.
        Log.e(TAG, "**************************************************   SQL TABLE SHOW   ************************************************************");
        Log.e(TAG, "TABLE \uff1a" + tablename);

        List<String> list = getTableColumn(tablename);
        StringBuffer columnline = new StringBuffer();

        for (int i = 0; i < list.size(); i++) {
            String column = list.get(i);
            columnline.append(column);
            columnline.append("\t\t\t");
        }
        Log.e(TAG, columnline.toString());

        // Values are read by the names from getTableColumn, so each data line follows the header's
        // column order; a NULL value is appended as the text "null".
        Cursor cursor = selectAll_TABLE(tablename);
        while (cursor.moveToNext()) {
            StringBuffer dataline = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                String data = cursor.getString(cursor.getColumnIndex(list.get(i)));
                dataline.append(data);
                dataline.append("\t\t\t");
            }
            Log.d(TAG, dataline.toString());
        }
        cursor.close();

    }

    /**
     * SQLiteOpenHelper compares the version stored in the file with DB_VERSION to decide whether
     * onCreate or onUpgrade runs.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs once when the file is first created; a new table must be added here and to the drop
         * list in onUpgrade, or an upgrade would leave it out.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            Debuger.log_e("---onCreate--------");

            db.execSQL(DB_CREATE);// 创建房源表
            db.execSQL(DB_CREATE_CUSTOMER);// 创建客源表
            db.execSQL(DB_CREATE_READED);// 创建读取表
            db.execSQL(DB_CREATE_WATCH_RENT_HISTORY);// 创建租房记录表
            db.execSQL(DB_CREATE_WATCH_SELL_HISTORY);// 创建售房记录表
            // The composite key (id, type) lets the same id appear once per message type.
            db.execSQL("CREATE TABLE " + DB_TABLE_MESSAGE
                    + " (id TEXT,type TEXT,date TEXT,time TEXT,title TEXT,content TEXT,sender TEXT,isread TEXT,constraint pk_id primary key (id,type))");// 创建消息表
            db.execSQL("CREATE TABLE " + DB_TABLE_VIEW_NUMBER
                    + " (houseid TEXT PRIMARY KEY,date TEXT)");// 浏览房源的记录表
            db.execSQL("CREATE TABLE "
                    + DB_TABLE_IM_MESSAGE
                    + " (msgfrom TEXT,msgto TEXT,msgcontent TEXT,msgvoice TEXT,msgtime TEXT,msgfrompic TEXT,msgtopic TEXT,isread TEXT)");// 消息列表
            db.execSQL("CREATE TABLE " + DB_TABLE_IM_LIST
                    + " (uid TEXT PRIMARY KEY,name TEXT)");// 好友列表
            // date is part of the key, so the same user can bookmark the same house again under a
            // different date.
            db.execSQL("CREATE TABLE "
                    + DB_TABLE_HOUSEBOOK
                    + " (userid TEXT ,houseid TEXT,date TEXT,constraint pk_id primary key (userid,houseid,date))");// 收藏房源列表
            db.execSQL("CREATE TABLE " + DB_TABLE_IM_FRIENDS
                    + " (username TEXT)");
            // isadd is the flag that selectCount_DB_TABLE_IM_NOTICE counts.
            db.execSQL("CREATE TABLE " + DB_TABLE_IM_NOTICE
                    + " (id TEXT PRIMARY KEY,name TEXT,imageurl TEXT,isadd TEXT)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < newVersion) {
                Debuger.log_e("---onUpgrade--------");

                // All twelve tables are dropped before onCreate runs; a table left out here would
                // still exist, and its CREATE TABLE in onCreate would fail.
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_CUSTOMER);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_READED);

                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_WATCH_RENT_HISTORY);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_WATCH_SELL_HISTORY);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_MESSAGE);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_VIEW_NUMBER);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_IM_MESSAGE);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_IM_LIST);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_HOUSEBOOK);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_IM_FRIENDS);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_IM_NOTICE);

                // Rebuilds every table with the current schema, so the upgrade leaves the tables
                // empty.
                onCreate(db);
            }
        }
    }

}
