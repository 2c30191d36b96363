/*
 * Schema version that DatabaseHelper passes to SQLiteOpenHelper.
 */
package com.brirevia.mbank.database;

public final class DbVersion {
	public static int VERSION = 1;
}
