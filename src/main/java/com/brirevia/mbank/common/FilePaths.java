/*
 * Shared static paths: a file URI into the app's private data folder "all", built once when the
 * class first loads, and a settable temporary path.
 */
package com.brirevia.mbank.common;

import com.brirevia.mbank.application.MyApplication;

/**
 * 文件路径
 * 
 */
public final class FilePaths {

    public static final String allDataUri = "file:///"
        + "data/data/" + MyApplication.getInstance().getPackageName() + "/" + "all/";

    public static String tempPath;
}
