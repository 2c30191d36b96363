package com.alritro.meap.core.security;

import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.exception.NSMeapEnDataNotFoundException;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordException;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordTimeOutException;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Per-account contract for encrypting and decrypting files and strings. updateEncryptPassword
 * caches an account's password for the given duration, and clearEncryptPassword drops it. The
 * encrypt and decrypt calls take only the account, never a password, and their declared exceptions
 * separate a missing entry, an invalid password and an expired one, so callers can tell a prompt
 * for the password apart from other failures. The checked exceptions differ by direction:
 * decryptFile and decryptString also declare NSMeapDBException and IllegalAccessException, while
 * encryptString declares neither NSMeapEnDataNotFoundException nor IOException. The file methods
 * take a path and return the path of the produced file, not its content. deleteDecryptData takes
 * the id of the stored data and the account whose cached password must still be valid.
 */
public abstract class NSMeapEncryptDataStorage {
	
	/**
	 * 缓存口令
	 * @param password 口令
	 * @param duration 缓存时间
	 * @param account  用户账号
	 * @return boolean 缓存成功返回true
	 * @throws NSMeapInvialdPasswordException 
	 */
	public abstract boolean updateEncryptPassword(String password, long duration, String account) 
			throws NSMeapInvialdPasswordException;
	
	/**
	 * 获取NSMeapSQLiteDatabasePool 对象
	 * @return NSMeapSQLiteDatabasePool
	 */
	public abstract NSMeapSQLiteDatabasePool getNSMeapSQLiteDatabasePool();
	/**
	 * 加密文件
	 * @param file 文件路径
	 * @param account  用户帐号
	 * @return String 加密后的文件路径
	 * @throws NSMeapEnDataNotFoundException  口令找不到
	 * @throws NSMeapInvialdPasswordException 密码无效
	 * @throws NSMeapInvialdPasswordTimeOutException 密码过期
	 * @throws IOException IO异常
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException 
	 */
	public abstract String encryptFile(String file, String account) throws NSMeapEnDataNotFoundException,
		NSMeapInvialdPasswordException,	NSMeapInvialdPasswordTimeOutException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException;
	/**
	 * 解密文件
	 * @param file 文件路径
	 * @param account  用户帐号
	 * @return String 解密后的文件路径
	 * @throws NSMeapDBException
	 * @throws NSMeapEnDataNotFoundException
	 * @throws NSMeapInvialdPasswordException
	 * @throws NSMeapInvialdPasswordTimeOutException
	 * @throws IOException
	 * @throws IllegalAccessException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchPaddingException 
	 */
	public abstract String decryptFile(String file, String account) throws NSMeapDBException, NSMeapEnDataNotFoundException,
		NSMeapInvialdPasswordException,	NSMeapInvialdPasswordTimeOutException, IOException, 
		IllegalAccessException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException;
	/**
	 * 加密字符串
	 * @param str  字符串
	 * @param account  用户帐号
	 * @return String  加密后的字符串
	 * @throws NSMeapInvialdPasswordException
	 * @throws NSMeapInvialdPasswordTimeOutException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public abstract String encryptString(String str, String account) throws NSMeapInvialdPasswordException,	NSMeapInvialdPasswordTimeOutException,
			InvalidKeyException,NoSuchAlgorithmException,InvalidKeySpecException,
			BadPaddingException,IllegalBlockSizeException,NoSuchPaddingException;
	/**
	 * 解密字符串
	 * @param str  字符串
	 * @param account  用户帐号
	 * @return String  解密后的字符串
	 * @throws NSMeapDBException
	 * @throws NSMeapEnDataNotFoundException
	 * @throws NSMeapInvialdPasswordException
	 * @throws NSMeapInvialdPasswordTimeOutException
	 * @throws IllegalAccessException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public abstract String decryptString(String str, String account) throws NSMeapDBException, NSMeapEnDataNotFoundException, NSMeapInvialdPasswordException, 
			NSMeapInvialdPasswordTimeOutException, IllegalAccessException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
	
	/**
	 * 删除加密的数据
	 * @param id  加密数据的id
	 * @param account  用户帐号
	 * @return boolean 删除成功返回true
	 * @throws NSMeapDBException  数据错误异常
	 * @throws NSMeapInvialdPasswordException
	 * @throws NSMeapInvialdPasswordTimeOutException
	 * @throws IllegalAccessException
	 */
	public abstract boolean deleteDecryptData(String id, String account) throws NSMeapDBException, NSMeapInvialdPasswordException, 
			NSMeapInvialdPasswordTimeOutException, IllegalAccessException;
	
	/**
	 * 清除缓存密码对象
	 * @param account 
	 * @return boolean  清除成功返回true
	 */
	public abstract  boolean clearEncryptPassword(String account);
	
}
