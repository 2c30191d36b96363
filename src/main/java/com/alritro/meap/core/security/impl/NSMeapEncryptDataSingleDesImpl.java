/*
 * Keeps DES-encrypted strings and files, plus per-namespace password records, in a shared SQLite
 * pool (dataEncrypt.db) that holds NSMeapEncryptData and NSMeapPassKeyData rows. A namespace's
 * password must first be set through updateEncryptPassword, which stores a salted hash row and
 * also caches the plain password in a static in-memory map. Each encrypt or decrypt call then goes
 * through oathPassword, which checks the row's age against its validity window and derives the DES
 * key from the cached password, the row's random salt and the device id. clearEncryptPassword
 * removes the rows, encrypted files and cached password for one namespace.
 */
package com.alritro.meap.core.security.impl;

import android.content.Context;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.UUIDTools;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.exception.NSMeapDBNotOpenException;
import com.alritro.meap.core.exception.NSMeapEnDataNotFoundException;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordException;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordTimeOutException;
import com.alritro.meap.core.security.NSMeapEncryptDataStorage;
import com.alritro.meap.core.security.model.NSMeapEncryptData;
import com.alritro.meap.core.security.model.NSMeapPassKeyData;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase.NSMeapDBParams;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;
import com.alritro.meap.core.util.db.entity.NSMeapTableInfoEntity;
import com.alritro.meap.core.util.db.util.NSMeapTableInfofactory;
import com.alritro.meap.core.util.secert.DES;
import com.alritro.meap.core.util.secert.MD5;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 基于DES加密的数据和密码的存储
 * 
 */
