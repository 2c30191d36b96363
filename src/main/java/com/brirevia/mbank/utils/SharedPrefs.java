/*
 * Static wrapper over one private SharedPreferences file named SP_NAME_INFO, opened through
 * MyApplication.getInstance() when the class first loads, so the application object must exist
 * before first use. Each write opens an editor and commits synchronously on the calling thread.
 * Reads without a default return null, or false for booleans, when a key is absent.
 */
package com.brirevia.mbank.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.brirevia.mbank.application.MyApplication;

import java.util.Set;

/**
 * 共享变量信息
 */
@SuppressLint("NewApi")
@TargetApi(11)
public final class SharedPrefs  {
	/** 轻量级数据存储对象*/
	private static SharedPreferences preferences = null;

	static {
		//初始化缓存对象  
		preferences =  MyApplication.getInstance().getSharedPreferences("SP_NAME_INFO", Context.MODE_PRIVATE);
	}

	/**
	 * 根据Key获取String值
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		// Returns null for a missing key; callers such as OtpResponseHandler check for emptiness
		// rather than presence.
		return preferences.getString(key, null);
	}

	/**
	 * 根据Key获取String值
	 * @param key
	 * @return
	 */
	public static String getStringOrDefault(String key,String defValue) {
		return preferences.getString(key, defValue);
	}
	
	/**
	 * 存放指定key和Set<String>值
	 * 
	 */
	public static void putStringSet(String key, Set<String> values) {
		SharedPreferences.Editor editor = preferences.edit();				
		editor.putStringSet(key, values);	
		editor.commit();
	}
	
	
	/**
	 * 存放指定key和boolean值
	 * 
	 */
	public static boolean putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();				
		editor.putBoolean(key, value);	
		editor.commit();
		// Returns true whatever commit reports, so callers cannot see a failed write.
		return true;
	}

	/**
	 * 根据Key获取boolean值（默认返回false）
	 * @param key
	 * @return boolean
	 */
	public static boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
	
	/**
	 * 存放指定key和String
	 * 
	 */
	public static boolean putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();				
		editor.putString(key,value);	
		editor.commit();
		return true;
	}

	/**
	 * 根据Key获取Set<String>值
	 * @param key
	 * @return Set<String>
	 */
	public static Set<String> getStringSet(String key) {
		// Returns null for a missing key rather than an empty set.
		return preferences.getStringSet(key, null);
	}
}
