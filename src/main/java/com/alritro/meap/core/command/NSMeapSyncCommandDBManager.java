/*
 * Persists sync command models in a SQLite table through the application's database pool. Each
 * operation borrows a database from the pool, makes one call and releases it, keeping the borrowed
 * handle in mSqLiteDatabase. The single instance is built by newInstace. Building it drops any
 * existing NSMeapSyncCommandModel table and creates a new one, so rows present at that moment are
 * discarded.
 */
package com.alritro.meap.core.command;

import com.alritro.meap.core.NSMeapApplication;
import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;

import java.util.List;

public class NSMeapSyncCommandDBManager {

	NSMeapApplication mApplication;
	NSMeapSQLiteDatabase mSqLiteDatabase;
	private static NSMeapSyncCommandDBManager mNSMeapSyncCommandDBManager;

	private static final Object syncLock = new Object();

	private NSMeapSyncCommandDBManager(NSMeapApplication application) {
		this.mApplication = application;
		createDabaBase();
	}

	private void createDabaBase() {
		mSqLiteDatabase = mApplication.getSQLiteDatabasePool()
				.getSQLiteDatabase();
		// If the pool returns no database, the table is neither created nor released.
		if (mSqLiteDatabase != null) {
			if (mSqLiteDatabase.hasTable(NSMeapSyncCommandModel.class)) {
				mSqLiteDatabase.dropTable(NSMeapSyncCommandModel.class);
			}
			mSqLiteDatabase.creatTable(NSMeapSyncCommandModel.class);

			mApplication.getSQLiteDatabasePool().releaseSQLiteDatabase(
					mSqLiteDatabase);

		}

	}

	public static NSMeapSyncCommandDBManager newInstace(
			NSMeapApplication application) {
		if (mNSMeapSyncCommandDBManager == null) {
			synchronized (syncLock) {
				if (mNSMeapSyncCommandDBManager == null) {
					// The first caller's application supplies the pool used by every later
					// operation.
					mNSMeapSyncCommandDBManager = new NSMeapSyncCommandDBManager(
							application);

				}
			}
		}
		return mNSMeapSyncCommandDBManager;

	}

	public void delete(NSMeapSyncCommandModel model) {
		mSqLiteDatabase = mApplication.getSQLiteDatabasePool()
				.getSQLiteDatabase();
		mSqLiteDatabase.delete(model);
		mApplication.getSQLiteDatabasePool().releaseSQLiteDatabase(
				mSqLiteDatabase);

	}

	public void save(NSMeapSyncCommandModel model) {
		mSqLiteDatabase = mApplication.getSQLiteDatabasePool()
				.getSQLiteDatabase();
		mSqLiteDatabase.insert(model);
		mApplication.getSQLiteDatabasePool().releaseSQLiteDatabase(
				mSqLiteDatabase);
	}

	public void deleteAll() {
		mSqLiteDatabase = mApplication.getSQLiteDatabasePool()
				.getSQLiteDatabase();
		mSqLiteDatabase.delete(NSMeapSyncCommandModel.class, null);
		mApplication.getSQLiteDatabasePool().releaseSQLiteDatabase(
				mSqLiteDatabase);
	}

	public List<NSMeapSyncCommandModel> findAll() throws NSMeapDBException,
			IllegalAccessException {
		mSqLiteDatabase = mApplication.getSQLiteDatabasePool()
				.getSQLiteDatabase();
		// The finally returns the database to the pool even when the query throws.
		try {
			return mSqLiteDatabase.query(
					NSMeapSyncCommandModel.class, null, null);
		} finally {
			mApplication.getSQLiteDatabasePool().releaseSQLiteDatabase(
					mSqLiteDatabase);
		}
	}
}
