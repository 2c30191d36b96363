/*
 * Stores one row of upload metadata per file name in an SQLite UploadInfo table and reads rows
 * back as NSMeapUploadBean objects. getInstance builds one shared helper and places the database
 * under the directory from FilePathUtil.getDefaultDataBasePath when that is non-null. Each query
 * and update then runs through that shared instance's writable database. Inserts, deletes and the
 * state, progress and rate updates are keyed on m_fileName. Database errors are printed and
 * swallowed: reads return an empty list or null, the updata methods return false, and the void
 * methods give no signal.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alritro.meap.core.common.utils.FilePathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作的模型类  
 * 
 */
public class NSMeapUploadHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper; the instance methods run their SQL through this field rather than through
	 * this, so they depend on getInstance having stored it.
	 */
	private static NSMeapUploadHelper mInstance = null;

	/**
	 * 数据库名称
	 */
	private static String DB_NAME = "upload.db";
	/**
	 * 数据库目录
	 */
	private static  String DB_FILE = null;

	/**
	 * 数据库操作版本
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	private NSMeapUploadHelper(Context context) {
		// The super constructor takes DB_NAME as it stands when the first instance is built, and
		// that value decides which database file is opened.
		super(context, DB_NAME, null, DATABASE_VERSION);
	}
	public static NSMeapUploadHelper getInstance(Context context){
		DB_FILE = FilePathUtil.getDefaultDataBasePath(context);
		if(DB_FILE != null){
			File file = new File(DB_FILE);
			// Creates the directory, including any parents, so the database file can be created
			// inside it.
			if(!file.exists()){
				file.mkdirs();
			}
			DB_NAME = DB_FILE+"/"+DB_NAME;
		}
		// Only the first call constructs the helper; later calls return it whatever context they
		// pass.
		if (mInstance == null)
			mInstance = new NSMeapUploadHelper(context);
		return mInstance;
	}
	

	/**
	 * 删除指定文件名的上传文件
	 * 
	 * @param fileName
	 *            文件名
	 * @param deleteCallBackInterface
	 *            删除文件后的回调接口
	 */
	public void deleteUploadByfilename(String fileName,
			DatabaseCallBackInterface deleteCallBackInterface) {
		try {
			Object[] slectes = { fileName };
			mInstance.getWritableDatabase().execSQL(
					"delete from UploadInfo where m_fileName=?", slectes);
			// The callback runs only after the delete completes without an exception, and it also
			// runs when no row matched.
			if (deleteCallBackInterface != null) {
				deleteCallBackInterface.deleteBack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获得全部的上传文件
	 * 
	 * @return 数据库中全部的上传信息记录
	 */
	public List<NSMeapUploadBean> getAllUploadBean() {
		// The list is never null: an empty table or a failed query yields an empty list.
		List<NSMeapUploadBean> list = new ArrayList<NSMeapUploadBean>();
		Cursor c = null;

		try {
			c = mInstance.getWritableDatabase().rawQuery(
					"SELECT * FROM UploadInfo", null);
			if (c != null) {
				while (c.moveToNext()) {
					NSMeapUploadBean e = new NSMeapUploadBean();
					// Columns are looked up by name, so this mapping does not depend on the column
					// order in the create statement.
					e.setFileName(c.getString(c.getColumnIndex("m_fileName")));
					e.setFilePath(c.getString(c.getColumnIndex("m_filePath")));
					e.setToken(c.getString(c.getColumnIndex("m_token")));
					e.setServerHost(c.getString(c.getColumnIndex("m_serverHost")));
					e.setFileSize(c.getInt(c.getColumnIndex("m_fileSize")));
					e.setState(c.getInt(c.getColumnIndex("m_state")));
					e.setProgress(c.getInt(c.getColumnIndex("m_progress")));
					e.setRate(c.getInt(c.getColumnIndex("m_rate")));
					list.add(e);
				}

			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when reading a row throws.
			if (c != null)
				c.close();
		}

		return list;
	}

	/**
	 * 根据对象的文件名搜索数据库
	 * 
	 * @param info
	 *            上传文件信息bean 为了向其提供的filename中查询同名文件
	 * @return 数据库中相应的同名上传文件信息bean
	 */
	public NSMeapUploadBean getByPk(NSMeapUploadBean info) {
		// A null info throws to the caller, because this call is outside any try.
		return getUploadBeanByFileName(info.getFileName());
	}

	/**
	 * 根据文件名搜索数据库得到相应的上传信息
	 * 
	 * @param fileName 文件名
	 * @return bean
	 */
	public NSMeapUploadBean getUploadBeanByFileName(String fileName) {
		String[] slectes = { fileName };

		// Stays null when no row matches or the query fails; m_fileName is the primary key, so at
		// most one row can fill it.
		NSMeapUploadBean e = null;
		Cursor c = null;
		try {
			c = mInstance.getWritableDatabase().rawQuery(
					"select * from UploadInfo where m_fileName=?", slectes);
			if (c != null) {
				while (c.moveToNext()) {
					e = new NSMeapUploadBean();
					e.setFileName(c.getString(c.getColumnIndex("m_fileName")));
					e.setFilePath(c.getString(c.getColumnIndex("m_filePath")));
					e.setToken(c.getString(c.getColumnIndex("m_token")));
					e.setServerHost(c.getString(c.getColumnIndex("m_serverHost")));
					e.setFileSize(c.getInt(c.getColumnIndex("m_fileSize")));
					e.setState(c.getInt(c.getColumnIndex("m_state")));
					e.setProgress(c.getInt(c.getColumnIndex("m_progress")));
					e.setRate(c.getInt(c.getColumnIndex("m_rate")));
				}
				c.close();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return e;
	}

	/**
	 * 新建数据库中的记录信息
	 * 
	 * @param info
	 *            上传文件信息bean
	 */
	public void insert(NSMeapUploadBean info) {
		// A null bean is ignored and nothing is written.
		if (null == info) {
			return;
		}

		String fileName = info.getFileName();
		String filePath = info.getFilePath();
		double progress = info.getProgress();
		int state = info.getState();
		String token = info.getToken();
		String serverHost = info.getServerHost();
		int fileSize = info.getFileSize();
		int rate = info.getRate();
		try {
			// Values must follow the order of the column list. A file name that is already present
			// breaks the primary key, and the exception is only printed, so the existing row is
			// left unchanged.
			Object[] objects = { fileName, filePath, token, serverHost,
					fileSize, state, progress, rate };
			mInstance
					.getWritableDatabase()
					.execSQL(
							"insert into UploadInfo(m_fileName, m_filePath, m_token,m_serverHost,m_fileSize,m_state,m_progress,m_rate) values (?,?,?,?,?,?,?,?)",
							objects);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 建立上传信息表，作为增加、删除、查询的条件。若存在不做操作，若不存在新建。
		String sql = "create table if not exists UploadInfo("
				+ "m_fileName varchar(100) primary key ,m_filePath varchar(100),"
				+ "m_token varchar(100),m_serverHost varchar(100),m_fileSize INTEGER,m_progress INTEGER,m_state INTEGER,m_rate INTEGER)";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored upload records before the table is recreated.
		db.execSQL("drop table if exists UploadInfo");
		onCreate(db);
	}

	/**
	 * 从数据库中删除一对象
	 * @param info
	 *            上传文件信息bean
	 */		
	public void remove(NSMeapUploadBean info) {
		try {

			// A null info throws inside the try and is only printed; deleting a name that is not
			// present changes nothing.
			Object[] bindArgs = { info.getFileName() };
			mInstance.getWritableDatabase().execSQL(
					"delete from UploadInfo where m_fileName = ?", bindArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在数据库中更新一对象的状态
	 * 
	 * @param info
	 *            上传文件信息bean
	 * @param state
	 *            上传状态
	 * @return 是否修改成功
	 */
	public boolean updata(NSMeapUploadBean info, int state) {
		// Returns true whenever execSQL does not throw, even if no row has this file name, because
		// execSQL reports no row count.
		boolean isSuccess = true;

		// Read outside the try, so a null info throws to the caller instead of returning false.
		String fileName = info.getFileName();
		try {
			Object[] objects = { state, fileName };
			mInstance.getWritableDatabase().execSQL(
					"update UploadInfo set m_state = ? where m_fileName = ?",
					objects);

		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 在数据库中更新一对象的状态和进度
	 * @param info
	 *            上传文件信息bean
	 * @param state
	 *            上传状态
	 * @param progress
	 *            上传进度
	 * @return 是否修改成功
	 */
	public boolean updata(NSMeapUploadBean info, int state, int progress) {
		boolean isSuccess = true;
		String fileName = info.getFileName();
		try {
			// The array order matches the placeholders: state, then progress, then the file name
			// for the where clause.
			Object[] objects = { state, progress, fileName };
			mInstance
					.getWritableDatabase()
					.execSQL(
							"update UploadInfo set m_state = ?,m_progress = ? where m_fileName = ?",
							objects);

		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 在数据库中更新一对象速率、进度，以及状态
	 * 
	 * @param info
	 *            上传信息bean
	 * @param state
	 *            上传状态
	 * @param progress
	 *            上传进度
	 * @param rate
	 *            上传速率
	 * @return 是否更新成功
	 */
	public boolean updata(NSMeapUploadBean info, int state, int progress, int rate) {
		boolean isSuccess = true;
		String fileName = info.getFileName();
		try {
			Object[] objects = { state, progress, rate, fileName };
			mInstance
					.getWritableDatabase()
					.execSQL(
							"update UploadInfo set m_state = ?,m_progress = ?,m_rate = ? where m_fileName = ?",
							objects);

		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 在数据库中更新一对象
	 * 
	 * @param info
	 *            上传文件信息bean
	 * @return 是否更新成功
	 */
	public boolean updataUploadBean(NSMeapUploadBean info) {
		boolean isSuccess = true;

		// Unlike the updata overloads, a null bean returns false instead of throwing.
		if (info == null) {
			return false;
		}
		String fileName = info.getFileName();
		// Only state, progress and rate are written; path, token, host and size keep their stored
		// values.
		int rate = info.getRate();
		int progress = info.getProgress();
		int state = info.getState();
		try {
			Object[] objects = { state, progress, rate, fileName };
			mInstance
					.getWritableDatabase()
					.execSQL(
							"update UploadInfo set m_state = ?,m_progress = ?,m_rate = ? where m_fileName = ?",
							objects);

		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 在数据库中通过文件名更新一对象状态
	 * 
	 * @param state
	 *            上传状态
	 * @param fileName
	 *            文件名
	 */
	public void updataUploadStateByFileName(int state, String fileName) {
		// Same update as updata(info, state) but keyed by a bare file name, and failures are only
		// printed.
		try {
			Object[] objects = { state, fileName };
			mInstance.getWritableDatabase().execSQL(
					"update UploadInfo set m_state = ? where m_fileName = ?",
					objects);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 数据库回调接口
	 */
	public interface DatabaseCallBackInterface {
		/**
		 * 删除方法回调接口
		 */
		public void deleteBack();
	}

}
