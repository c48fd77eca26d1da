/*
 * Exposes SQLite tables through a ContentProvider by giving each registered path a UriMatcher code
 * and storing the SQLTable for that code. Query, insert, update and delete look up the table for
 * the incoming URI and pass it a writable database. onCreate registers only the employee/age path,
 * backed by DemoTable. Insert, update and delete notify observers after the change. An unmatched
 * URI gives null or 0 and sends no notification.
 */
package net.obdato.app.extranet.cmls.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import net.obdato.app.extranet.cmls.db.DemoDB;
import net.obdato.app.extranet.cmls.db.DemoTable;
import net.obdato.app.extranet.cmls.db.SQLTable;

/**
 * ContentProvider
 */
public class ObserverProvider extends ContentProvider {

	public static final String AUTHORITY = "net.obdato.app.extranet.cmls.ObserverProvider";

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Keyed by match code; it is static, so every provider instance shares one map with the static
	 * matcher.
	 */
	private static SparseArray<SQLTable> sUriMatchToSQLTableMap = new SparseArray<SQLTable>();

	/**
	 * The next match code to hand out; codes count up from 0 in registration order.
	 */
	private int URI_MATCH = 0;

	private DemoDB mDemoDB;

	private static final class Paths {
		private static final String EMPLOYEE = "employee";
		private static final String EMPLOYEE_AGE = EMPLOYEE + "/age";
	}

	public static final Uri EMPLOYEE_AGE_URI = Uri.parse("content://" + AUTHORITY + "/" + Paths.EMPLOYEE_AGE);

	/**
	 * Pairs one path with one table under a fresh code, so the first registration gets code 0.
	 */
	private void registerTable(String path, SQLTable table) {
		int id = URI_MATCH++;
		sUriMatcher.addURI(AUTHORITY, path, id);
		sUriMatchToSQLTableMap.put(id, table);
	}

	@Override
	public boolean onCreate() {

		registerTable(Paths.EMPLOYEE_AGE, DemoTable.getInstance());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLTable target = getSQLTable(uri);
		if (target != null) {
			return target.query(getDB(target), uri, projection, selection, selectionArgs, sortOrder);
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLTable target = getSQLTable(uri);
		Uri result_uri = null;
		if (target != null) {
			final long id = target.insert(getDB(target), uri, values);
			// A returned id of 42 gives .../employee/age/42; observers registered on the table URI
			// see it only if they asked for descendant notifications.
			result_uri = Uri.parse(uri.toString() + "/" + id);
			getContext().getContentResolver().notifyChange(result_uri, null);
		}
		return result_uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLTable target = getSQLTable(uri);
		int num = 0;
		if (target != null) {
			num = target.delete(getDB(target), uri, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return num;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLTable target = getSQLTable(uri);
		int num = 0;
		if (target != null) {
			num = target.update(getDB(target), uri, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return num;
	}

	private static synchronized SQLTable getSQLTable(Uri uri) {
		int code = sUriMatcher.match(uri);

		// NO_MATCH is -1, which is never stored as a key because codes start at 0, so an unmatched
		// URI returns null.
		if (sUriMatchToSQLTableMap.indexOfKey(code) >= 0) {
			return sUriMatchToSQLTableMap.get(code);
		}
		return null;
	}

	/**
	 * Holds one DemoDB per provider, built on first use; a table of any other SQLTable type gets a
	 * null database.
	 */
	private synchronized SQLiteDatabase getDB(SQLTable target) {

		if (target instanceof DemoTable) {
			if (mDemoDB == null) {
				mDemoDB = new DemoDB(getContext());
			}
			return mDemoDB.getWritableDatabase();
		} else {
			return null;
		}
	}
}
