/*
 * Manages SQLite files that ship in assets and can be replaced from a server. initManager must run
 * before getInstance returns non-null. initDatabase copies an asset into the app's databases
 * directory on first use, getDatabase opens and caches handles by file name, and getDataArrayList
 * reads a table into BasicData rows and then closes that handle. checkDBUpdate(url) fetches a
 * "version|fileUrl" string on a background thread and posts it to the handler, which compares it
 * with the version stored in SharedPreferences and starts DownloadFileTask to overwrite
 * BasicData.db, recording the new version on success.
 */
package net.obdato.app.extranet.cmls.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdato.app.extranet.cmls.utils.FileUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 基础数据库管理类
 * 
 */
public class BaseDatabaseManager {

	/**
	 * Serves both as the SharedPreferences file name and as the key inside it that holds the
	 * locally installed database version, stored as a string.
	 */
	public static final String KEY_DB_VERSION = "db_version"; // 数据库版本,"db_version"';
																// SharedPreferences
																// key
	public static final String KEY_DB_COMID = "db_comid"; // 数据组id,"db_comid";
															// SharedPreferences
															// key

	private static String tag = BaseDatabaseManager.class.getSimpleName();
	/**
	 * Singleton set by initManager. It stays null until then, so getInstance returns null and
	 * closeAllDatabase does nothing.
	 */
	static private BaseDatabaseManager mInstance = null;
	private Context context = null;
	/**
	 * Open database handles keyed by file name; getDatabase fills the map, and closeDatabase and
	 * closeAllDatabase empty it.
	 */
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private static final String SIGN = "|";

	private BaseDatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化管理器
	 * 
	 * @param context
	 */
	public static void initManager(Context context) {
		// Only the first call's context is kept; later calls leave the existing instance
		// unchanged.
		if (mInstance == null) {
			mInstance = new BaseDatabaseManager(context);
		}
	}

	public static BaseDatabaseManager getInstance() {
		return mInstance;
	}

	/**
	 * 检查数据库更新(自动请求升级接口)
	 * 
	 * @param url 升级接口url
	 */
	public void checkDBUpdate(final String url) {
		// Network I/O runs on a plain thread, and the result is passed to handler, so the version
		// comparison and the AsyncTask start run on the looper of the thread that created this
		// manager.
		new Thread() {
			@Override
			public void run() {
				String info = getServerDBInfo(url);
				// 回传
				Message msg = new Message();
				msg.obj = info;
				// An empty string is sent on any failure, and handleMessage treats it as a fetch
				// failure.
				handler.sendMessage(msg);
			}
		}.start();

	}

	/** 检查数据库更新
	 * @param version 1 String */
	public void checkDBUpdate(String version, String url) {
		// The comparison here is numeric: server "12" against stored "9" starts a download because
		// 12 > 9. A non-numeric version throws NumberFormatException.
		SharedPreferences sp = context.getSharedPreferences(
				BaseDatabaseManager.KEY_DB_VERSION, Context.MODE_PRIVATE);
		// The stored version defaults to "0" until a download succeeds, so any positive server
		// version starts one.
		String localversion = sp.getString(KEY_DB_VERSION, "0");
		// 若返回版本高于本地版本则更新数据库
		if (Integer.parseInt(version) > Integer.parseInt(localversion.trim())) {
			new DownloadFileTask(version).execute(url);
		} else {
			SimpleLogger.log_i("", "数据库已经是最新版本");
		}
	}

