/*
 * SQLiteOpenHelper for the "preferences" database at version 10. It creates employee_accounts on a
 * fresh install and runs versioned steps on both creation and upgrade. alterTable calls update
 * once per step from the old version to the new one, and update's switch has only a default
 * branch, so each step does nothing.
 */
package net.obdato.app.extranet.cmls.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.talretia.lib.debug.SimpleLogger;

public class PreferenceDB extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "preferences";
	private static final int DATABASE_VERSION = 10;

	public PreferenceDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		SimpleLogger.log_e("PreferenceDB", "onCreate");
		db.execSQL(EmployeeAccountTable.getInstance().toCreateQuery());
		// After the table is created, steps 2 through 10 are replayed.
		alterTable(db, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		SimpleLogger.log_e("PreferenceDB#onUpgrade", oldVersion + "," + newVersion);
		alterTable(db, oldVersion, newVersion);
	}

	private static void alterTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// From version 8 to 10 this calls update for 9 and then for 10.
		for (int i = oldVersion; i < newVersion; ++i) {
			update(db, i + 1);
		}
	}

	private static void alterTable(SQLiteDatabase db, int currentVersion) {
		alterTable(db, 1, currentVersion);
	}

	private static void update(SQLiteDatabase db, int newVersion) {
		switch (newVersion) {
		default:
			break;
		}
	}

}
