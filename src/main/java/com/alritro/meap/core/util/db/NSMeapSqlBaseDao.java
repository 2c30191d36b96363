/*
 * Wraps entity persistence for a single SQLite database behind a pool of NSMeapSQLiteDatabase
 * handles. The constructors get the pool from NSMeapSqLiteDataBasePoolFactory and create the
 * entity's table if it is missing. Each data method then borrows a handle with getSQLiteDatabase,
 * makes one call on it and hands it back with releaseSQLiteDatabase. Table names come from the
 * NSMeapTableName annotation on the entity class. Many methods print and swallow checked failures,
 * so callers get the input back, null or false instead of an exception. After closePool the pool
 * field is null, so any later call on this DAO throws NullPointerException.
 */
package com.alritro.meap.core.util.db;

import android.content.Context;
import android.database.SQLException;

import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.exception.NSMeapDBNotOpenException;
import com.alritro.meap.core.util.db.annotation.NSMeapTableName;

import java.io.File;
import java.util.List;

public class NSMeapSqlBaseDao {

    public String dataBasePath;

    /**
     * sql 池化
     */
    protected NSMeapSQLiteDatabasePool pool;

    /**
     * <p>
     * 功能:构造方法
     * </p>
     * 
     * @param context
     *            当前上下文对象
     * @param dbName
     *            数据库名称 例如 testDb
     * @param dbVersion
     *            数据库版本 例如 1
     * @param tableEntity
     *            数据库实体类
     */
    protected NSMeapSqlBaseDao(Context context, String dbName, int dbVersion, Class tableEntity) {
        // The database is identified only by dbName and dbVersion here, so DAOs built with the
        // same pair receive the pool the factory hands back for those parameters.
        pool = NSMeapSqLiteDataBasePoolFactory.getInstance(context,
                new NSMeapSQLiteDatabase.NSMeapDBParams(dbName, dbVersion), true);
        NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
        // The table is checked and created only when testSQLiteDatabase succeeds. Both branches
        // release the handle, so the constructor never leaves one borrowed from the pool.
        if (db.testSQLiteDatabase()) {
            try {
                if (!db.hasTable(tableEntity)) {
                    db.creatTable(tableEntity);
                }
            } catch (Exception e) {
                // A failure while checking or creating the table is only printed, so the object is
                // still built and later calls will fail against the missing table.
                e.printStackTrace();
            } finally {
                pool.releaseSQLiteDatabase(db);
            }
        } else {
            pool.releaseSQLiteDatabase(db);
        }

    }

