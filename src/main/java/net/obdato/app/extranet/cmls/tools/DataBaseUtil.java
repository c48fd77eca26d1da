/*
 * Keeps a local SQLite database of house and customer records, push-message read flags, rent and
 * sale viewing history, messages, chat lines, contacts, notices and booking records. A caller
 * builds it with a Context, calls open() before any other method, and calls close() when finished.
 * Every query runs through the shared mSQLiteDatabase handle that open() sets, so calls made
 * before open() fail on a null handle. The nested helper creates all twelve tables on first use.
 * When the stored schema version is lower than DB_VERSION, the helper drops all twelve tables and
 * rebuilds them, so stored rows are lost.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseUtil {


	/**
	 * Raising this value makes SQLiteOpenHelper run onUpgrade on devices that hold an older file,
	 * which wipes and recreates every table.
	 */
	private static final int DB_VERSION = 13;
	private static final String DB_NAME = "History.db";
	
	/**
	 * Callers use these column names when building ContentValues, so each must match a column in
	 * DB_CREATE. The type, dateType, date1, date2, telphone, hx*, rent1 and rent2 names also exist
	 * in the Customer table.
	 */
	public static final String DB_TABLE = "History";
	public static final String KEY_ID = "_id";
	public static final String KEY_TYPE ="type";
	public static final String KEY_DateType ="dateType";
	public static final String KEY_Date1 ="date1";
	public static final String KEY_Date2 ="date2";
	public static final String KEY_HouseId ="houseId";
	public static final String KEY_Telphone ="telphone";
	public static final String KEY_Owner ="owner";
	public static final String KEY_HxShi ="hxShi";
	public static final String KEY_HxTing ="hxTing";
	public static final String KEY_HxWei ="hxWei";
	public static final String KEY_HxShiValue ="hxShiValue";
	public static final String KEY_HxTingValue ="hxTingValue";
	public static final String KEY_HxWeiValue ="hxWeiValue";
	public static final String KEY_Place1 ="place1";
	public static final String KEY_Place2 ="place2";
	public static final String KEY_Place1Value ="place1Value";
	public static final String KEY_Place2Value ="place2Value";
	public static final String KEY_Floor1 ="floor1";
	public static final String KEY_Floor2 ="floor2";
	public static final String KEY_Rent1 ="rent1";
	public static final String KEY_Rent2 ="rent2";
	public static final String KEY_ZxType ="zxType";
	public static final String KEY_State ="state";
	public static final String KEY_stateValue ="stateValue";
	public static final String KEY_Toward ="toward";
	public static final String KEY_TowardValue ="towardValue";
	public static final String KEY_XIAOQV_NAME ="xiaoqName";
	public static final String KEY_XIAOQV_VALUE ="xiaoqValue";
	public static final String KEY_AREA1 = "area1";
	public static final String KEY_AREA2 = "area2";
	public static final String KEY_HOUSE_ASSESS = "houseAssess";
	public static final String KEY_HOUSE_ASSESSVALUE = "houseAssessV";
	
	//客户
	public static final String DB_TABLE_CUSTOMER = "Customer";
	
	/**
	 * These are the Customer-only columns; its other columns reuse the History constants above.
	 */
	public static final String KEY_CUSTOMERID ="customerId";
	public static final String KEY_CUSTOMER_NAME ="customerName";
	public static final String KEY_CUSTOMER_STATE ="customerState";
	public static final String KEY_CUSTOMER_STATEVALUE ="customerStateValue";
	public static final String KEY_ASSESS ="assess";
	public static final String KEY_ASSESS_VALUE ="assessValue";
	
	//联动推送 是否已读数据
	public static final String DB_TABLE_READED ="JPushReaded";
	//我看过的 出租
	public static final String DB_TABLE_WATCH_RENT_HISTORY = "watch_rent_history";
	//我看过的 出售
	public static final String DB_TABLE_WATCH_SELL_HISTORY = "watch_sell_history";
	//消息
	public static final String DB_TABLE_MESSAGE = "message";
	//浏览量
	public static final String DB_TABLE_VIEW_NUMBER = "view_number";
	// im消息
	public static final String DB_TABLE_IM_MESSAGE = "im_msg";
	/**
	 * The schemas for these tables are written inline in onCreate rather than kept as constants.
	 */
	public static final String DB_TABLE_IM_LIST = "im_list";
	public static final String DB_TABLE_IM_FRIENDS = "im_friends";
	public static final String DB_TABLE_IM_NOTICE = "im_notice";
	// 约看管理
	public static final String DB_TABLE_HOUSEBOOK = "table_housebook";
	
	/**
	 * Declaring _id INTEGER PRIMARY KEY makes it an alias of the SQLite rowid, so an insert that
	 * omits _id gets the next id automatically.
	 */
	private static final String DB_CREATE = "CREATE TABLE History (" +
			"_id INTEGER PRIMARY KEY," +
			"type INTERGER," +
			"dateType TEXT," +
			"date1 DATE," +		
			"date2 DATE," +		
			"houseId TEXT," +		
			"telphone TEXT," +		
			"owner TEXT," +	
			"hxShi TEXT," +	
			"hxShiValue TEXT," +	
			"hxTing TEXT," +	
			"hxTingValue TEXT," +	
			"hxWei TEXT," +	
			"hxWeiValue TEXT," +	
			"place1 TEXT," +	
			"place1Value TEXT," +	
			"place2 TEXT," +	
			"place2Value TEXT," +	
			"floor1 TEXT," +	
			"floor2 TEXT," +	
			"rent1 TEXT," +	
			"rent2 TEXT," +	
			"zxType TEXT," +	
			"state TEXT," +	
			"stateValue TEXT," +	
			"toward TEXT," +	
			"towardValue TEXT," +	
			"xiaoqName TEXT," +	
			"xiaoqValue TEXT," +	
			"area1 TEXT," +	
			"area2 TEXT," +	
			"houseAssess TEXT," +	
			"houseAssessV TEXT" +
			")";
	
	private static final String DB_CREATE_CUSTOMER = "CREATE TABLE Customer (" +
	"_id INTEGER PRIMARY KEY," +
	"type INTERGER," +
	"dateType TEXT," +
	"date1 DATE," +		
	"date2 DATE," +		
	"customerId TEXT," +		
	"customerName TEXT," +	
	"telphone TEXT," +		
	"hxShi TEXT," +	
	"hxShiValue TEXT," +	
	"hxTing TEXT," +	
	"hxTingValue TEXT," +	
	"hxWei TEXT," +	
	"hxWeiValue TEXT," +	
	"customerState TEXT," +	
	"customerStateValue TEXT," +	
	"assess TEXT," +	
	"assessValue TEXT," +	
	"rent1 TEXT," +	
	"rent2 TEXT" +	
	")";
	
	/**
	 * The table has no primary key, so one messageid may be stored more than once;
	 * JPushIsReaded(String) therefore scans every matching row.
	 */
	private static final String DB_CREATE_READED = "CREATE TABLE JPushReaded (" +
	"messageid TEXT," +
	"content TEXT," +
	"isread TEXT," +
	"date TEXT," +		
	"time TEXT," +		
	"datetime TEXT" +		
	")";
	
	/**
	 * houseid is the primary key, so inserting a house already present makes insertData return -1
	 * instead of adding a duplicate row.
	 */
	private static final String DB_CREATE_WATCH_RENT_HISTORY = "CREATE TABLE watch_rent_history (" +
	"houseid TEXT PRIMARY KEY," +
	"conmmunityname TEXT," +	
	"price TEXT," +		
	"shi TEXT," +	
	"ting TEXT," +	
	"wei TEXT," +		
	"inserttime INTERGER" +		
	")";
	
	private static final String DB_CREATE_WATCH_SELL_HISTORY = "CREATE TABLE watch_sell_history (" +
	"houseid TEXT PRIMARY KEY," +
	"conmmunityname TEXT," +	
	"price TEXT," +		
	"shi TEXT," +	
	"ting TEXT," +	
	"wei TEXT," +		
	"inserttime INTERGER" +		
	")";
	
	private static final String TAG = "DataBaseUtil";
	private Context mContext = null;
	/**
	 * This stays null until open() runs; every query method dereferences it.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;
	
			
	/**
	 * SQLiteOpenHelper calls onCreate when History.db does not exist and onUpgrade when the file's
	 * stored version is below DB_VERSION. Both happen inside the first getWritableDatabase call.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {		
			Debuger.log_e("---onCreate--------" );
			db.execSQL(DB_CREATE);
			db.execSQL(DB_CREATE_CUSTOMER);
			db.execSQL(DB_CREATE_READED);		
			db.execSQL(DB_CREATE_WATCH_RENT_HISTORY);
			db.execSQL(DB_CREATE_WATCH_SELL_HISTORY);
			// The composite key (id,type) lets one id appear under different types but rejects a
			// repeated pair.
			db.execSQL("CREATE TABLE message (" +
					"id TEXT," +
					"type TEXT," +
					"date TEXT," +
					"time TEXT," +
					"title TEXT," +
					"content TEXT," +
					"sender TEXT," +
					"isread TEXT," +
					"constraint pk_id primary key (id,type)" +
					")");
			// Rows here are removed by viewnumberDelete, which compares date as text.
			db.execSQL("CREATE TABLE view_number (" +
					"houseid TEXT PRIMARY KEY," +
					"date TEXT" +
					")");
			
			// There is no key, so each chat line is its own row. selectUnRead counts rows with
			// isread '0', and imUpdate sets them to 1.
			db.execSQL("CREATE TABLE im_msg (" + 
					"msgfrom TEXT," +
					"msgto TEXT," +
					"msgcontent TEXT," +
					"msgvoice TEXT," +
					"msgtime TEXT," +
					"msgfrompic TEXT," +
					"msgtopic TEXT," +
					"isread TEXT" +
					")"); // isread 为 0 表示未读
			
			db.execSQL("CREATE TABLE im_list (" +
					"uid TEXT PRIMARY KEY," +
					"name TEXT" +
					")");
			
			// 约看管理
			db.execSQL("CREATE TABLE table_housebook (" +
					"userid TEXT ," +
					"houseid TEXT," +
					"date TEXT," +
					"constraint pk_id primary key (userid,houseid,date)" +
					")");
			
			db.execSQL("CREATE TABLE im_friends (" +
					"username TEXT" +
					")");
			// selectCount_DB_TABLE_IM_NOTICE counts the rows whose isadd is '0'.
			db.execSQL("CREATE TABLE im_notice (" +
					"id TEXT PRIMARY KEY," +
					"name TEXT," +
					"imageurl TEXT," +
					"isadd TEXT" +
					")");
			
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {		
			if(oldVersion<newVersion){
				Debuger.log_e("---onUpgrade--------" );
				// The drop list must name every table that onCreate makes; a table left behind
				// would make its CREATE TABLE fail when onCreate runs below.
				db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
				db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_CUSTOMER);
				db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_READED);
				db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_WATCH_RENT_HISTORY);
				db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_WATCH_SELL_HISTORY);
				db.execSQL("DROP TABLE IF EXISTS message");
				db.execSQL("DROP TABLE IF EXISTS view_number");
				db.execSQL("DROP TABLE IF EXISTS im_msg");
				db.execSQL("DROP TABLE IF EXISTS im_list");
				db.execSQL("DROP TABLE IF EXISTS table_housebook");
				db.execSQL("DROP TABLE IF EXISTS im_friends");
				db.execSQL("DROP TABLE IF EXISTS im_notice");
				onCreate(db);
			}
		}
		
	} 
	
	public DataBaseUtil(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Each call builds a new helper. getWritableDatabase may create or upgrade the file here, and
	 * it throws if the database cannot be opened.
	 */
	public void open() throws SQLException {
		mDatabaseHelper= new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}
	
	/**
	 * Closing the helper also closes the handle it opened, so no query may follow until open() is
	 * called again.
	 */
	public void close() {
		mDatabaseHelper.close();
	}
	
	/**
	 * Ascending order on inserttime with limit 1 returns the houseid of the oldest viewed rental.
	 * The method returns "" when the table is empty.
	 */
	public String queryMinRentHistory() {
		String ret = "";
		Cursor cursor = mSQLiteDatabase.rawQuery("select houseid from watch_rent_history order by inserttime limit 1", null);
		while (cursor.moveToNext()) {
			ret = cursor.getString(0);
		}
		cursor.close();
		
		return ret;
	}
	
	public String queryMinSellHistory() {
		String ret = "";
		Cursor cursor = mSQLiteDatabase.rawQuery("select houseid from watch_sell_history order by inserttime limit 1", null);
		while (cursor.moveToNext()) {
			ret = cursor.getString(0);
		}
		cursor.close();
		
		return ret;
	}
	
	/**
	 * Returns true when a row with this houseid exists. String.valueOf on a null argument yields
	 * the text "null", which is then matched as a literal id.
	 */
	public boolean queryRentHistoryById(String houseid) {
		boolean ret = false;
		Cursor mCursor =mSQLiteDatabase.query(
				DB_TABLE_WATCH_RENT_HISTORY, 
				null, 
				"houseid=?", 
				new String[]{String.valueOf(houseid)}, 
				null, 
				null, 
				null);
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				ret = true;
			} 
		}
		mCursor.close();
		return ret;
	}
	
	public boolean querySellHistoryById(String houseid) {
		boolean ret = false;
		Cursor mCursor =mSQLiteDatabase.query(
				DB_TABLE_WATCH_SELL_HISTORY, 
				null, 
				"houseid=?", 
				new String[]{String.valueOf(houseid)}, 
				null, 
				null, 
				null);
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				ret = true;
			} 
		}
		mCursor.close();
		return ret;
	}
	
	/**
	 * Returns true only if at least one row older than the given value was removed.
	 */
	public boolean deleteReaded(long date) {
		return mSQLiteDatabase.delete(
				DB_TABLE_READED, 
				"date <"+date,
				null) > 0;
	}
	
	/**
	 * Returns true if any matching row has isread "1". For example, two rows for one id holding
	 * "0" and "1" give true.
	 */
	public boolean JPushIsReaded(String messageid) {
		boolean result = false;
		Cursor mCursor =mSQLiteDatabase.query(
				DB_TABLE_READED, 
				null, 
				"messageid=?",
				new String[]{String.valueOf(messageid)}, 
				null, 
				null, 
				null);
		int count = mCursor.getCount();
		for(int i = 0; i<count; i++){
			mCursor.moveToNext();
			if("1".equals(mCursor.getString(mCursor.getColumnIndex("isread")))){
				result = true;
			}
		}
		mCursor.close();
		
		return result;
	}
	
	/**
	 * Sets isread on every row with this messageid. The integer 1 is stored as the text '1'
	 * because the column has TEXT affinity, so JPushIsReaded's "1" test matches it.
	 */
	public void JPushUpdate(String messageid) {
		ContentValues v = new ContentValues();
		v.put("isread", 1);
		mSQLiteDatabase.update(
				DB_TABLE_READED, 
				v, 
				"messageid=?", 
				new String[]{messageid});
	}
	
	/**
	 * Counts rows whose isread is "0" across the whole table; a duplicated messageid is counted
	 * once per row.
	 */
	public int JPushIsReaded() {
		int result = 0;
		Cursor mCursor =mSQLiteDatabase.query(
				DB_TABLE_READED, 
				null, 
				null ,
				null, 
				null, 
				null, 
				null);
		int count = mCursor.getCount();
		for(int i = 0; i<count; i++){
			mCursor.moveToNext();
			if("0".equals(mCursor.getString(mCursor.getColumnIndex("isread")))){
				result ++;
			}
		}
		mCursor.close();
		
		return result;
	}


	/**
	 * 删除指定日期之前的数据
	 * @param date
	 * @return
	 */
	public boolean viewnumberDelete(String date) {
		// The date comparison is a text comparison, so it follows date order only when every
		// stored date has the same fixed-width, most-significant-first format.
		return mSQLiteDatabase.delete(
				DB_TABLE_VIEW_NUMBER,
				"date <?",
				new String[]{String.valueOf(date)}) > 0;
	}
	
	/**
	 * The LIKE pattern puts % on both sides, so any stored date containing the given text matches.
	 * Only rows with isread '1' are returned, and the caller must close the cursor.
	 */
	public Cursor queryMessage(String type, String date) {
		return mSQLiteDatabase.query(
				"message", 
				null, 
				"type=? and date like ? and isread='1'", 
				new String[]{String.valueOf(type), "%" + date + "%"}, 
				null, 
				null, 
				"date desc");//时间从大到小排列
	}
	
	/**
	 * A non-empty cursor means this id and type are stored as read; the caller must close it.
	 */
	public Cursor queryMessageReaded(String id, String type) {
		return mSQLiteDatabase.query(
				"message", 
				null, 
				"id=? and type=? and isread='1'", 
				new String[]{String.valueOf(id), String.valueOf(type)}, 
				null, 
				null, 
				null);
	}
	
	/**
	 * Because (id,type) is the primary key, at most one row is removed.
	 */
	public boolean deleteMessage(String id, String type) {
		return mSQLiteDatabase.delete(
				"message", 
				"id = ? and type=?",
				new String[]{String.valueOf(id), String.valueOf(type)}) > 0;
	}
	
	/**
	 * The three columns form the primary key, so at most one row can match.
	 */
	public boolean isSendedHouseBook(String userid, String houseid,String date) { // 判断是否已存在
		boolean bRet = false;
		Cursor mCursor =mSQLiteDatabase.query(
				DB_TABLE_HOUSEBOOK, 
				null, 
				"userid=? and houseid=? and date=?", 
				new String[]{String.valueOf(userid), String.valueOf(houseid), String.valueOf(date)}, 
				null, 
				null, 
				null);
		if(mCursor.moveToNext()){
			bRet = true;
		}
		mCursor.close();
		return bRet;
	}
	
	//发送人列表
	public Cursor selectMsgFrom() { 
		// Grouping by name returns one uid per distinct name. When several rows share a name,
		// SQLite chooses which uid is returned.
		return mSQLiteDatabase.query(
				DB_TABLE_IM_LIST, 
				new String[]{"uid"}, 
				null, 
				null, 
				"name", 
				null, 
				null);
	}
	
	/**
	 * count(*) always yields exactly one row, so the loop reads it once. The result is the number
	 * of unread lines from this sender.
	 */
	public int selectUnRead(String name) { 
		int iUnread = 0;
		Cursor mCursor =mSQLiteDatabase.rawQuery("select count (*) from "+DB_TABLE_IM_MESSAGE+
				" where msgfrom = ? and isread = '0'", new String[]{String.valueOf(name)});
		while (mCursor.moveToNext()) {
			iUnread = mCursor.getInt(0);
		}
		mCursor.close();
		return iUnread;
	}
	
	//查询是否是已申请的好友
	public boolean selectIsFriend(String name) { 
		// Returns true when the username appears at least once.
		Cursor mCursor =mSQLiteDatabase.rawQuery("select * from "+DB_TABLE_IM_FRIENDS+
				" where username = ?", new String[]{String.valueOf(name)});
		if(mCursor != null && mCursor.getCount() > 0){
			mCursor.close();
			return true;
		}
		mCursor.close();
		return false;
	}
	
	/**
	 * The arguments are bound in both orders, so the query returns the lines sent in either
	 * direction between the two users. With no ORDER BY, the row order is not fixed by the SQL.
	 */
	public Cursor selectChatList(String msgf,String msgt) { 
		Cursor mCursor =mSQLiteDatabase.rawQuery("select * from "+DB_TABLE_IM_MESSAGE+
				" where (msgfrom = ? and msgto = ?)" +
						" or (msgfrom = ? and msgto = ?)",
				new String[]{String.valueOf(msgf), String.valueOf(msgt), String.valueOf(msgt), String.valueOf(msgf)});
		return mCursor;
	}
	
	/**
	 * Returns the content and time of the newest line from this sender. msgtime is TEXT, so
	 * "newest" follows text ordering, and ""+name turns a null into "null".
	 */
	public Cursor selectLastTime(String name) { 
		return mSQLiteDatabase.query(
				DB_TABLE_IM_MESSAGE, 
				new String[]{"msgcontent","msgtime"}, 
				"msgfrom = ?", 
				new String[]{""+name}, 
				null, 
				null, 
				"msgtime desc", 
				"1");
	}
	
	/**
	 * Marks every line from this sender as read; the value is stored as '1' because of TEXT
	 * affinity.
	 */
	public void imUpdate(String msgfrom) {
		ContentValues v = new ContentValues();
		v.put("isread", 1);
		mSQLiteDatabase.update(
				DB_TABLE_IM_MESSAGE, 
				v, 
				"msgfrom = ?", 
				new String[]{""+msgfrom});
	}
	
	/**
	 * Returns the new rowid, or -1 when the insert fails, for example on a duplicate primary key.
	 */
	public long insertData(String tableName,ContentValues values) {
		return mSQLiteDatabase.insert(tableName, null, values);
	}
	
	
	/**
	 * A null orderBy leaves the row order unspecified.
	 */
	public Cursor selectAll_TABLE(String tableName,String orderBy) {
		
		return mSQLiteDatabase.query(
				tableName, 
				null, 
				null, 
				null, 
				null, 
				null, 
				orderBy);
	}
	
	public Cursor selectAll_TABLE(String tableName) {
		
		return selectAll_TABLE(tableName, null);
	}
	
	/**
	 * The selector is used as a raw WHERE clause with no bound arguments, so the caller must write
	 * any values into it.
	 */
	public Cursor select_TABLE(String tableName,String selector) {
		
		return mSQLiteDatabase.query(
				tableName,
				null, 
				selector, 
				null, 
				null, 
				null, 
				null);
	}

	/**
	 * Returns the total row count of the named table; it relies on count(*) yielding a single row.
	 */
	public int selectCount_TABLE(String tableName) { 
		int iCount = 0;
		Cursor mCursor =mSQLiteDatabase.rawQuery("select count (*) from "+tableName, null);
		while (mCursor.moveToNext()) {
			iCount = mCursor.getInt(0);
		}
		mCursor.close();
		return iCount;
	}
	
	
	/**
	 * The key is used as a column name and the value is bound as an argument. Every matching row
	 * is updated, and the count of changed rows is not returned.
	 */
	public void update_TABLE(String tableName,ContentValues values,String key,String value) {

		String where = key+"=?";
		String[] whereValue ={value};
		
		mSQLiteDatabase.update(
				tableName, 
				values, 
				where, 
				whereValue);
	}
	
	/**
	 * Returns the number of rows removed; 0 means nothing matched.
	 */
	public long delete_TABLE(String tableName,String key,String value) {
		String where = key+"=?";
		String[] whereValue ={value};
		return mSQLiteDatabase.delete(tableName, where, whereValue);
	}
	
	public int selectCount_DB_TABLE_IM_NOTICE() { 
		int iCount = 0;
		Cursor mCursor =mSQLiteDatabase.rawQuery("select count (*) from "+"im_notice"+
				" where isadd='0'", null);
		while (mCursor.moveToNext()) {
			iCount = mCursor.getInt(0);
		}
		mCursor.close();
		return iCount;
	}

}
