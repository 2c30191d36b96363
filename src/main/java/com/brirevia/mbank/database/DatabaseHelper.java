/*
 * Defines the local SQLite schema, created once when the database file is first opened: four
 * tables, TDynamicMenu, TCustomFavorMenu, JsContent and SrcVersion, with every column stored as
 * TEXT.
 */
package com.brirevia.mbank.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, DbVersion.VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// INNER_ORD is TEXT, so ORDER BY on it compares strings: "10" sorts before "9".
		db.execSQL("CREATE TABLE TDynamicMenu("
				+ "MENU_ID TEXT PRIMARY KEY," + "MENU_NAME TEXT,"
				+ "MENU_IMG TEXT," + "MENU_URL TEXT," + "MENU_DATATIME TEXT,"
				+ "MENU_PAR_ID TEXT," + "INNER_ORD TEXT,"
				+ "IS_FAV_DEFAULT TEXT," + "IS_NEED_LOGIN TEXT,"
				+ "IS_NATIVE TEXT)");
		db.execSQL("CREATE TABLE TCustomFavorMenu(MENU_ID TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE JsContent(JS_NAME TEXT PRIMARK KEY,JS_CONTENT TEXT)");
		db.execSQL("CREATE TABLE SrcVersion(funcKey TEXT PRIMARK KEY,currentVersion TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
