/*
 * Opens an SQLite database by name and version through SQLiteOpenHelper, creating no tables when
 * the file is new and passing any version upgrade to an optional listener, which can be given to
 * the constructor or set later with setOndbUpdateListener.
 */
package com.alritro.meap.core.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase.NSMeapDBUpdateListener;

/**
 * 
 * 描述:
 * 数据库管理类。
 *
 */
public class NSMeapDBHelper extends SQLiteOpenHelper {

    private NSMeapDBUpdateListener mTadbUpdateListener;

    public NSMeapDBHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public NSMeapDBHelper(Context context, String name, CursorFactory factory, int version, NSMeapDBUpdateListener nsMeapOndbUpdateListener) {
        super(context, name, factory, version);
        this.mTadbUpdateListener = nsMeapOndbUpdateListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 不在此处建表

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With no listener the upgrade does nothing to the schema, yet SQLiteOpenHelper still
        // records newVersion afterwards, so that upgrade step is not offered again.
        if (mTadbUpdateListener != null) {

            mTadbUpdateListener.onUpgrade(db, oldVersion, newVersion);
        }

    }

    /**
     * Must be called before the first open that triggers the upgrade, because SQLiteOpenHelper
     * calls onUpgrade only while opening the database.
     */
    public void setOndbUpdateListener(NSMeapDBUpdateListener nsMeapOndbUpdateListener) {
        this.mTadbUpdateListener = nsMeapOndbUpdateListener;
    }
}
