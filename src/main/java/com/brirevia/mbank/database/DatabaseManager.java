/*
 * Process-wide holder for one DatabaseHelper on the file BbwMBank.db, handing out a single
 * writable connection that is opened lazily and reopened after close().
 */
package com.brirevia.mbank.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	private static DatabaseManager instance;
	private static Object lock = new Object();

	private DatabaseManager(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context,"BbwMBank.db");
		}
	}

	public static DatabaseManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				// Only the first caller's Context is kept; Context arguments on later calls are
				// ignored.
				instance = new DatabaseManager(context);
			}
		}
		return instance;
	}

	public final SQLiteDatabase getDatabase() {
		if (database == null) {
			// Opens the file through the helper, creating the schema on first run.
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public final void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
