/*
 * Static helpers that turn filter labels for price, rent and area ranges into a two-element [low,
 * high] string pair, where an empty string means that bound is open. They also build the labelled
 * option lists those filters show, in the same "low-high unit" and "low unit以上" shapes the parsers
 * read. Other helpers wrap one private SharedPreferences file for strings, ints, longs and a few
 * numbered URL slots, check network and external storage state, and read the call log or open
 * dial, call and SMS screens. Every preference accessor goes through getPreferences, so all keys
 * share one file.
 */
package net.obdato.app.extranet.cmls.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.db.BasicData;

/**
 * 基本工具类<br/>
 * File: BasicUtils.java<br/>
 */
public class BasicUtils {
	/**
	 * Name of the one preference file every accessor uses; renaming it leaves values stored under
	 * the old name unreachable.
	 */
	public static final String PREFERENCE_NAME = "net.obdato.app";
	/**
	 * Prefix for the numbered URL slots: storeURL, clearURL and getURL append the flag, so flag 2
	 * uses key "url2".
	 */
	public static final String KEY_URL 	= "url";
	/** 网络服务提供商 */
	public static final String KEY_Network_Operator_Name = "operator_name";
	/** build url memo */
	public static final int URL_COUNT = 3;
	
	/** WIFI流量 */
	public static final String KEY_RX_WIFI 		= "rx_wifi";
	/** 移动网络流量 */
	public static final String KEY_RX_MOBILE 	= "tx_mobile";
	/** WIFI流量 */
	public static final String KEY_TX_WIFI 		= "tx_wifi";
	/** 移动网络流量 */
	public static final String KEY_TX_MOBILE 	= "tx_mobile";
	
	/**
	 * 出售级联格式化：转换最低额和最高额
	 * @param price
	 * @return
	 */
	public static String[] formatSearchPrice(String price){
		// Example: "100-200万" gives i=3 and j=7, so the result is ["100","200"]. "200万以上" gives
		// ["200",""]. "万" must be present, or substring(0, -1) throws.
		int i = price.indexOf("-");
		int j = price.indexOf("万");
		String a=null,b=null;
		if(i==-1){
			String c = price.substring(0,j);
			// Without a dash, "以上" marks a lower bound; any other single value becomes the upper
			// bound.
			if(price.contains("以上")){
				a=c;b="";
			}else{
				a="";b=c;
			}
		}else{
			a = price.substring(0, i);
			b = price.substring(i + 1, j);
		}
		return new String[] { a, b };
	}

	/**
	 * 售价格式化：转换最低额和最高额
	 * @param price
	 * @return
	 */
	public static String[] formatSearch(String price){
		// Unlike formatSearchPrice, j is the full length, so the label need not contain "万". Only
		// the part after the dash has "万" removed: "100-200万" gives ["100","200"] and "500万以上"
		// gives ["500",""].
		int i = price.indexOf("-");
		int j = price.length();
		String a=null,b=null;
		if("全部".equals(price)){
			a="";
			b="";			
		}else if(!price.contains("-")){
			a=price.replace("万以上","");
			b="";
		}else{
			a = price.substring(0, i);
			b = price.substring(i + 1, j).replace("万", "");
		}
		return new String[] { a, b };
	}
	/**
	 * 二手房间数，租金格式化
	 * @param price
	 * @return
	 */
	public static String[] rentPriceSearch(String price){
		// Same rules as formatSearch with the unit "元": "1000-2000元" gives ["1000","2000"],
		// "5000元以上" gives ["5000",""], and "全部" gives two empty strings.
		int i = price.indexOf("-");
		int j = price.length();
		String a=null,b=null;
		if("全部".equals(price)){
			a="";
			b="";			
		}else if(!price.contains("-")){
			a=price.replace("元以上","");
			b="";
		}else{
			a = price.substring(0, i);
			b = price.substring(i + 1, j).replace("元", "");
		}
		return new String[] { a, b };
	}
	/**
	 * 二手房间数，面积格式化
	 * @param area
	 * @return
	 */
	public static String[] areaSearch(String area){
		// Same rules with the unit "平米": "50-90平米" gives ["50","90"] and "140平米以上" gives
		// ["140",""].
		int i = area.indexOf("-");
		int j = area.length();
		String a=null,b=null;
		if("全部".equals(area)){
			a="";
			b="";			
		}else if(!area.contains("-")){
			a=area.replace("平米以上","");
			b="";
		}else{
			a = area.substring(0, i);
			b = area.substring(i + 1, j).replace("平米", "");
		}
		return new String[] { a, b };
	}
	
	/**
	 * 单位不对
	 * @param datas
	 * @param filed
	 * @return
	 */
	public static String[] addDatasUtil(String[] datas,String filed){
		// Appends "万" to each element of the passed array in place and returns that same array, so
		// {"100-200"} becomes {"100-200万"}.
		for (int i = 0; i < datas.length; i++) {
			datas[i]=datas[i]+"万";
		}
		return datas;
	}
	