public class NSMeapEncryptDataSingleDesImpl extends
		NSMeapEncryptDataStorage {
	/** 密码的存储map 对应的NameSapce的下的密码 */
	private static Map<String, String> mPwMap = new HashMap<String, String>();
	/** 数据的存储池 */
	private static NSMeapSQLiteDatabasePool pool;
	/** 上下文 */
	private final Context application;
	/** 加密文件的存放路径 */
	private final String destFilePath ;

	public NSMeapEncryptDataSingleDesImpl(Context application) {
		this.application = application;
		// The encrypted-file directory is resolved once here; clearEncryptPassword appends the
		// namespace to it to find that namespace's files.
		destFilePath = FilePathUtil.getDefaultEncryptPath (application) ;
		// The pool is static, so only the first instance creates the database and tables; later
		// instances reuse the same pool.
		createDabaBase();
	}

	/**
	 * 创建数据库
	 */
	private void createDabaBase() {
		if (null == pool) {
			// Database name "dataEncrypt.db" at version 1; both tables are created only if absent,
			// so repeat runs keep existing rows.
			NSMeapDBParams params = new NSMeapDBParams("dataEncrypt.db", 1);
			pool = NSMeapSQLiteDatabasePool.getInstance(this.application,
					params, true);
			NSMeapSQLiteDatabase database = pool.getSQLiteDatabase();
			if (null != database) {
				if (!database.hasTable(NSMeapEncryptData.class)) {
					database.creatTable(NSMeapEncryptData.class);
				}
				if (!database.hasTable(NSMeapPassKeyData.class)) {
					database.creatTable(NSMeapPassKeyData.class);
				}
				// The connection is handed back to the pool, as every method here does after each
				// use.
				pool.releaseSQLiteDatabase(database);
			}
		}
	}

	/**
	 * 获取用户的数据，或者判断用户的密码 是否输入的有问题 密码是否超过有效时间,用户的密码是否存在
	 * 
	 * @param nameSpace
	 * @return NSMeapPassKeyData
	 * @throws NSMeapInvialdPasswordException
	 * @throws NSMeapInvialdPasswordTimeOutException
	 */
	private NSMeapPassKeyData oathPassword(String nameSpace)
			throws NSMeapInvialdPasswordException,
			NSMeapInvialdPasswordTimeOutException {
		NSMeapLogger.i("info", "oathPassword验证密码时间执行了=======+nameSpace=" + nameSpace);
		NSMeapPassKeyData passKeyData = new NSMeapPassKeyData();
		// A null or blank namespace falls back to the SDK device id, so anonymous callers share
		// one password record keyed by that id.
		if (nameSpace == null || "".equals(nameSpace.trim())) {
			passKeyData.setId(NSMeapSdk.getDeviceId().getValue());
			passKeyData.setNameSpace(NSMeapSdk.getDeviceId().getValue());
			nameSpace = NSMeapSdk.getDeviceId().getValue();
		} else {
			passKeyData.setId(nameSpace);
			passKeyData.setNameSpace(nameSpace);
		}
		NSMeapLogger.i("passKeyData.getId()", "passKeyData.getId()======="
				+ passKeyData.getId());
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		NSMeapPassKeyData passData = db.getByPrimaryKey(
				NSMeapPassKeyData.class, passKeyData.getId());// 获取
		// No stored row means no password has ever been set for this namespace.
		if (passData == null) {
			pool.releaseSQLiteDatabase(db);
			throw new NSMeapInvialdPasswordException("密码不存在，请先设置密码");
		}
		// Time is in milliseconds. With effectiveTime 3,600,000 (3600 seconds from
		// updateEncryptPassword) and a row time of T, any call after T + 3,600,000 takes the
		// expired branch.
		if (System.currentTimeMillis() - passData.getTime() > passData
				.getEffectiveTime()) {
			pool.releaseSQLiteDatabase(db);
			// An expired row with no cached password reports a plain invalid password; with a
			// cached one it reports a timeout, so callers can tell a restart from a lapse.
			if (!mPwMap.containsKey(nameSpace))
				throw new NSMeapInvialdPasswordException("密码失效，请输入密码");
			else
				throw new NSMeapInvialdPasswordTimeOutException("密码过有效期，请重新输入密码");
		} else {
			// The plain password lives only in the static map, so a valid row alone is not enough;
			// after the process restarts the password must be set again.
			String pw = mPwMap.get(nameSpace);
			if (pw == null) {
				pool.releaseSQLiteDatabase(db);
				throw new NSMeapInvialdPasswordException("密码失效，请输入密码");
			}
			// The returned key is one MD5 of password + salt + device id and is set only on the
			// returned object, not written back; the stored key is the triple MD5 made in
			// updateEncryptPassword.
			String key = MD5.MD5Hashing(pw + passData.getRandom()
					+ AppUtil.getDeviceId(application));
			passData.setEncrytKey(key);
			pool.releaseSQLiteDatabase(db);
			return passData;
		}
	}

	@Override
	public boolean clearEncryptPassword(String nameSpace) {
		NSMeapPassKeyData passKeyData = new NSMeapPassKeyData();
		// Same blank-to-device-id fallback as oathPassword, so clearing a blank namespace clears
		// the device-id record.
		if (nameSpace == null || "".equals(nameSpace.trim())) {
			passKeyData.setId(NSMeapSdk.getDeviceId().getValue());
			passKeyData.setNameSpace(NSMeapSdk.getDeviceId().getValue());
			nameSpace = NSMeapSdk.getDeviceId().getValue();
		} else {
			passKeyData.setId(nameSpace);
			passKeyData.setNameSpace(nameSpace);
		}
		// 清除密码
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		// Single quotes are doubled so the namespace stays inside the SQL string literal.
		db.delete(NSMeapPassKeyData.class,
				"id = '" + nameSpace.replace("'", "''") + "'");
		// 按命名空间删除密码数据
		NSMeapTableInfoEntity deleteEntity = null;
		try {
			deleteEntity = NSMeapTableInfofactory.getInstance()
					.getTableInfoEntity(NSMeapPassKeyData.class);
		} catch (NSMeapDBException e) {
			NSMeapLogger.e(e.getMessage());
		}
		String deleteTabName = deleteEntity.getTableName();
		NSMeapLogger.e("deleteTabName=======>>" + deleteTabName);
		// The second delete removes every password row whose NAMESPACE column matches, not just
		// the primary-key row.
		String sql = "delete from  " + deleteTabName + " where NAMESPACE = ?";
		
		String value[] = {passKeyData.getId()};
		
		// All encrypted files kept under this namespace's folder are removed, although their
		// NSMeapEncryptData rows are not touched here.
		NSMeapFileUtil.deleteChildren(new File(destFilePath + nameSpace + "/"));
		try {
			db.execute(sql, value);
		} catch (NSMeapDBNotOpenException e) {
			NSMeapLogger.e(e.getMessage());
		}
		pool.releaseSQLiteDatabase(db);
		// Dropping the cached password makes later oathPassword calls for this namespace fail
		// until a password is set again; the method returns true whatever happened above.
		mPwMap.remove(nameSpace);
		return true;
	}

	@Override
	public String decryptFile(String id, String password)
			throws NSMeapDBException, NSMeapEnDataNotFoundException,
			NSMeapInvialdPasswordException,
			NSMeapInvialdPasswordTimeOutException, IOException,
			IllegalAccessException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		String value[] = {id};
		
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		List<NSMeapEncryptData> listData = db.query(
				NSMeapEncryptData.class, "id=?", value);
		// The connection is released before the password check, so a failed check leaves nothing
		// to release.
		pool.releaseSQLiteDatabase(db);
		if (listData == null || listData.isEmpty())
			throw new NSMeapEnDataNotFoundException("加密文件不存在");
		// The value passed as password is handed to oathPassword, which treats it as the namespace
		// to look up.
		NSMeapPassKeyData passKeyData = oathPassword(password);
		// Decrypts the stored encrypted file back to the original path recorded at encryption
		// time, and that path is returned.
		DES.decryptFile(passKeyData.getEncrytKey(),
				listData.get(0).getEncyptfileName(), listData.get(0)
						.getFileName());
		return listData.get(0).getFileName();
	}

	@Override
	public String decryptString(String id, String password)
			throws NSMeapDBException, NSMeapEnDataNotFoundException,
			NSMeapInvialdPasswordException,
			NSMeapInvialdPasswordTimeOutException, IllegalAccessException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String[] values = {id};
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		List<NSMeapEncryptData> listData = db.query(
				NSMeapEncryptData.class, "id=?",values);
		pool.releaseSQLiteDatabase(db);
		if (listData == null || listData.isEmpty())
			throw new NSMeapEnDataNotFoundException("加密字符串不存在");
		NSMeapPassKeyData passData = oathPassword(password);
		// Content was stored as Base64 of the DES output, so it is decoded before decrypting.
		byte[] raw_content = ConvertUtil.convertDecodeBase64(listData.get(0)
				.getContent());
		byte[] raw_DecryptContent = DES.decrypt(raw_content,
				passData.getEncrytKey());
		// Bytes become text with the platform default charset, matching getBytes() in
		// encryptString.
		return (new String(raw_DecryptContent));
	}

	@Override
	public boolean deleteDecryptData(String id, String password)
			throws NSMeapDBException, NSMeapInvialdPasswordException,
			NSMeapInvialdPasswordTimeOutException, IllegalAccessException {
		String[] values = {id};
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		List<NSMeapEncryptData> listData = db.query(
				NSMeapEncryptData.class, "id=?",values);
		if (listData == null || listData.isEmpty()) {
			pool.releaseSQLiteDatabase(db);
			return false;
		}
		// The flag keeps the connection open when the check passes, because the delete loop below
		// still needs it; the finally block releases it only when oathPassword throws.
		boolean oathOk = false;
		try {
			oathPassword(password);
			oathOk = true;
		} finally {
			if (!oathOk) {
				pool.releaseSQLiteDatabase(db);
			}
		}
		// Every matching row is deleted, and its encrypted file too when a file name is recorded;
		// string entries have none.
		for (NSMeapEncryptData data : listData) {
			if (data.getEncyptfileName() != null
					&& !data.getEncyptfileName().equals("")) {
				File file = new File(data.getEncyptfileName());
				file.delete();
			}
			db.delete(data);
		}
		pool.releaseSQLiteDatabase(db);
		return true;
	}

	@Override
	public String encryptFile(String filePath, String password)
			throws NSMeapEnDataNotFoundException,
			NSMeapInvialdPasswordException,
			NSMeapInvialdPasswordTimeOutException, IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {
		String uuid = UUIDTools.getUUIDRANDOM();
		NSMeapEncryptData data = new NSMeapEncryptData();
		// Type 1 marks a file entry; encryptString uses 0.
		data.setType(1);
		data.setId(uuid);
		data.setFileName(filePath);
		NSMeapPassKeyData passKeyData = oathPassword(password);
		File file = new File(filePath);
		// The encrypted copy is named by the new UUID plus the source file's extension, inside a
		// folder per namespace.
		String savePath = FilePathUtil.getDefaultEncryptPath (application)+ passKeyData.getNameSpace()
				+ "/" + uuid + "." + NSMeapFileUtil.getExtension(file);
		// The source is checked only after the password, so a missing file is reported only when
		// the password check passes.
		if (!file.exists()) {
			throw new NSMeapEnDataNotFoundException("加密文件不存在");
		}
		DES.encryptFile(passKeyData.getEncrytKey(), filePath, savePath);
		data.setEncyptfileName(savePath);
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		// The plain source file is deleted only after the row is saved; if insertion fails, null
		// is returned and the source stays.
		if (db.insert(data)) {
			// 加密完成后,将该文件删除
			new File(filePath).delete();
			pool.releaseSQLiteDatabase(db);
			return data.getId();
		} else {
			pool.releaseSQLiteDatabase(db);
			return null;
		}
	}

	@Override
	public String encryptString(String content, String password)
			throws NSMeapInvialdPasswordException,
			NSMeapInvialdPasswordTimeOutException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String uuid = UUIDTools.getUUIDRANDOM();
		NSMeapEncryptData data = new NSMeapEncryptData();
		data.setId(uuid);
		// Type 0 marks a string entry whose ciphertext lives in the content column rather than in
		// a file.
		data.setType(0);
		NSMeapPassKeyData passData = oathPassword(password);
		// Uses the platform default charset; decryptString decodes with the same default.
		byte[] raw_content = content.getBytes();
		byte[] raw_encryptContent = DES.encrypt(raw_content,
				passData.getEncrytKey());
		String encrypt_content = ConvertUtil
				.convertEncodeBase64(raw_encryptContent);
		data.setContent(encrypt_content);
		NSMeapLogger.d("content" + data.getContent());
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		if (db.insert(data)) {
			pool.releaseSQLiteDatabase(db);
			return data.getId();
		} else {
			pool.releaseSQLiteDatabase(db);
			return null;
		}
	}

	@Override
	public boolean updateEncryptPassword(String newPassword, long effectiveTime,
			String nameSpace) throws NSMeapInvialdPasswordException {
		// Callers pass seconds; the stored window is milliseconds, e.g. 600 becomes 600,000.
		effectiveTime = effectiveTime * 1000;
		if (newPassword == null || newPassword.equals("")) {
			throw new NSMeapInvialdPasswordException("非法密码");
		}

		NSMeapPassKeyData passKeyData = new NSMeapPassKeyData();
		// Same blank-namespace fallback to the device id as the other password methods.
		if (nameSpace == null || "".equals(nameSpace.trim())) {
			passKeyData.setId(NSMeapSdk.getDeviceId().getValue());
			passKeyData.setNameSpace(NSMeapSdk.getDeviceId().getValue());
			nameSpace = NSMeapSdk.getDeviceId().getValue();
		} else {
			passKeyData.setId(nameSpace);
			passKeyData.setNameSpace(nameSpace);
		}

		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		NSMeapPassKeyData passData;
		try {
			passData = db.getByPrimaryKey(NSMeapPassKeyData.class,
					passKeyData.getId());// 获取
		} catch (Exception e) {
			NSMeapLogger.e(e.getMessage());
			passData = null;
		}
		// First-time setup: a fresh random salt is created and the triple-MD5 key of password +
		// salt + device id is stored with the current time.
		if (passData == null) {
			String random = UUIDTools.getUUIDRANDOM();
			String key = MD5.MD5Hashing(MD5.MD5Hashing(MD5
					.MD5Hashing(newPassword + random
							+ AppUtil.getDeviceId(application))));
			passKeyData.setRandom(random);
			passKeyData.setEncrytKey(key);
			passKeyData.setTime(System.currentTimeMillis());
			passKeyData.setEffectiveTime(effectiveTime);
			db.insert(passKeyData);
			pool.releaseSQLiteDatabase(db);
		} else {
			String random = passData.getRandom();
			String key = MD5.MD5Hashing(MD5.MD5Hashing(MD5
					.MD5Hashing(newPassword + random
							+ AppUtil.getDeviceId(application))));
			// With an existing row, the given password must hash to the stored key under the old
			// salt, so this re-confirms the same password and restarts its validity window; a
			// different password is rejected.
			if (key.equals(passData.getEncrytKey())) {
				passKeyData.setRandom(random);
				passKeyData.setEncrytKey(key);
				passKeyData.setTime(System.currentTimeMillis());
				passKeyData.setEffectiveTime(effectiveTime);
				db.update(passKeyData);
				pool.releaseSQLiteDatabase(db);
			} else {
				pool.releaseSQLiteDatabase(db);
				throw new NSMeapInvialdPasswordException("密码错误");
			}
		}
		// Caching the plain password is what lets oathPassword derive keys for this namespace
		// until it is cleared or the process ends.
		mPwMap.put(nameSpace, newPassword);
		return true;
	}

	@Override
	public NSMeapSQLiteDatabasePool getNSMeapSQLiteDatabasePool() {
		return pool;
	}
	/**
	 * 判断密码是否可用
	 * @return NOPASSWORD 密码不存在, TIMEOUT 密码超时, OK 密码可用
	 */
	public String isUsefulPassword(){
		String result ;
		NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
		// Looks only at the device-id record and ignores the in-memory password cache, so "OK"
		// does not mean oathPassword will succeed.
		NSMeapPassKeyData passData = db.getByPrimaryKey(NSMeapPassKeyData.class,
				NSMeapSdk.getDeviceId().getValue());// 获取
		if(passData!=null){
			NSMeapLogger.i("info", "时间差="+(System.currentTimeMillis()-passData.getTime()));
			// Same expiry rule as oathPassword: elapsed milliseconds greater than the stored
			// window gives TIMEOUT.
			if (System.currentTimeMillis() - passData.getTime() > passData
					.getEffectiveTime()) {
				pool.releaseSQLiteDatabase(db);
				result = "TIMEOUT" ;
			}else {
				pool.releaseSQLiteDatabase(db);
				result = "OK" ;
			}
		}else {
			pool.releaseSQLiteDatabase(db);
			result = "NOPASSWORD" ;
		}
		return result ;
	}
	
}
