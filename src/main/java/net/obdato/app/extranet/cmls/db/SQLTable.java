package net.obdato.app.extranet.cmls.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * A table of a local database: its name and columns, the statement that creates it, and the
 * queries a content provider runs on it.
 */
public abstract class SQLTable {

	public abstract String getName();

	/** Column name to column type, in order. */
	protected abstract Map<String, String> getColumnMapping();

	/** The columns of a UNIQUE constraint, comma-separated, or "" for none. */
	protected abstract String getUniqueConstraint();

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public String toCreateQuery() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getName()).append(" (");
		String sep = "";
		for (Map.Entry<String, String> column : getColumnMapping().entrySet()) {
			sb.append(sep).append(column.getKey()).append(' ').append(column.getValue());
			sep = ", ";
		}
		if (!TextUtils.isEmpty(getUniqueConstraint())) {
			sb.append(", UNIQUE (").append(getUniqueConstraint()).append(")");
		}
		return sb.append(")").toString();
	}

	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(getName(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		return db.insert(getName(), null, values);
	}

	public int update(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(getName(), values, selection, selectionArgs);
	}

	public int delete(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		return db.delete(getName(), selection, selectionArgs);
	}
}
