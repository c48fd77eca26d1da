/*
 * Watches for content changes and, when the changed URI's last path segment is "xxx", reads the
 * five newest rows of a configured table and passes the Cursor to a Handler. The Handler both
 * drives the callbacks through super(handler) and receives the result message. The database helper
 * is created on first use and reused afterwards.
 */
package net.obdato.app.extranet.cmls.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import net.obdato.app.extranet.cmls.db.DemoDB;

public class DemoObserver extends ContentObserver {
	private Context mContext;
	private Handler mHandler;
	private int handlerMessage;
	private String table;
	private DemoDB mDb;

	public DemoObserver(Context context, Handler handler, String table, int handlerMessage) {
		super(handler);
		this.mContext = context;
		this.mHandler = handler;
		this.table = table;
		this.handlerMessage = handlerMessage;
	}

	@SuppressLint("NewApi")
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		if (uri.getLastPathSegment().equals("xxx")) {
			Cursor cursor = getCursorFromTable(mContext, table);
			if (cursor != null) {
				// The handler receives the open cursor as the message object, with handlerMessage
				// as its what code, and is left to read and close it.
				mHandler.obtainMessage(handlerMessage, cursor).sendToTarget();
			}
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
	}

	protected Cursor getCursorFromTable(Context ctx, String table) {
		if (mDb == null) {
			mDb = new DemoDB(ctx);
		}
		DemoDB db = mDb;
		Cursor cursor = null;
		// Sorting "_id desc" with limit "5" returns the five rows with the highest _id; a table
		// with fewer rows returns all of them.
		cursor = db.getReadableDatabase().query(table, null, null, null, null, null, "_id desc", "5");
		
		return cursor;
	}
}
