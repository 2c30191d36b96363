/*
 * Maps entity classes to SQLite tables using the table name, field list, primary key and
 * auto-increment flag that NSMeapTableInfofactory reports for each class. Writes go through
 * toValues, which turns field values into ContentValues. Reads go through read, which builds each
 * entity with its no-argument constructor and fills fields from matching columns with setField.
 * Update, delete and getByKey find rows with keyWhere, which binds key or field values as
 * parameters. Single-row change methods and table methods log failures and return false or null,
 * while the query methods throw; the caller supplies, opens and closes the SQLiteDatabase.
 */
package com.alritro.meap.core.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.exception.NSMeapDBNotOpenException;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.db.entity.NSMeapTableInfoEntity;
import com.alritro.meap.core.util.db.util.NSMeapTableInfofactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对象方式的SQLite访问：实体字段即列，值一律以参数传入.
 */
public class NSMeapSQLiteDatabase {

    /** 数据库名与版本. */
    public static class NSMeapDBParams {

        /**
         * These are the defaults used by the no-argument constructor; the version can be set only
         * through the two-argument constructor.
         */
        private String dbName = "nsmeap.db";

        private int dbVersion = 1;

        public NSMeapDBParams() {
        }

        public NSMeapDBParams(String dbName, int dbVersion) {
            this.dbName = dbName;
            this.dbVersion = dbVersion;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }

    /** 数据库升级回调. */
    public interface NSMeapDBUpdateListener {

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Never opened or closed here, and only execute checks that it is open before use.
     */
    private final SQLiteDatabase mDatabase;

