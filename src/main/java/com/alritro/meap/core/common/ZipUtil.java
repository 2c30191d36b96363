/*
 * Extracts a zip archive into a directory and deletes the archive once every entry is written.
 * Each entry is checked with isInsideDir, then created as a directory or streamed to a file in
 * BUFFER-sized chunks. Any exception is printed and makes the result false, leaving the archive in
 * place.
 */
package com.alritro.meap.core.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
	private static int BUFFER =4096;
	
	/**
	 * Description: 解压zip包
	 * @param zipPackage zip包路径
	 * @param targetDir 解压目标目录
	 * 
	 */
	public static boolean unZipResourcePackage(String zipPackage,
			String targetDir){
		ZipFile zipFile = null;
		try {
			File destFile = new File(targetDir);
			if (!destFile.exists()) {
				destFile.mkdirs();
			}
			zipFile = new ZipFile(zipPackage);
			Enumeration emu = zipFile.entries();

			int readedBytes = 0;

			while (emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) emu.nextElement();
				// An entry that resolves outside the target directory aborts the whole extraction
				// through the catch below; files written before it stay on disk.
				if (!isInsideDir(destFile, entry.getName())) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					File dir = new File(targetDir + entry.getName());
					dir.mkdirs();
					continue;
				}

				InputStream bufferInputStream = new BufferedInputStream(
						zipFile.getInputStream(entry));
				// Output paths append the entry name directly to targetDir, with no separator
				// added.
				File outFile = new File(targetDir + entry.getName());

				File parentFile = outFile.getParentFile();
				if (parentFile != null && (!parentFile.exists())) {/*
																	 * 如果文件的父目录不存在先创建
																	 */
					parentFile.mkdirs();
				}
				FileOutputStream fileOutputStream = new FileOutputStream(
						outFile);
				BufferedOutputStream bufferOutputStream = new BufferedOutputStream(
						fileOutputStream, BUFFER);
				try {
					byte[] buffer = new byte[BUFFER];
					while ((readedBytes = bufferInputStream.read(buffer, 0,
							BUFFER)) != -1) {
						bufferOutputStream.write(buffer, 0, readedBytes);
					}
					bufferOutputStream.flush();
				} finally {
					bufferOutputStream.close();
					bufferInputStream.close();
				}
			}
			//删除zip包
			zipFile.close();
			// This is reached only when all entries succeed; the archive is closed before it is
			// deleted, and the finally block closes it again so that a failure partway still
			// releases it.
			new File(zipPackage).delete();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
		
		return true;
	}

	private static boolean isInsideDir(File baseDir, String entryName)
			throws IOException {
		// Both paths are canonical, so .. segments are resolved first. The separator-ended prefix
		// keeps sibling names apart: with base /data/res, entry ../res2/a resolves to
		// /data/res2/a, which starts with /data/res but not with /data/res/, so it is rejected.
		String base = baseDir.getCanonicalPath();
		String path = new File(base, entryName).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}
	
}