	/**
	 * 获取服务器端版本信息
	 * 
	 * @param url
	 * @return String 版本编号|文件地址
	 */
	private String getServerDBInfo(String url) {
		// Returns the whole response body only for HTTP 200; other statuses and I/O errors give an
		// empty string.
		String info = "";
		HttpClient cilent = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			// 执行请求
			HttpResponse response = cilent.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The body is read as UTF-8 text.
				info = StringUtils.InputStringToStr(response.getEntity()
						.getContent(), "utf-8");
			}
		} catch (ClientProtocolException e) {
			info = "";
			e.printStackTrace();
		} catch (IOException e) {
			info = "";
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 数据库初始化,数据库文件拷贝
	 * 
	 * @param dbfile
	 *            需拷贝数据库名称
	 * @return true 拷贝成功
	 */
	public boolean initDatabase(String dbfile) {
		// Returns false if context is null, the databases directory cannot be created, or the
		// asset copy fails. An existing file is kept as it is and counts as success, so a changed
		// asset does not replace a database that was already copied.
		boolean result = false;
		if (this.context != null) {
			SimpleLogger.log_i(tag, "初始化数据库");
			String sfile = getDatabaseFile(dbfile);
			File file = new File(sfile);
			if (!file.exists()) {
				String spath = getDatabaseFilepath();
				File parentDir = new File(spath);
				if (!parentDir.exists()) {
					if (!parentDir.mkdirs()) {
						Log.v(tag, "Create \"" + spath + "\" fail!");
						return result;
					}
				}
				if (copyAssetsToFilesystem(dbfile, sfile) == false) {
					Log.v(tag, String.format("Copy %s to %s fail!", dbfile,
							sfile));
					return result;
				}
			} else {
				SimpleLogger.log_i(tag, "数据库已存在");
			}
			result = true;
		}
		return result;
	}

	/**
	 * 获取SQLiteDatabase,如果SQLiteDatabase没有打开,则打开返回,否则返回已打开的实例
	 * 
	 * @param dbfile
	 *            数据库名称
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase getDatabase(String dbfile) {
		SQLiteDatabase database = null;
		// On a cache hit the stored handle is returned. Otherwise the file is opened and cached
		// only if opening succeeds.
		if (databases.get(dbfile) != null) {
			database = databases.get(dbfile);
		} else {
			String databaseFile = getDatabaseFile(dbfile);
			SQLiteDatabase db = null;
			try {
				// NO_LOCALIZED_COLLATORS means no locale metadata table is needed. Without
				// CREATE_IF_NECESSARY a missing file throws, which is logged and yields null.
				db = SQLiteDatabase.openDatabase(databaseFile, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				if (db != null) {
					databases.put(dbfile, db);
				}
			} catch (SQLiteException e) {
				Log.e(tag, "Open database fail: " + databaseFile, e);
			} finally {
				// After a failure db is still null, so the caller receives null.
				database = db;
			}
		}
		return database;
	}

	private String getDatabaseFilepath() {
		// The app's private data directory followed by /databases.
		return context.getApplicationInfo().dataDir + "/databases";
	}

	private String getDatabaseFile(String dbfile) {
		return getDatabaseFilepath() + "/" + dbfile;
	}

	private boolean copyAssetsToFilesystem(String assetsSrc, String des) {
		SimpleLogger.log_i(tag, "拷贝数据库");
		boolean result = false;
		AssetManager am = context.getAssets();
		try {
			InputStream istream = am.open(assetsSrc);
			OutputStream ostream = new FileOutputStream(des);
			// The result comes from FileUtils.copyFile; an IOException, for example from opening a
			// missing asset, gives false.
			result = FileUtils.copyFile(istream, ostream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns false when no handle is cached under that name.
	 */
	public boolean closeDatabase(String dbfile) {
		if (databases.get(dbfile) != null) {
			SQLiteDatabase db = databases.get(dbfile);
			db.close();
			databases.remove(dbfile);
			return true;
		} else {
			return false;
		}
	}

	public static void closeAllDatabase() {
		Log.i(tag, "closeAllDatabase");
		if (mInstance != null) {
			// Null entries are skipped, and the map is cleared afterwards so the next getDatabase
			// call reopens the file.
			for (SQLiteDatabase db : mInstance.databases.values()) {
				if (db != null)
					db.close();
			}
			mInstance.databases.clear();
		}
	}

	/**
	 * 获取指定数据库表中的数据
	 * 
	 * @param tableName
	 *            表名
	 * @return Cursor 游标
	 */
	public Cursor getData(String dbfile, String tableName) {
		Cursor cursor = null;
		SQLiteDatabase db = getDatabase(dbfile);
		if (db != null) {
			// Queries all columns and all rows with no filter or order; the caller must close the
			// cursor.
			cursor = db.query(tableName, null, null, null, null, null, null);
		}
		return cursor;
	}

	public ArrayList<BasicData> getDataArrayList(String dbFileName,
			String tableName) {
		// Expects column a (id) and column b (value); c and d are optional range bounds, read only
		// when present. Returns null when the database cannot be opened.
		Cursor c = getData(dbFileName, tableName);
		if (c != null) {
			ArrayList<BasicData> lists = new ArrayList<BasicData>();
			while (c.moveToNext()) {
				BasicData baseData = new BasicData();
				baseData.setId(c.getString(c.getColumnIndex("a")));
				baseData.setValue(c.getString(c.getColumnIndex("b")));
				if (c.getColumnIndex("c") != -1) {
					baseData.setStartRange(c.getString(c
							.getColumnIndex("c")));
				}
				if (c.getColumnIndex("d") != -1) {
					baseData.setEndRange(c.getString(c
							.getColumnIndex("d")));
				}
				lists.add(baseData);
			}
			c.close();
			// Dropping the handle after each read means every call reopens the file, so the next
			// read uses a newly downloaded BasicData.db.
			closeDatabase(dbFileName);
			return lists;
		}
		return null;
	}

	/**
	 * 通过ID获取表中字段信息
	 * 
	 * @param id
	 * @param table
	 * @return
	 */
	public String getValueById(String table, String id) {
		// Reads the whole table from BasicData.db on each call and returns the value of the first
		// row whose id equals id. Returns null for empty arguments, an unopenable database or no
		// match.
		String s = null;
		if (!TextUtils.isEmpty(table) && !TextUtils.isEmpty(id)) {
			List<BasicData> listData = getDataArrayList(
					"BasicData.db", table);
			if (listData == null) {
				return s;
			}
			for (BasicData data : listData) {
				if (data.getId().equals(id)) {
					s = data.getValue();
					break;
				}
			}
		}
		return s;
	}

	/**
	 * 数据库下载线程
	 */

	class DownloadFileTask extends AsyncTask<String, Integer, String> {

		/**
		 * Written to preferences only after a successful download.
		 */
		private String version;

		public DownloadFileTask(String version) {
			this.version = version;
		}

		@Override
		protected String doInBackground(String... params) {
			return downloadDB(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "1" marks success. The stored version is updated only then, so after a failed
			// download the next check tries again.
			if (result.equals("1")) {
				SimpleLogger.log_i("基础数据库下载成功");
				SharedPreferences sp = context.getSharedPreferences(
						BaseDatabaseManager.KEY_DB_VERSION,
						Context.MODE_PRIVATE);
				// commit() writes synchronously on the thread running onPostExecute.
				sp.edit().putString(BaseDatabaseManager.KEY_DB_VERSION, version)
						.commit();
			} else {
				SimpleLogger.log_i("基础数据库下载失败");
			}
		}

		/**
		 * Streams the URL straight over BasicData.db, returning "1" for a completed copy and "0"
		 * otherwise. An exception is retried, with up to three attempts in total; a copy that
		 * returns false ends the loop at once without a retry.
		 */
		private String downloadDB(String urlStr) {
			int currentTimes = 0;
			while (currentTimes < 3) {// 下载三次
				HttpURLConnection httpConn = null;
				InputStream istream = null;
				OutputStream ostream = null;
				try {
					URL url = new URL(urlStr);
					httpConn = (HttpURLConnection) url
							.openConnection();
					// Only the connect timeout is set here, at five seconds.
					httpConn.setConnectTimeout(5 * 1000);
					istream = httpConn.getInputStream();
					// Opening this stream truncates the current BasicData.db before any downloaded
					// data arrives.
					ostream = new FileOutputStream(
							getDatabaseFile("BasicData.db"));
					boolean result = FileUtils.copyFile(istream, ostream);
					if (result) {
						if (ostream != null) {
							ostream.close();
						}
						return "1";
					} else {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (currentTimes < 3) {
						currentTimes++;
					} else {
						return "0";
					}
				} finally {
					// finally runs on every path, including the early return, so the streams and
					// the connection are released after each attempt; a second close on a
					// FileOutputStream has no effect.
					closeQuietly(istream);
					closeQuietly(ostream);
					if (httpConn != null) {
						httpConn.disconnect();
					}
				}
			}
			return "0";
		}

		/**
		 * Closes c when it is non-null and logs an IOException instead of passing it on.
		 */
		private void closeQuietly(Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 数据库升级线程处理 handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The string from getServerDBInfo, which is empty on failure.
			String info = (String) msg.obj;
			if (TextUtils.isEmpty(info)) {
				SimpleLogger.log_w(BaseDatabaseManager.tag,
						"获取服务器数据库信息失败");
			} else {
				if (!info.contains(SIGN)) {
					SimpleLogger.log_w(BaseDatabaseManager.tag,
							"服务器返回数据有误");
				} else {
					// Splits at the first bar: "7|<url>" gives version "7", and any further bars
					// stay in the URL.
					String version = info
							.substring(0, info.indexOf(SIGN));
					String url = info.substring(info.indexOf(SIGN) + 1);
					Log.e(tag, version + ":" + url);
					SharedPreferences sp = context
							.getSharedPreferences(
									BaseDatabaseManager.KEY_DB_VERSION,
									Context.MODE_PRIVATE);
					String localversion = sp.getString(
							BaseDatabaseManager.KEY_DB_VERSION, "0");
					// 若返回版本与本地版本不一致则更新数据库
					if (!version.equals(localversion)) {
						// This path compares strings for inequality, not numbers, so any
						// difference starts a download: server "3" against stored "10" still
						// downloads.
						new DownloadFileTask(version)
								.execute(url);
					} else {
						SimpleLogger.log_w(BaseDatabaseManager.tag,
								"数据库已经是最新版本");
					}
				}
			}
		};
	};
}
