/*
 * A single SQLiteOpenHelper instance for the push database, which holds the PnInfo table.
 * getInstance resolves the app's database directory, creates it if needed, builds the file name
 * and constructs the helper only on the first call. getAllPNMessageBean returns one PNMessage for
 * each row.
 */
package com.alritro.meap.core.net.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alritro.meap.core.common.utils.FilePathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PNHelper extends SQLiteOpenHelper {
	private static PNHelper mInstance = null;

	/**
	 * At version 1; raising it runs onUpgrade, which drops the table and its rows.
	 */
	private final static int DATABASE_VERSION = 1;

	private static String DB_NAME = "pn.db";
	private static String DB_FILE = null;
	

	public static PNHelper getInstance(Context context) {
		// The path is worked out on every call, but only the name built on the first call reaches
		// the constructor, because the instance is reused afterwards.
		DB_FILE = FilePathUtil.getDefaultDataBasePath(context);
		if (DB_FILE != null) {
			File df = new File(DB_FILE);
			if (!df.exists()) {
				// Creates the directory so that SQLite can create the database file inside it.
				df.mkdirs();
			}
			DB_NAME = DB_FILE + "/" + DB_NAME;
		}
		if (mInstance == null) {
			mInstance = new PNHelper(context);
		}
		return mInstance;
	}

	private PNHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}
	public List<PNMessage> getAllPNMessageBean() {
		List<PNMessage> mInfoList = new ArrayList<PNMessage>();
		Cursor cursor = null;
		try {
			// Opening the database runs onCreate on first use, so the table exists before the
			// query. Errors are printed, and the list collected so far, possibly empty, is
			// returned.
			cursor = mInstance.getWritableDatabase().rawQuery(
					"SELECT * FROM PnInfo", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each row yields a PNMessage built with the no-argument constructor.
					PNMessage pnmess = new PNMessage();
					mInfoList.add(pnmess);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mInfoList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists PnInfo(m_id integer primary key autoincrement,m_serverHost varchar(100),m_fileSize INTEGER,m_fileName varchar(100),m_filePath varchar(100),m_token varchar(100))");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists PnInfo");
		onCreate(db);
	}

}