	/**
	 * 租金转换，作级联筛选
	 * @param price
	 * @return
	 */
	public static String[] formatRentPrice(String price){
		// Example: "1000-2000元/月" gives i=4 and j=9, so the result is ["1000","2000"]. Without a
		// dash the label must still contain "元/月", or substring throws.
		int i = price.indexOf("-");
		int j = price.indexOf("元/月");
		String a=null,b=null;
		if(i==-1){
			String c = price.substring(0,j);
			if(price.contains("以上")){
				a=c;b="";
			}else{
				a="";b=c;
			}
		}else{
			a = price.substring(0, i);
			b = price.substring(i + 1, j);
		}		
		return new String[] { a, b };
	}
	
	/**
	 * 面积修饰
	 * @param floorArea
	 * @return
	 */
	public static String[] formatFloorArea(String floorArea){
		int i = floorArea.indexOf("-");
		int j = floorArea.indexOf("平米");
		String a=null,b=null;
		if(i==-1){
			String c = floorArea.substring(0,j);
			if(floorArea.contains("以上")){
				a=c;b="";
			}else{
				a="";b=c;
			}
		}else{
			a = floorArea.substring(0, i);
			// Each half has "平米" stripped on its own, so "50-90平米" and "50平米-90平米" both give
			// ["50","90"].
			b = floorArea.substring(i + 1);
			int m=a.indexOf("平米");
			int n=b.indexOf("平米");
			if(m!=-1){
				a = a.substring(0, m);
			}
			if(n!=-1){
				b = b.substring(0, n);
			}
		}	
		return new String[] { a, b };
	}
	
