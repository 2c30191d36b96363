/*
 * Keeps download records in SQLite and caches one helper per database file. getInstance chooses
 * the directory, rewrites the shared static DB_NAME to point into it, and returns the cached
 * helper for that full path, creating one on first use. The other methods run per-URL statements
 * on DownloadInfo: insert a record, update its state or its sizes, read single columns or whole
 * records, list every record, and delete. Lookups by URL don't assume one row per URL; when
 * several rows match, the last row read supplies the value.
 */
package com.alritro.meap.core.net.http.bigio.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite store of download records in table DownloadInfo, looked up by URL. Each database
 * directory has its own helper, and every query goes through that helper. Errors are printed and
 * swallowed, so callers get defaults instead of exceptions.
 */
public class NSMeapDownloadHelper extends SQLiteOpenHelper {

    /**
     * Starts as a bare file name and is rewritten by getInstance into directory/name. The
     * constructor reads whatever value it holds at that moment, so getInstance must set it before
     * constructing.
     */
    private static String DB_NAME = "breakdownload.db";
    /**
     * The directory from the most recent getInstance call, or the default database directory when
     * none was given.
     */
    private static String DB_FILE = null;
    private static final int DATABASE_VERSION = 1;
    private static NSMeapDownloadHelper mInstance = null;
    /**
     * Cache keyed by full database path, so calls with the same directory get the same helper; a
     * plain HashMap with no locking.
     */
    private static Map<String, NSMeapDownloadHelper> mMap = new HashMap<String, NSMeapDownloadHelper>();

    /**
     * Called by deleteDownLoadBeanByUrl after the delete statement runs without throwing.
     */
    public interface DatabaseCallBackInterface {
        void deleteBack();
    }