    /**
     * Same as the other constructor, except the database name is the path made by joining dbPath
     * and dbName with File; for example "/data/x" and "test.db" give "/data/x/test.db".
     */
    protected NSMeapSqlBaseDao(Context context, String dbPath, String dbName, int dbVersion, Class tableEntity) {
        pool = NSMeapSqLiteDataBasePoolFactory.getInstance(context,
                new NSMeapSQLiteDatabase.NSMeapDBParams(new File(dbPath, dbName).getPath(), dbVersion), true);
        NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
        if (db.testSQLiteDatabase()) {
            try {
                if (!db.hasTable(tableEntity)) {
                    db.creatTable(tableEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pool.releaseSQLiteDatabase(db);
            }
        } else {
            pool.releaseSQLiteDatabase(db);
        }

    }

    /**
     * <p>
     * 功能:删除数据库表
     * </P>
     * 
     * @param tableEntity
     *            数据库实体类
     */
    public void deleteTable(Class tableEntity) {
        // Precondition: tableEntity must carry NSMeapTableName. Without it getAnnotation returns
        // null and the next line throws NullPointerException.
        NSMeapTableName tableName = (NSMeapTableName) tableEntity.getAnnotation(NSMeapTableName.class);
        // The annotated name is concatenated straight into the statement, and it runs through exec
        // with no bind arguments.
        exec("DROP TABLE " + tableName.name());
    }

    /**
     * <p>
     * 功能:删除表中所有数据
     * </P>
     * 
     * @param tableEntity
     *            数据库实体类
     */
    public void deleteTableAllData(Class tableEntity) {
        NSMeapTableName tableName = (NSMeapTableName) tableEntity.getAnnotation(NSMeapTableName.class);
        // With no WHERE clause every row is removed but the table stays, unlike deleteTable, which
        // drops it.
        exec("DELETE  from " + tableName.name());
    }

    public void closePool() {
        // Refresh runs before close, and the field is cleared only after both calls.
        pool.refreshSQLiteDatabase();
        pool.closeSQLiteDatabase();
        pool = null;
    }

    /**
     * <p>
     * 功能:返回满足条件的记录数
     * </P>
     * 
     * @param sql
     *            sql语句
     * @param selectionArgs
     *            查询条件
     * @return
     */
    public int getCount(String sql, String[] selectionArgs) {
        // The count is narrowed to int with a cast, so a value above Integer.MAX_VALUE would not
        // survive the conversion.
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        int result = (int) mDb.getCount(sql, selectionArgs);
        pool.releaseSQLiteDatabase(mDb);
        return result;
    }

    /**
     * <p>
     * 功能:执行数据库操作,如删除表等
     * </P>
     * 
     * @param sql
     *            sql语句
     */
    public void exec(String sql) {
        // Passing null means the statement runs with no bind arguments.
        exec(sql, null);
    }

    /**
     * <p>
     * 功能:执行数据库操作,如删除表等
     * </P>
     * 
     * @param sql
     *            sql语句
     * @param objs
     *            过滤条件
     */
    public void exec(String sql, Object[] objs) {
        // mDb starts as null so the finally block can refer to it. If getSQLiteDatabase itself
        // throws, releaseSQLiteDatabase receives null.
        NSMeapSQLiteDatabase mDb = null;
        try {
            mDb = pool.getSQLiteDatabase();
            mDb.execute(sql, objs);
        } catch (NSMeapDBNotOpenException e) {
            e.printStackTrace();
            // A not-open database becomes the unchecked android.database.SQLException, so callers
            // see a runtime error. Other exceptions propagate unchanged after the handle is
            // released.
            throw new SQLException(e.getMessage());
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
    }

    /**
     * <p>
     * 功能:通过主键获取一条数据,出错时返回传入的对象
     * </P>
     * 
     * @param obj
     * @return
     */
    public <T> T getByPk(T obj) {
        NSMeapSQLiteDatabase mDb = null;
        try {
            mDb = pool.getSQLiteDatabase();
            // obj is replaced by the lookup result only when getByKey returns. On any of the three
            // caught exceptions the caller gets back the same object it passed in.
            obj = mDb.getByKey(obj);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NSMeapDBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
        return obj;
    }

    /**
     * <p>
     * 功能:通过主键获取多条数据,出错时返回传入的列表
     * </P>
     * 
     * @param list
     * @return
     */
    public <T> List<T> getByPkList(List<T> list) {
        NSMeapSQLiteDatabase mDb = null;
        try {
            mDb = pool.getSQLiteDatabase();
            // Works like getByPk for a list: on a caught failure the original list is returned
            // unchanged.
            list = mDb.getByKeyList(list);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NSMeapDBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
        return list;
    }

    /**
     * <p>
     * 功能:插入语句
     * </P>
     * 
     * @param obj
     * @return 是否成功
     */
    public <T> boolean insert(T obj) {
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        // The handle is released only after insert returns, and the boolean is passed straight
        // back as the success flag.
        boolean result = mDb.insert(obj);
        pool.releaseSQLiteDatabase(mDb);
        return result;
    }

    /**
     * <p>
     * 插入语句
     * </p>
     * 
     * @param arr
     *            对象数组
     * @param onProgress
     *            进度提示
     * @return 成功插入的数据条数
     */
    public <T> int insertAll(List<T> arr, NSMeapOnProgressListener onProgress) {
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        // onProgress is passed through to the handle, and the returned int is the count of rows
        // that were inserted.
        int result = mDb.insertAll(arr, onProgress);
        pool.releaseSQLiteDatabase(mDb);
        return result;
    }

    /**
     * <p>
     * 功能:插入或修改语句,按主键已存在则修改,否则插入
     * </P>
     * 
     * @param obj
     * @return 是否成功
     */
    public <T> boolean insertOrUpdate(T obj) {
        // Stays false if the lookup or the write throws one of the caught exceptions.
        boolean status = false;
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        try {
            // A non-null lookup counts as "row exists". For example, if an entity whose key is
            // already stored is passed, it is updated; if the key is not found it is inserted.
            // Both steps use the same borrowed handle.
            if (mDb.getByKey(obj) != null) {
                status = mDb.update(obj);
            } else {
                status = mDb.insert(obj);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NSMeapDBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
        return status;
    }

    /**
     * <p>
     * 功能:通过sql语句查找,无过滤条件
     * </P>
     * 
     * @param <T>
     *            数据库实体类
     * @param tableEntity
     *            数据库实体类
     * @param sql
     *            sql语句
     * @return
     */
    public <T> List<T> query(Class<T> tableEntity, String sql) {
        // Stays null when a caught exception occurs, so callers can tell a failure (null) from a
        // query that matched nothing.
        List<T> list = null;
        NSMeapSQLiteDatabase mDb = null;
        try {
            mDb = pool.getSQLiteDatabase();
            list = mDb.query(tableEntity, sql);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NSMeapDBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
        return list;
    }

    /**
     * <p>
     * 功能:通过sql语句查找
     * </P>
     * 
     * @param <T>
     *            数据库实体类
     * @param tableEntity
     *            数据库实体类
     * @param sql
     *            sql语句
     * @param objs
     *            过滤条件
     * @return
     */
    public <T> List<T> query(Class<T> tableEntity, String sql, String[] objs) {
        List<T> list = null;
        NSMeapSQLiteDatabase mDb = null;
        try {
            mDb = pool.getSQLiteDatabase();
            // objs are the bind values for the placeholders in sql.
            list = mDb.query(tableEntity, sql, objs);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NSMeapDBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
        return list;
    }

    /**
     * <p>
     * 功能:query 通过sql语句查找
     * </P>
     * 
     * @param <T>
     *            数据库实体类
     * @param tableEntity
     *            数据库实体类
     * @param sqls
     *            sql语句数组
     * @return
     */
    public <T> List<List<T>> queryAll(Class<T> tableEntity, List<String> sqls) {
        List<List<T>> list = null;
        NSMeapSQLiteDatabase mDb = null;
        try {
            mDb = pool.getSQLiteDatabase();
            // Gives one result list per SQL string, on one handle, in the order the strings appear
            // in sqls.
            list = mDb.queryAll(tableEntity, sqls);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NSMeapDBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
        return list;
    }

    /**
     * <p>
     * 功能:通过相同的sql语句以及不同的条件查询出数据
     * </P>
     * 
     * @param <T>
     *            数据库实体类
     * @param tableEntity
     *            数据库实体类
     * @param sql
     *            sql语句
     * @param selectionArgs
     *            过滤条件的数组集合
     * @return
     */
    public <T> List<List<T>> queryList(Class<T> tableEntity, String sql, List<String[]> selectionArgs) {
        // null on a caught failure, as in the other query methods.
        List<List<T>> list = null;
        NSMeapSQLiteDatabase mDb = null;
        try {
            mDb = pool.getSQLiteDatabase();
            // The same statement runs once for each args array in selectionArgs. Unlike its
            // sibling methods, this one does not catch IllegalArgumentException, so that exception
            // propagates after the finally block releases the handle.
            list = mDb.queryList(tableEntity, sql, selectionArgs);
        } catch (NSMeapDBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            pool.releaseSQLiteDatabase(mDb);
        }
        return list;
    }

    /**
     * <p>
     * 功能:删除语句
     * </P>
     * 
     * @param obj
     *            数据库实体对象
     * @return
     */
    public <T> boolean delete(T obj) {
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        // Returns the handle's own success flag. The handle is released only after delete returns.
        boolean result = mDb.delete(obj);
        pool.releaseSQLiteDatabase(mDb);
        return result;
    }

    /**
     * <p>
     * 功能:删除语句,不返回结果
     * </P>
     * 
     * @param obj
     *            数据库实体对象
     */
    public <T> void remove(T obj) {
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        // Same call as delete, but the boolean result is discarded.
        mDb.delete(obj);
        pool.releaseSQLiteDatabase(mDb);
    }

    /**
     * <p>
     * 功能:更新语句
     * </P>
     * 
     * @param obj
     *            数据库实体对象
     * @return 是否成功
     */
    public <T> boolean update(T obj) {
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        boolean result = mDb.update(obj);
        pool.releaseSQLiteDatabase(mDb);
        return result;
    }

    /**
     * <p>
     * 功能:更新语句
     * </P>
     * 
     * @param <T>
     *            数据库实体类
     * @param obj
     *            数据库实体对象
     * @param selectionArgs
     *            更新条件
     */
    public <T> boolean update(T obj, String[] selectionArgs) {
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        // The extra selectionArgs route the call to the handle's updates method rather than to
        // update.
        boolean result = mDb.updates(obj, selectionArgs);
        pool.releaseSQLiteDatabase(mDb);
        return result;
    }

    /**
     * <p>
     * 功能: 更新多条数据
     * </P>
     * 
     * @param objs
     *            List列表
     * @param onProgress
     *            进度提示
     */
    public <T> boolean updateAll(List<T> objs, NSMeapOnProgressListener onProgress) {
        // The initial true is always overwritten by the result of updateAll on the next lines.
        boolean flag = true;
        NSMeapSQLiteDatabase mDb = pool.getSQLiteDatabase();
        // The whole list and the progress listener go to the handle in a single call, so the
        // result is one flag for the entire batch.
        flag = mDb.updateAll(objs, onProgress);
        pool.releaseSQLiteDatabase(mDb);
        return flag;
    }
}
