/*
 * Loads one image off the main thread. It derives a cache key from the URL and tries the memory
 * cache, then the file of that name in the disk directory, then the downloader. A freshly
 * downloaded bitmap is stored in memory, written as PNG to disk, and recorded in the loader's file
 * list. It always ends by posting what 1 or -1 to the handler.
 */
package com.brinevik.utils.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.brinevik.core.common.util.FileNameResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageTask implements Runnable {
	final ImageLoader loader;

	String url;

	Handler handler;

	int index;

	boolean active;

	ImageTask(ImageLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
		this.index = 0;
		this.active = true;

	}

	@Override
	public final void run() {
		int sampleSize = 1;
		Bitmap result = null;

		String resolved;
		try {
			resolved = FileNameResolver.resolve(url);
		} catch (Exception e1) {
			e1.printStackTrace();
			if (url.indexOf(".") != -1 && url.indexOf("/") != -1) {
				resolved = url.substring(url.lastIndexOf("/") + 1);
				if (resolved.lastIndexOf(".") != -1) {
					resolved = resolved.substring(0, resolved.lastIndexOf("."));
				}
			} else if (url.indexOf(".") != -1) {
				resolved = url.substring(0, url.lastIndexOf("."));
			} else if (url.indexOf("/") != -1) {
				resolved = url.substring(url.lastIndexOf("/") + 1);
			} else {
				resolved = url;
			}

		}

		// A positive index gives a separate key, e.g. "b_2", so variants of the same URL do not
		// collide.
		if (index > 0) {
			resolved = resolved + "_" + index;
		}

		// A bitmap decoded from disk is returned without being put into the memory cache.
		if (loader.memoryCache.get(resolved) != null) {

			result = loader.memoryCache.get(resolved);
		} else if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			if (new File(ImageLoader.cacheDir + resolved).exists()) {

				try {

					// An OutOfMemoryError during decoding is swallowed, leaving result null so the
					// image is downloaded again.
					result = BitmapFactory.decodeFile(ImageLoader.cacheDir
							+ resolved);
				} catch (OutOfMemoryError localOutOfMemoryError) {

				}

			}
		}

		if (result == null) {
			String msg = "";
			try {
				result = loader.getDownloader().loadBitmap(url);
				if (index > 0) {
					sampleSize = (result.getWidth() / index) + 1;
				} else {
					sampleSize = (result.getWidth() / ImageLoader.sampleRatio) + 1;

				}
				int n1 = result.getWidth() / sampleSize;
				int n2 = result.getHeight() / sampleSize;

				 msg = "启动" + resolved + "=="
						+ result.getWidth() + ":" + result.getHeight() + "比例"
						+ sampleSize + "压缩后比例：" + n1 + ":" + n2
						+ "图片下载线程URL：" + url;
			} catch (Exception e) {
				msg = "图片下载异常：" + url;
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				msg = "內存溢出：" + url;
				e.printStackTrace();
			}

			if (result != null) {
				// 缓存到内存
				loader.memoryCache.put(resolved, result);
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File dir = new File(ImageLoader.cacheDir);
					if (!dir.exists()) {
						dir.mkdir();
					}
					File file = new File(ImageLoader.cacheDir + resolved);

					 msg = "SD存储图片地址：" + file.getPath();

					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					try {
						FileOutputStream out = new FileOutputStream(file);
						result.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
						// The lock on the loader serializes replacement of the shared cachedFiles
						// reference across concurrent task threads.
						synchronized (loader) {
							loader.cachedFiles = loader.diskCache.addToCache(
									loader.cachedFiles, file, ImageLoader.cacheDir);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();

					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}

		// Always posts exactly one message so the handler sees both outcomes.
		if (result != null) {

			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(-1, result);
			handler.sendMessage(msg);
		}

	}
}
