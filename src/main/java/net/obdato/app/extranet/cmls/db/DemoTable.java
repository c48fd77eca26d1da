/*
 * Describes the employee table to the SQLTable base. A lazily created singleton supplies the table
 * name, its columns in order and an empty unique constraint, and DemoDB builds the table from
 * toCreateQuery. ADD_AGE_FIELD holds the ALTER statement that DemoDB runs for version 2.
 */
package net.obdato.app.extranet.cmls.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

public class DemoTable extends SQLTable {
	public static synchronized DemoTable getInstance() {
		return Holder.INSTANCE;
	}

	@Override
	protected Map<String, String> getColumnMapping() {
		// LinkedHashMap keeps insertion order, so iteration yields _id, eid, ename in that order.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(Columns.EID, "TEXT");
		map.put(Columns.ENAME, "TEXT");
		return map;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * INSTANCE is created when getInstance first touches Holder.
	 */
	private static final class Holder {
		public static final DemoTable INSTANCE = new DemoTable();
	}

	public static final String NAME = "employee";

	@Override
	protected String getUniqueConstraint() {
		return "";
	}

	/**
	 * age is not in getColumnMapping; the column exists only after this statement has run.
	 */
	public static final String ADD_AGE_FIELD = "alter table " + NAME + " add " + Columns.AGE + " int;";

	public static final class Columns {
		public static final String EID = "eid";
		public static final String ENAME = "ename";
		public static final String AGE = "age";
	}
}
