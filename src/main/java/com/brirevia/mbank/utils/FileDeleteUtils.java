/*
 * Deletes a directory tree recursively or a single named file. deleteDir delegates to delete,
 * which removes children depth-first before the directory itself.
 */
package com.brirevia.mbank.utils;

import java.io.File;

/**
 * 文件删除工具
 */
public final class FileDeleteUtils {

	private FileDeleteUtils() {
	}

	/**
	 * 删除目录及其下全部内容；目录不存在时返回 false
	 */
	public static boolean deleteDir(String path) {
		return delete(new File(path));
	}

	/**
	 * 删除目录 dir 下名为 name 的文件；name 为空或不是文件时不删除
	 */
	public static boolean deleteFile(String dir, String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		File file = new File(dir, name);
		// isFile keeps a directory of that name from being deleted.
		return file.isFile() && file.delete();
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Child results are ignored; a child that stays makes the parent's final delete
				// return false.
				delete(child);
			}
		}
		return file.delete();
	}
}
