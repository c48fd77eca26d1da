/*
 * SQLiteOpenHelper for the "search_history" database. It creates the employee table from DemoTable
 * and then applies versioned steps. Creation and upgrade both go through alterTable, which calls
 * update once per version step, so a fresh install replays every step from 1 to DATABASE_VERSION.
 */
package net.obdato.app.extranet.cmls.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DemoDB extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "search_history";
	public static final int DATABASE_VERSION = 2;

	public DemoDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DemoTable.getInstance().toCreateQuery());
		alterTable(db, DemoDB.DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		alterTable(db, oldVersion, newVersion);
	}

	private static void alterTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int i = oldVersion; i < newVersion; ++i) {
			// From version 1 to 2 this runs update(db, 2) only, which adds the age column.
			update(db, i + 1);
		}
	}

	private static void alterTable(SQLiteDatabase db, int currentVersion) {
		alterTable(db, 1, currentVersion);
	}

	private static void update(SQLiteDatabase db, int newVersion) {
		switch (newVersion) {
		case 2:
			update2(db);
			break;
		case 3:
			// With no break, case 3 falls through into case 4, which does nothing.
			update3(db);
		case 4:
			break;
		default:
			break;
		}
	}

	private static void update2(SQLiteDatabase db) {
		db.execSQL(DemoTable.ADD_AGE_FIELD);
	}

	private static void update3(SQLiteDatabase db) {

	}

}