    public NSMeapSQLiteDatabase(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public boolean testSQLiteDatabase() {
        return mDatabase != null && mDatabase.isOpen();
    }

    private static NSMeapTableInfoEntity info(Class<?> clazz) throws NSMeapDBException {
        return NSMeapTableInfofactory.getInstance().getTableInfoEntity(clazz);
    }

    /**
     * Matches the forms toValues writes: TEXT for strings, chars and enum names, REAL for float
     * and double, BLOB for byte arrays, and INTEGER for everything else, which covers booleans as
     * 1 or 0 and dates as epoch milliseconds.
     */
    private static String columnType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    public boolean hasTable(Class<?> clazz) {
        Cursor c = null;
        try {
            // The table name is bound as a parameter. Any failure, including one from the table
            // info lookup, gives false.
            c = mDatabase.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[] {info(clazz).getTableName()});
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public boolean creatTable(Class<?> clazz) {
        try {
            NSMeapTableInfoEntity info = info(clazz);
            // For an auto-increment Long key id and a String name in table t, this builds CREATE
            // TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT). An existing
            // table is left as it is, even when its columns differ.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.getTableName()).append(" (");
            int i = 0;
            for (Field f : info.getFields()) {
                if (i++ > 0) {
                    sql.append(", ");
                }
                sql.append(f.getName()).append(' ').append(columnType(f.getType()));
                // The key is found by reference, comparing with the Field object the table info
                // returns as primary key. SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY
                // KEY, so a non-integer auto key makes execSQL fail and the method return false.
                if (f == info.getPrimaryKey()) {
                    sql.append(info.isAutoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            mDatabase.execSQL(sql.append(")").toString());
            return true;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        }
    }

    public boolean dropTable(Class<?> clazz) {
        try {
            mDatabase.execSQL("DROP TABLE IF EXISTS " + info(clazz).getTableName());
            return true;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        }
    }

    // ------------------------------------------------------------ values

    private static ContentValues toValues(NSMeapTableInfoEntity info, Object obj, boolean skipAutoKey)
            throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : info.getFields()) {
            Object v = f.get(obj);
            // With skipAutoKey, an auto-increment key that is null or 0 is left out so SQLite
            // assigns one; insert passes true, while update and updates pass false.
            if (skipAutoKey && f == info.getPrimaryKey() && info.isAutoIncrement()
                    && (v == null || ((Number) v).longValue() == 0)) {
                continue;
            }
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof byte[]) {
                values.put(f.getName(), (byte[]) v);
            } else if (v instanceof Boolean) {
                values.put(f.getName(), ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(f.getName(), ((Date) v).getTime());
            } else if (v instanceof Double || v instanceof Float) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(f.getName(), ((Number) v).longValue());
            } else if (v instanceof Enum) {
                values.put(f.getName(), ((Enum<?>) v).name());
            } else {
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setField(Object obj, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        // A NULL column sets an object field to null but leaves a primitive field at the value its
        // constructor gave it.
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(obj, null);
            }
            return;
        }
        if (t == String.class) {
            f.set(obj, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(obj, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(obj, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(obj, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(obj, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(obj, c.getInt(i) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(obj, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(obj, c.getFloat(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            // A char comes from the first character of the stored text, and empty text gives '\0'.
            f.set(obj, s.length() > 0 ? s.charAt(0) : '\0');
        } else if (t == byte[].class) {
            f.set(obj, c.getBlob(i));
        } else if (Date.class.isAssignableFrom(t)) {
            f.set(obj, new Date(c.getLong(i)));
        } else if (t.isEnum()) {
            // Uses the stored constant name. A name the enum does not declare throws
            // IllegalArgumentException, which read passes on to the caller. Field types not listed
            // here are left untouched.
            f.set(obj, Enum.valueOf((Class<Enum>) t, c.getString(i)));
        }
    }

    private static <T> T newEntity(Class<T> clazz) throws NSMeapDBException {
        try {
            // Private no-argument constructors are allowed, and any failure to construct becomes
            // an NSMeapDBException naming the class.
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new NSMeapDBException(clazz.getName() + " needs a no-argument constructor");
        }
    }

    private static <T> List<T> read(Class<T> clazz, Cursor cursor) throws NSMeapDBException, IllegalAccessException {
        NSMeapTableInfoEntity info = info(clazz);
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T obj = newEntity(clazz);
                for (Field f : info.getFields()) {
                    // Only fields with a same-named column in the result are filled, so a query
                    // selecting some columns leaves the rest at their constructor values.
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0) {
                        setField(obj, f, cursor, i);
                    }
                }
                list.add(obj);
            }
        } finally {
            // The cursor is closed here even when building an entity fails, so callers must not
            // reuse it.
            cursor.close();
        }
        return list;
    }

    /** 主键条件；无主键时用全部非空字段. */
    private static String keyWhere(NSMeapTableInfoEntity info, Object obj, List<String> args) throws IllegalAccessException {
        StringBuilder where = new StringBuilder();
        // Arguments are appended to args in placeholder order, so the caller passes an empty list.
        List<Field> keys = new ArrayList<Field>();
        if (info.getPrimaryKey() != null) {
            keys.add(info.getPrimaryKey());
        } else {
            keys.addAll(info.getFields());
        }
        // Without a key, fields name="a", age=3 and note=null give name=? AND age=? with arguments
        // a and 3. A null key value, or all fields null, gives null, which callers read as no row
        // to match.
        for (Field f : keys) {
            Object v = f.get(obj);
            if (v == null) {
                if (info.getPrimaryKey() != null) {
                    return null;
                }
                continue;
            }
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(f.getName()).append("=?");
            // Arguments use the text form toValues stores: Boolean as 1 or 0, Date as epoch
            // milliseconds, and Float widened to double, so 0.1f is bound as 0.10000000149011612
            // and matches the stored real.
            args.add(v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : v instanceof Date ? String.valueOf(((Date) v).getTime())
                    : v instanceof Float ? String.valueOf(((Float) v).doubleValue()) : String.valueOf(v));
        }
        return where.length() == 0 ? null : where.toString();
    }

    // ------------------------------------------------------------ query

    /** 按主键值取一条，没有或出错时为null. */
    public <T> T getByPrimaryKey(Class<T> clazz, String id) {
        try {
            NSMeapTableInfoEntity info = info(clazz);
            if (info.getPrimaryKey() == null || id == null) {
                return null;
            }
            // The key is bound as text, and for an integer key column SQLite applies numeric
            // affinity, so "5" finds the row whose key is 5. Any error is logged and gives null.
            List<T> list = query(clazz, info.getPrimaryKey().getName() + "=?", new String[] {id});
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return null;
        }
    }

    /** 按条件查询：selection为where子句（null为全部），值用selectionArgs. */
    public <T> List<T> query(Class<T> clazz, String selection, String[] selectionArgs)
            throws NSMeapDBException, IllegalAccessException {
        // A null column list selects every column, and read closes the cursor.
        Cursor cursor = mDatabase.query(info(clazz).getTableName(), null, selection, selectionArgs, null, null, null);
        return read(clazz, cursor);
    }

    /** 按完整SQL查询. */
    public <T> List<T> query(Class<T> clazz, String sql) throws NSMeapDBException, IllegalAccessException {
        // Result column names must match field names for those fields to be filled.
        return read(clazz, mDatabase.rawQuery(sql, null));
    }

    public <T> List<List<T>> queryAll(Class<T> clazz, List<String> sqls) throws NSMeapDBException, IllegalAccessException {
        List<List<T>> result = new ArrayList<List<T>>();
        // Returns one result list per statement, in the order given.
        for (String sql : sqls) {
            result.add(query(clazz, sql));
        }
        return result;
    }

    /** 同一SQL按每组参数各查一次. */
    public <T> List<List<T>> queryList(Class<T> clazz, String sql, List<String[]> selectionArgs)
            throws NSMeapDBException, IllegalAccessException {
        List<List<T>> result = new ArrayList<List<T>>();
        for (String[] args : selectionArgs) {
            // For SELECT * FROM t WHERE type=? with argument sets [a] and [b], this returns two
            // lists: the rows of type a, then the rows of type b.
            result.add(read(clazz, mDatabase.rawQuery(sql, args)));
        }
        return result;
    }

    /** 以实体的主键值取库中的那一条，没有为null. */
    @SuppressWarnings("unchecked")
    public <T> T getByKey(T entity) throws NSMeapDBException, IllegalAccessException {
        NSMeapTableInfoEntity info = info(entity.getClass());
        List<String> args = new ArrayList<String>();
        String where = keyWhere(info, entity, args);
        if (where == null) {
            return null;
        }
        // The cast is needed because getClass gives Class<? extends T>. Without a primary key the
        // match uses all non-null fields, and only the first match is returned.
        List<T> list = (List<T>) query(entity.getClass(), where, args.toArray(new String[args.size()]));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> getByKeyList(List<T> entities) throws NSMeapDBException, IllegalAccessException {
        List<T> result = new ArrayList<T>();
        for (T entity : entities) {
            // Entities with no stored match are dropped, so result positions need not match input
            // positions.
            T found = getByKey(entity);
            if (found != null) {
                result.add(found);
            }
        }
        return result;
    }

    /** 查询结果的行数；"select count(...)"时为其值. */
    public long getCount(String sql, String[] selectionArgs) {
        Cursor c = mDatabase.rawQuery(sql, selectionArgs);
        try {
            // "SELECT COUNT(*) FROM t" returns the counted value. Any other query returns its row
            // count, so SELECT id FROM t over three rows gives 3. The cursor is closed in every
            // case.
            if (sql.toLowerCase().matches("\\s*select\\s+count\\s*\\(.*") && c.moveToFirst()) {
                return c.getLong(0);
            }
            return c.getCount();
        } finally {
            c.close();
        }
    }

    // ------------------------------------------------------------ change

    /** 插入；整数主键自动生成时写回实体. */
    public boolean insert(Object entity) {
        try {
            NSMeapTableInfoEntity info = info(entity.getClass());
            // SQLiteDatabase.insert reports a failed insert as -1 rather than throwing.
            long rowId = mDatabase.insert(info.getTableName(), null, toValues(info, entity, true));
            if (rowId == -1) {
                return false;
            }
            Field pk = info.getPrimaryKey();
            // The generated rowid is the value of an INTEGER PRIMARY KEY. With an auto-increment
            // key inserted at row 12, a Long key left null becomes 12L and an int key becomes 12;
            // a rowid beyond int range keeps only its low 32 bits in the cast.
            if (info.isAutoIncrement() && (pk.get(entity) == null || ((Number) pk.get(entity)).longValue() == 0)) {
                pk.set(entity, pk.getType() == int.class || pk.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
            return true;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        }
    }

    public <T> int insertAll(List<T> entities, NSMeapOnProgressListener onProgress) {
        int count = 0;
        // One transaction covers the batch, but each insert catches its own failure, so failed
        // rows are skipped and the rest commit. With three entities and the second failing, it
        // returns 2 after progress (1,3), (2,3), (3,3). An exception from the listener skips
        // setTransactionSuccessful, and endTransaction then rolls the whole batch back.
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < entities.size(); i++) {
                if (insert(entities.get(i))) {
                    count++;
                }
                if (onProgress != null) {
                    onProgress.onProgress(i + 1, entities.size());
                }
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
        return count;
    }

    /** 按主键更新全部列. */
    public boolean update(Object entity) {
        try {
            NSMeapTableInfoEntity info = info(entity.getClass());
            List<String> args = new ArrayList<String>();
            String where = keyWhere(info, entity, args);
            // Every column, the key included, is written. No matching row, or no usable key, gives
            // false.
            return where != null && mDatabase.update(info.getTableName(), toValues(info, entity, false), where,
                    args.toArray(new String[args.size()])) > 0;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        }
    }

    /** 以实体的值更新主键为whereArgs中各值的行. */
    public boolean updates(Object entity, String[] whereArgs) {
        try {
            NSMeapTableInfoEntity info = info(entity.getClass());
            if (info.getPrimaryKey() == null || whereArgs == null) {
                return false;
            }
            ContentValues values = toValues(info, entity, false);
            // The key column is dropped so matched rows keep their own keys. whereArgs ["3","7"]
            // runs two UPDATEs, and the result is true if either one changed a row.
            values.remove(info.getPrimaryKey().getName());
            int n = 0;
            for (String key : whereArgs) {
                n += mDatabase.update(info.getTableName(), values, info.getPrimaryKey().getName() + "=?", new String[] {key});
            }
            return n > 0;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        }
    }

    public <T> boolean updateAll(List<T> entities, NSMeapOnProgressListener onProgress) {
        boolean all = true;
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < entities.size(); i++) {
                // &= does not short-circuit, so every entity is updated even after one fails, and
                // successful updates still commit.
                all &= update(entities.get(i));
                if (onProgress != null) {
                    onProgress.onProgress(i + 1, entities.size());
                }
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
        return all;
    }

    /** 按主键删除. */
    public boolean delete(Object entity) {
        try {
            NSMeapTableInfoEntity info = info(entity.getClass());
            List<String> args = new ArrayList<String>();
            String where = keyWhere(info, entity, args);
            // Without a primary key, every row equal to the entity on all its non-null fields is
            // deleted.
            return where != null && mDatabase.delete(info.getTableName(), where, args.toArray(new String[args.size()])) > 0;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        }
    }

    /** 按where子句删除（null为全部）. */
    public boolean delete(Class<?> clazz, String whereClause) {
        try {
            // No bind arguments are passed, so values must be written literally in whereClause. A
            // null clause deletes all rows, and deleting zero rows, as on an empty table, gives
            // false.
            return mDatabase.delete(info(clazz).getTableName(), whereClause, null) > 0;
        } catch (Exception e) {
            NSMeapLogger.e(e.getMessage());
            return false;
        }
    }

    public void execute(String sql, Object[] bindArgs) throws NSMeapDBNotOpenException {
        // This is the only method that checks the connection first. execSQL runs a single
        // statement and returns no rows.
        if (!testSQLiteDatabase()) {
            throw new NSMeapDBNotOpenException("database is not open");
        }
        if (bindArgs == null) {
            mDatabase.execSQL(sql);
        } else {
            mDatabase.execSQL(sql, bindArgs);
        }
    }
}
