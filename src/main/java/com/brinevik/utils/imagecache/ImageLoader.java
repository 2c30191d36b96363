/*
 * Owns the shared memory cache, disk cache, file list and downloader for image loading. For each
 * display call it starts a new thread running ImageTask, which posts to an ImageHandler, which
 * hands the bitmap to a ViewBitmapCallback.
 */
package com.brinevik.utils.imagecache;

import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.brinevik.utils.CommonUtils;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.bitmap.BitmapLoader;
import com.brinevik.utils.bitmap.DelegatingBitmapLoader;

import java.io.File;
import java.util.List;

public final class ImageLoader {
	private static ImageLoader instance = null;

	MemoryCache memoryCache = null;

	private BitmapLoader downloader = null;

	DiskCache diskCache;

	List<File> cachedFiles;

	public static String cacheDir = CommonUtils.getStoragePath()
			+ "/ydyx/image/";

	/**
	 * Target width that ImageTask divides by when it computes a sample size.
	 */
	static int sampleRatio = 300;

	static {
		instance = new ImageLoader();
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	public ImageLoader() {
		memoryCache = new MemoryCache();
		// Overwrites the static cacheDir on every construction, so all tasks use the external
		// storage path from this point on.
		cacheDir = Environment.getExternalStorageDirectory() + "/CACHE_PIC/";
		diskCache = new DiskCache();
		cachedFiles = DiskCache.listSortedFiles(cacheDir);
		downloader = new DelegatingBitmapLoader();

	}

	/**
	 * The placeholder resource is shown first. The URL is stored as the view's tag so the callback
	 * can drop results for a view that has since been given another URL.
	 */
	public final void display(String url, ImageView view, int dis) {
		if (StringUtils.isEmpty(url)) {
			view.setImageResource(dis);
		} else {
			view.setImageResource(dis);
			view.setTag(url);
			ImageLoader loader = ImageLoader.getInstance();
			BitmapCallback callback = new ViewBitmapCallback(this);
			Handler handler = new ImageHandler(loader, callback, view, url);					
			new Thread(new ImageTask(loader, url, handler)).start();
		}

	}

	public final BitmapLoader getDownloader() {
		return downloader;
	}
}
