package com.alritro.meap.core.util.db;

import android.content.Context;

import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase.NSMeapDBParams;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 一个数据库的连接池（按库名缓存）：借出 {@link NSMeapSQLiteDatabase}，用完归还.
 */
public class NSMeapSQLiteDatabasePool {

    private static final Map<String, NSMeapSQLiteDatabasePool> POOLS = new HashMap<String, NSMeapSQLiteDatabasePool>();

    private final NSMeapDBHelper mHelper;

    private final LinkedList<NSMeapSQLiteDatabase> mIdle = new LinkedList<NSMeapSQLiteDatabase>();

    private int mActive;

    protected NSMeapSQLiteDatabasePool(Context context, NSMeapDBParams params, boolean isUseForProvider) {
        mHelper = new NSMeapDBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                params.getDbName(), null, params.getDbVersion());
    }

    public static NSMeapSQLiteDatabasePool getInstance(Context context) {
        return getInstance(context, new NSMeapDBParams(), true);
    }

    public static NSMeapSQLiteDatabasePool getInstance(Context context, String dbName, int dbVersion, Boolean isUseForProvider) {
        return getInstance(context, new NSMeapDBParams(dbName, dbVersion), isUseForProvider == null || isUseForProvider);
    }

    public static synchronized NSMeapSQLiteDatabasePool getInstance(Context context, NSMeapDBParams params, boolean isUseForProvider) {
        NSMeapSQLiteDatabasePool pool = POOLS.get(params.getDbName());
        if (pool == null) {
            pool = new NSMeapSQLiteDatabasePool(context, params, isUseForProvider);
            POOLS.put(params.getDbName(), pool);
        }
        return pool;
    }

    public synchronized NSMeapSQLiteDatabase getSQLiteDatabase() {
        NSMeapSQLiteDatabase db = mIdle.poll();
        if (db == null || !db.testSQLiteDatabase()) {
            db = new NSMeapSQLiteDatabase(mHelper.getWritableDatabase());
        }
        mActive++;
        return db;
    }

    /** 归还；null被忽略. */
    public synchronized void releaseSQLiteDatabase(NSMeapSQLiteDatabase db) {
        if (db == null) {
            return;
        }
        mActive = Math.max(0, mActive - 1);
        if (db.testSQLiteDatabase() && !mIdle.contains(db)) {
            mIdle.add(db);
        }
    }

    /** 丢弃空闲连接. */
    public synchronized void refreshSQLiteDatabase() {
        mIdle.clear();
    }

    /** 关闭数据库. */
    public synchronized void closeSQLiteDatabase() {
        mIdle.clear();
        mActive = 0;
        mHelper.close();
        synchronized (NSMeapSQLiteDatabasePool.class) {
            POOLS.values().remove(this);
        }
    }
}