    /*** 构造函数 */
    private NSMeapDownloadHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    public static NSMeapDownloadHelper getInstance(Context context, String mPath) {
        // A null or empty path falls back to FilePathUtil's default database directory.
        if (TextUtils.isEmpty(mPath)) {
            DB_FILE = FilePathUtil.getDefaultDataBasePath(context);
        } else {
            DB_FILE = mPath;
        }
        // If DB_FILE is null, DB_NAME keeps its value from the previous call, so the previous
        // helper is reused; on a first call the bare name is used.
        if (null != DB_FILE) {
            File f = new File(DB_FILE);
            if (!f.exists()) {
                f.mkdirs();
            }
            // getName strips the directory left from an earlier call, so the name stays one
            // directory deep: a/breakdownload.db followed by directory b gives b/breakdownload.db.
            DB_NAME = DB_FILE + "/" + new File(DB_NAME).getName();
        }
        if (!mMap.containsKey(DB_NAME)) {
            mInstance = new NSMeapDownloadHelper(context);
            mMap.put(DB_NAME, mInstance);
        } else {
            mInstance = mMap.get(DB_NAME);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // m_url has no unique constraint, so repeated inserts for one URL add separate rows.
        db.execSQL("create table if not exists DownloadInfo(" + "m_id integer primary key"
                + " autoincrement," + "m_url varchar(10),m_allsize INTEGER,m_progress INTEGER,"
                + "m_state INTEGER,m_savepath varchar(100)," + "m_unzippath varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops every stored record before the table is recreated.
        db.execSQL("drop table if exists DownloadInfo");
        onCreate(db);
    }

    public void insertDownLoadInfo(NSMeapDownloadBean mNSMeapDownloadBean) {
        // A null record is ignored. The save and unzip paths are written only here;
        // updataDownloadBean leaves them as they are.
        if (null == mNSMeapDownloadBean) {
            return;
        }
        String m_url = mNSMeapDownloadBean.getUrl();
        int allSize = mNSMeapDownloadBean.getAllSize();
        double downLoadSize = mNSMeapDownloadBean.getProgress();
        int state = mNSMeapDownloadBean.getState();
        String apkPath = mNSMeapDownloadBean.getSavePath();
        String mUnZipPath = mNSMeapDownloadBean.getUnZipPath();
        try {
            Object[] bindArgs = new Object[] {
                    m_url, allSize, downLoadSize, state, apkPath, mUnZipPath
            };
            getWritableDatabase().execSQL("insert into DownloadInfo" +
                    "(m_url, m_allsize, m_progress,m_state," + "m_savepath,m_unzippath) values " +
                    "(?,?,?,?,?,?)", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新此任务的状态
     * 
     * @param m_state
     * @param m_url
     */

    public void updataDownloadStateByUrl(int m_state, String m_url) {
        // Changes only m_state. A URL with no row is not an error; the statement simply updates
        // nothing.
        try {
            Object[] bindArgs = new Object[] {
                    m_state, m_url
            };
            getWritableDatabase().execSQL("update DownloadInfo set m_state" +
                    " = ? where m_url = ?", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据URL删除下载
     * 
     * @param m_url
     * @param mCallBackInterface
     */
    public void deleteDownLoadBeanByUrl(String m_url, DatabaseCallBackInterface mCallBackInterface) {
        try {
            String[] bindArgs = new String[] {
                m_url
            };
            getWritableDatabase().execSQL("delete from DownloadInfo" +
                    " where m_url = ?", bindArgs);
            // A null callback is allowed, as deleteDownLoadInfoByUrl passes. The callback is
            // skipped when the delete throws.
            if (mCallBackInterface != null) {
                mCallBackInterface.deleteBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no row matches; the value is read with getInt and widened to long.
     */
    public long getDownLoadAllSizeByUrl(String m_url) {
        long allSize = 0;
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery(
                    "SELECT m_allsize FROM DownloadInfo " + "WHERE m_url = ?", new String[] {
                        m_url
                    });
            if (cursor == null) {
                return allSize;
            }
            while (cursor.moveToNext()) {
                allSize = cursor.getInt(cursor.getColumnIndex("m_allsize"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return allSize;
    }

    /**
     * 根据URL获取下载实体对象
     * 
     * @param m_url
     * @return
     */
    public NSMeapDownloadBean getDownLoadBeanByUrl(String m_url) {
        // Returns null when no row matches or the query throws.
        NSMeapLogger.d("getDownLoadBeanByUrl  >> select * from DownloadInfo where m_url = " + //
                m_url);
        Cursor cursor = null;
        NSMeapDownloadBean mDownloadBean = null;
        try {
            cursor = getWritableDatabase().rawQuery(
                    "select * from DownloadInfo where m_url=?", new String[] {
                        m_url
                    });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // fileName and rate have no columns, so the returned record leaves them unset.
                    mDownloadBean = new NSMeapDownloadBean();
                    mDownloadBean.setUrl(cursor.getString(cursor.getColumnIndex("m_url")));
                    mDownloadBean.setAllSize(cursor.getInt(cursor.getColumnIndex("m_allsize")));
                    mDownloadBean.setProgress(cursor.getInt(cursor.getColumnIndex("m_progress")));
                    mDownloadBean.setState(cursor.getInt(cursor.getColumnIndex("m_state")));
                    mDownloadBean.setSavePath(cursor.getString(cursor.getColumnIndex("m_savepath")));
                    mDownloadBean.setUnZipPath(cursor.getString(cursor
                            .getColumnIndex("m_unzippath")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDownloadBean;
    }

    /**
     * 获取所有下载实体对象
     * 
     * @return
     */
    public List<NSMeapDownloadBean> getAllDownLoadBean() {
        Cursor cursor = null;
        // The list exists before the query runs, so a failure returns an empty or partial list
        // rather than null.
        List<NSMeapDownloadBean> mDownLoadBeanList = new ArrayList<NSMeapDownloadBean>();
        NSMeapDownloadBean mDownloadBean = null;
        try {
            cursor = getWritableDatabase().rawQuery("SELECT * FROM DownloadInfo", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    mDownloadBean = new NSMeapDownloadBean();
                    mDownloadBean.setUrl(cursor.getString(cursor.getColumnIndex("m_url")));
                    mDownloadBean.setAllSize(cursor.getInt(cursor.getColumnIndex("m_allsize")));
                    mDownloadBean.setProgress(cursor.getInt(cursor.getColumnIndex("m_progress")));
                    mDownloadBean.setState(cursor.getInt(cursor.getColumnIndex("m_state")));
                    mDownloadBean.setSavePath(cursor.getString(cursor.getColumnIndex("m_savepath")));
                    mDownloadBean.setUnZipPath(cursor.getString(cursor
                            .getColumnIndex("m_unzippath")));
                    mDownLoadBeanList.add(mDownloadBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mDownLoadBeanList;
    }

    /**
     * 更新指定的下载信息
     * 
     * @param mDownloadBean
     * @return
     */
    public boolean updataDownloadBean(NSMeapDownloadBean mDownloadBean) {
        // mDownloadBean must not be null, since its getters run before the try. The result is
        // false only when execSQL throws, so an update that matches no row still returns true.
        boolean isUpdata = true;
        String m_url = mDownloadBean.getUrl();
        int m_allSize = mDownloadBean.getAllSize();
        int m_progress = mDownloadBean.getProgress();
        int m_state = mDownloadBean.getState();
        try {
            Object[] bindArgs = new Object[] {
                    m_allSize, m_progress, m_state, m_url
            };
            getWritableDatabase().execSQL("update DownloadInfo "
                    + "set m_allsize = ?,m_progress = ?,m_state = ? where " + "m_url = ?", bindArgs);
        } catch (Exception e) {
            isUpdata = false;
            e.printStackTrace();
        }
        return isUpdata;
    }

    public String getSavePathByUrl(String m_url) {
        // Returns null when no row matches or the query fails; deleteDownLoadInfoByUrl uses that
        // null to skip deleting a file.
        String savePath = null;
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery("SELECT m_savepath FROM DownloadInfo "
                    + "WHERE m_url = ?", new String[] {
                        m_url
                    });
            if (cursor == null) {
                return savePath;
            }
            while (cursor.moveToNext()) {
                savePath = cursor.getString(cursor.getColumnIndex("m_savepath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return savePath;
    }

    public String getUnzipPathByUrl(String m_url) {
        // Same pattern as getSavePathByUrl, applied to the unzip directory recorded at insert
        // time.
        String unzipPath = null;
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery("SELECT m_unzippath FROM " +//
                    "DownloadInfo WHERE m_url = ?", new String[] {
                    m_url
            });
            if (cursor == null) {
                return unzipPath;
            }
            while (cursor.moveToNext()) {
                unzipPath = cursor.getString(cursor.getColumnIndex("m_unzippath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return unzipPath;
    }

}