	/**
	 * Returns true if any network is CONNECTED or still CONNECTING, so a link that is only coming
	 * up counts as available.
	 */
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null)
			return false;
		
		NetworkInfo[] info=cm.getAllNetworkInfo();
		if(info!=null){
			for(int i=0;i<info.length;i++){
				if(info[i].getState()==NetworkInfo.State.CONNECTED||info[i].getState()==NetworkInfo.State.CONNECTING)
					return true;
			}
		}
		return false;
	}
	
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * A missing key, like a key cleared by clearURL, reads as "".
	 */
	public static String getString(Context context, String key) {
		String value = "";
		SharedPreferences prefer = getPreferences(context);
		if(prefer != null) {
			value = prefer.getString(key, "");
		}
		return value;
	}
	
	public static void setString(Context context, String key, String value) {
		SharedPreferences prefer = getPreferences(context);
		if(prefer != null) {
			SharedPreferences.Editor editor = prefer.edit();
			editor.putString(key, value);
			// commit writes synchronously before returning, so a read right after sees the new
			// value.
			editor.commit();
		}
	}
	
	public static void storeURL(Context context, int flag, String url) {
		setString(context, KEY_URL+flag, url);
	}
	
	public static void clearURL(Context context, int flag) {
		setString(context, KEY_URL+flag, "");
	}
	
	public static String getURL(Context context, int flag) {
		return getString(context, KEY_URL+flag);
	}
	
	/**
	 * Scans slots 0 to URL_COUNT-1 in order and skips empty ones, so cleared slots never appear
	 * and the list can hold fewer than URL_COUNT entries.
	 */
	public static List<String> getURLArray(Context context) {
		List<String> array = new ArrayList<String>();
		for(int i = 0; i < URL_COUNT; i++) {
			if(!TextUtils.isEmpty(getURL(context, i))){
				array.add(getString(context, KEY_URL+i));
			}
		}
		return array;
	}
	
	public static int getInt(Context context, String key) {
		int value = 0;
		SharedPreferences prefer = getPreferences(context);
		if(prefer != null) {
			value = prefer.getInt(key, 0);
		}
		return value;
	}
	
	public static void setInt(Context context, String key, int value) {
		SharedPreferences prefer = getPreferences(context);
		if(prefer != null) {
			SharedPreferences.Editor editor = prefer.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	public static long getLong(Context context, String key) {
		long value = 0;
		SharedPreferences prefer = getPreferences(context);
		if(prefer != null) {
			value = prefer.getLong(key, 0);
		}
		return value;
	}
	
	public static void setLong(Context context, String key, long value) {
		SharedPreferences prefer = getPreferences(context);
		if(prefer != null) {
			SharedPreferences.Editor editor = prefer.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	/**
	 * A missing key starts from 0. With 100 stored, adding 50 stores 150.
	 */
	public static void addLong(Context context, String key, long value) {
		long result = getLong(context, key);
		result += value;
		setLong(context, key, result);
	}
			
	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only mount returns false.
	 */
	public static boolean isSDCardExist(Context mContext){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 静态工具内部类<br/>
	 */
	public static class TelephoneUtils {
		public static int HANDLER_MSG = 291;
		/**
		 * Indexed by the call log TYPE value: 1 incoming (来电), 2 outgoing (已拨), 3 missed (未接).
		 * Index 0 is an empty label.
		 */
		public static String[] CONTACTTYPE = {"", "(来电)", "(已拨)", "(未接)"};
		
		/**
		 * 获取通话记录
		 * @param ctx
		 * @return
		 */
		public static ArrayList<BasicData> getCallHistory(Context ctx) {
			ContentResolver cr = ctx.getContentResolver(); 
			// The projection order fixes the column indexes read below: 0 is the number, 1 the
			// cached name, 2 the type. DATE DESC returns the newest calls first.
			Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, 
						new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,CallLog.Calls.TYPE,CallLog.Calls.DATE}, null, null, CallLog.Calls.DATE + " DESC");
			ArrayList<BasicData> contacts = new ArrayList<BasicData>(cursor.getCount());
			if (cursor.moveToFirst()) { 
				do {
					String name = cursor.getString(1);
					if(name==null){
						name = "";
					}else{
						name = cursor.getString(1);
					}				
					String tel = cursor.getString(0);
					int temp=cursor.getInt(2);
					// Rows with a type outside 0 to 3 are skipped. Each kept entry holds "name tel
					// label" as its value, the name as its id and the number as its start range.
					if(temp>=0&&temp<=3){
						String str=name+" "+tel+" "+CONTACTTYPE[temp];
						BasicData data = new BasicData();
						data.setValue(str);
						data.setId(name);
						data.setStartRange(tel);
						contacts.add(data);
					}
				} while (cursor.moveToNext()); 
			}
			cursor.close(); 
			return contacts; 
		}
		
		/**
		 * 拨打电话（跳转到拨号界面，用户手动点击拨打）
		 * @param tel 电话号码
		 */
		public static void dial(Context ctx, String tel) {
			// ACTION_DIAL only fills in the dialer; the user still presses call. A null context or
			// empty number does nothing.
			if(ctx != null && !TextUtils.isEmpty(tel))
				ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
		}

		/**
		 * 拨打电话（直接拨打电话）
		 * @param tel 电话号码
		 */
		public static void call(Context ctx, String tel) {
			// ACTION_CALL places the call at once, which Android allows only with the CALL_PHONE
			// permission.
			if(ctx != null && !TextUtils.isEmpty(tel))
				ctx.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
		}
		
		/**
		 * 拨打电话
		 * @param ctx
		 * @param tel
		 */
		public static void callTel(Context ctx, String tel) {
			if(ctx != null && !TextUtils.isEmpty(tel)) {
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+tel));
				ctx.startActivity(intent);
			}
		}
		
		public static void send(Context ctx, String phone, String msg) {
			if(ctx != null && !TextUtils.isEmpty(phone)) {
				Uri uri = Uri.parse("smsto:" + phone); 
				Intent it = new Intent(Intent.ACTION_SENDTO, uri); 
				// The "sms_body" extra fills in the message text in the SMS app.
				it.putExtra("sms_body", msg); 
				ctx.startActivity(it);
			}
		}
	}
	
	/**
	 * Each entry's id is its array index. Unknown field names get no unit and no range handling.
	 */
	public static List<BasicData> getPopDatas(String[] datas,
			String statusFiled) {
		boolean range = false;
		String unit = "";
		// Switching on a null string throws NullPointerException, so statusFiled must not be null.
		switch (statusFiled) {
		case "rentpricerange":
			unit = "元";
			range = true;
			break;
		case "buypricerange":
			unit = "万";
			range = true;
			break;
		case "area":
			unit = "平米";
			range = true;
			break;
		case "bedroom":
			unit = "居";
			range = false;
			break;
		default:
			break;
		}
		List<BasicData> areaList = new ArrayList<BasicData>();
		for (int i = 0; i < datas.length; i++) {
			BasicData sortData = new BasicData();
			sortData.setId(String.valueOf(i));
			if (i == 0) {
				// The first entry, such as "全部", is kept unchanged.
				sortData.setValue(datas[i]);
			} else if (i == datas.length - 1 && range) {
				// For a range field, the last entry keeps only its low end: "5000-8000" with
				// rentpricerange becomes "5000元以上".
				String dt = datas[i].split("-")[0];
				sortData.setValue(dt + unit + "以上");
			} else if (i == datas.length - 1 && statusFiled.equals("bedroom")) {
				sortData.setValue("六" + unit + "以上");
			} else {
				// Other entries just get the unit: "1000-2000" becomes "1000-2000元", which
				// rentPriceSearch parses back to ["1000","2000"].
				sortData.setValue(datas[i] + unit);
			}
			areaList.add(sortData);
		}
		return areaList;
	}
}
