/*
 * Keeps the on-disk image cache directory bounded. The directory listing is sorted oldest first by
 * modification time, and files are deleted from the front of that list whenever it grows past 200
 * entries.
 */
package com.brinevik.utils.imagecache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DiskCache {
	/**
	 * Creates the directory if it is absent and returns its files sorted ascending by
	 * lastModified. Returns null for an empty directory or on any exception.
	 */
	public static List<File> listSortedFiles(String directory) {
		List<File> fileList = null;
		try {
			List<File> list;
			File cacheFile = new File(directory);
			if (!cacheFile.exists()) {
				cacheFile.mkdir();
			}
			File[] files = cacheFile.listFiles();

			if (files != null && files.length > 0) {

				String msg = "初始化数量为" + files.length;
				List<File> l = new ArrayList<File>();
				Collections.addAll(l, files);
				Collections.sort(l, new ReflectComparator(new TypeHolder<File>(), "lastModified"));
				list=  l;
				
			}else{
				list=  null;
			}
			fileList = list;
		} catch (Exception e) {
			return null;
		}

		return fileList;
	}
	
	/**
	 * When fileList is null, the list is reloaded from disk, which already contains the new file,
	 * so the file is added only to a list the caller passed in. On any exception the list is
	 * rebuilt from disk.
	 */
	public synchronized List<File> addToCache(List<File> fileList, File file, String cacheDir) {
		boolean fromDisk = fileList == null;
		if (fromDisk) {
				fileList = listSortedFiles(cacheDir);
		}
		try {
			if (fileList != null) {
				if (!fromDisk) {
					fileList.add(file);
				}

				String	msg = "SD缓存数量：" + fileList.size();

				if (fileList.size() > 200) {
					// Trims to 150 entries. For example, 201 entries gives 201 - 200 + 50 = 51
					// oldest files deleted.
					int size = fileList.size() - 200 + 50;
					List<File> sublist = fileList.subList(0, size);
					for (int i = 0; i < sublist.size(); i++) {
						 msg = sublist.get(i).getName() + "删除";
						if (sublist.get(i).exists()) {
							sublist.get(i).delete();
						}
					}

					// The result is a copy of the remaining entries of the previous list, so later
					// adds go to that copy.
					fileList = new ArrayList<File>(fileList.subList(size, fileList.size()));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
				fileList = listSortedFiles(cacheDir);
			
		}

		return fileList;
	}

}
