/*
 * Describes the employee_accounts table to the SQLTable base. A lazily created singleton supplies
 * ordered column types and EmployeeNumber as the unique constraint, and PreferenceDB creates the
 * table from toCreateQuery. Each row holds an employee number, a password, three flags and a JSON
 * text value.
 */
package net.obdato.app.extranet.cmls.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmployeeAccountTable extends SQLTable {
	public static synchronized EmployeeAccountTable getInstance() {
		return Holder.INSTANCE;
	}

	@Override
	protected Map<String, String> getColumnMapping() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(Columns.EmployeeNumber, "TEXT");
		map.put(Columns.EmployeePassword, "TEXT");
		// SQLite has no Boolean type; a declared type of "Boolean" gets NUMERIC affinity, so these
		// flags are stored as numbers.
		map.put(Columns.IsRemerberPassword, "Boolean");
		map.put(Columns.IsAutoLogin, "Boolean");
		map.put(Columns.IsOnline, "Boolean");
		map.put(Columns.JsonData, "TEXT");
		return map;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private static final class Holder {
		public static final EmployeeAccountTable INSTANCE = new EmployeeAccountTable();
	}

	public static final String NAME = "employee_accounts";

	@Override
	protected String getUniqueConstraint() {
		// EmployeeNumber is the unique column, so rows are told apart by that number.
		return Columns.EmployeeNumber;
	}

	public static final class Columns {
		public static final String EmployeeNumber = "EmployeeNumber";
		public static final String EmployeePassword = "EmployeePassword";
		public static final String IsRemerberPassword = "isRemerberPassword";// 是否记住密码
		public static final String IsAutoLogin = "isAutoLogin";// 是否自动登录
		public static final String IsOnline = "isOnline";// 当前账户登录状态
		public static final String JsonData = "JsonData";
	}
}
