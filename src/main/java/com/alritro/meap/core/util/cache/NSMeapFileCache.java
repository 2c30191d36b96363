/*
 * Maps a name to a directory inside the app's cache directory. NSMeapCacheParams builds the path,
 * and the cache constructor creates it, with any missing parents, if it is absent.
 */
package com.alritro.meap.core.util.cache;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件缓存目录（缓存目录下以名称区分）.
 */
public class NSMeapFileCache {

    /** 缓存参数：目录名. */
    public static class NSMeapCacheParams {

        private final File diskCacheDir;

        public NSMeapCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }
    }

    private final File mCacheDir;

    public NSMeapFileCache(NSMeapCacheParams params) {
        mCacheDir = params.diskCacheDir;
        mCacheDir.mkdirs();
    }
}
