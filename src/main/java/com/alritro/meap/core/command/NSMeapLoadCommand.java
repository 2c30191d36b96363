/*
 * Reads the command table from the bundled properties resource. Each "command_<n>=<class name>"
 * entry becomes a map entry from the integer n to the loaded class. loadConfig reads the resource
 * through the class loader into a string map, and getLoadCommandMap strips the prefix from each
 * key and loads each class. getPro, setProperties and setConfig read and rewrite a properties file
 * on the file system at a given path. A single instance is shared through getIntance.
 */
package com.alritro.meap.core.command;

import android.content.Context;

import com.alritro.meap.core.common.utils.ClassLoaderUtils;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

class NSMeapLoadCommand {

	private String filesPath = "nsmeap_command.properties";
	/**
	 * The leading slash makes getResourceAsStream resolve this path from the classpath root.
	 */
	private String assetsPath = "/assets/nsmeap_command.properties";

	private Context context;

	static NSMeapLoadCommand mNSMeapLoadCommand;

	private static final Object syncLock = new Object();

	private NSMeapLoadCommand(Context context) {
		this.context = context;

	}

	/**
	 * Double-checked creation; the context from the first call is kept for the life of the
	 * instance.
	 */
	static NSMeapLoadCommand getIntance(Context context) {

		if (mNSMeapLoadCommand == null) {
			synchronized (syncLock) {
				if (mNSMeapLoadCommand == null) {
					mNSMeapLoadCommand = new NSMeapLoadCommand(context);
				}

			}
		}
		return mNSMeapLoadCommand;
	}

	/**
	 * 加载 Properties 配置文件
	 * 
	 * @param path
	 *            配置文件路径
	 * @return Properties
	 * 
	 */
	private Properties getPro(String path) {

		// A missing or unreadable file yields empty Properties; the IO error is only printed.
		Properties ret = new Properties();
		try {
			File f = new File(path);

			FileInputStream is = new FileInputStream(f);
			try {
				ret.load(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * 保存 Properties 配置文件
	 * 
	 * @param p
	 *            要保存的配置
	 * @param path
	 *            配置文件路径
	 */
	private void setProperties(Properties p, String path) {

		// Any failure while writing is printed and swallowed. Properties.store with a null comment
		// still writes a date comment line.
		try {
			File f = new File(path);
			OutputStream out = new FileOutputStream(f);
			try {
				p.store(out, null);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map<Integer, Class<? extends NSMeapSyncCommand>> getLoadCommandMap() {
		Map<Integer, Class<? extends NSMeapSyncCommand>> map = new HashMap<Integer, Class<? extends NSMeapSyncCommand>>();
		Class command;
		Map<String, String> kv = loadConfig(assetsPath);
		Set<Entry<String, String>> set = kv.entrySet();
		for (Entry<String, String> entry : set) {
			try {
				command = ClassLoaderUtils.loadClass(entry.getValue());
				NSMeapLogger.i("command========" + command);

				// For example, key "command_12" becomes "12" and then code 12. Only
				// ClassNotFoundException is caught for each entry, so a non-numeric key throws
				// NumberFormatException out of the loop.
				int code = Integer.valueOf(entry.getKey().replace("command_", ""));
				NSMeapLogger.i("command==code=====" + code);

				map.put(code, command);

			} catch (ClassNotFoundException e) {
				NSMeapLogger.e(e.getMessage());

			}

		}

		return map;
	}

	/**
	 * 加载类路径下的 Properties 配置文件
	 * 
	 * @param file
	 *            资源路径
	 * @return Map<String, String>
	 * 
	 */
	Map<String, String> loadConfig(String file) {
		Map<String, String> map = new HashMap<String, String>();
		Properties p = new Properties();
		InputStream in;
		NSMeapLogger.d("path==" + file);
		in = NSMeapLoadCommand.class.getResourceAsStream(file);
		try {
			NSMeapLogger.e("是否加载成功key----------->" + in);
			if (in != null) {
				try {
					p.load(in);
				} finally {
					in.close();
				}

				Enumeration<?> en = p.propertyNames();
				if (en.hasMoreElements()) {
					while (en.hasMoreElements()) {
						String key = (String) en.nextElement();
						NSMeapLogger.e("是否加载成功key----------->" + key);
						map.put(key, p.getProperty(key));

					}

				}

			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return map;
	}

	/**
	 * 写入配置项
	 * 
	 * @param key
	 *            配置项的 Key
	 * @param value
	 *            配置项的值，为 null 时不写入
	 * @param file
	 *            配置文件路径
	 */
	void setConfig(String key, String value, String file) {
		// A null value skips both the read and the write.
		if (value != null) {
			Properties p = getPro(file);
			p.setProperty(key, value);
			setProperties(p, file);
		}
	}

}
