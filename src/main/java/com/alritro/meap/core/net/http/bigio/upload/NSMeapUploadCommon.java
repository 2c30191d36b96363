/*
 * Shared constants for large-file uploads: broadcast action strings, key names for values passed
 * with them, and integer codes for each upload state.
 */
package com.alritro.meap.core.net.http.bigio.upload;

/**
 * 上传大文件的常量类
 */
public class NSMeapUploadCommon {
	// 开始上传
	public final static String BROADCAST_ACTION_BEGIN_UPLOAD = "com.jp.upload.begin";
	// 停止上传
	public final static String BROADCAST_ACTION_STOP_UPLOAD = "com.jp.upload.stop";
	// 其它进度广播
	public final static String BROADCAST_ACTION_OTHER_PROGRESS = "com.jq.progress.other";
	// 完成上传
	public final static String BROADCAST_ACTION_UPLOAD_OK = "com.jq.finish.upload.ok";
	// 异常上传
	public final static String BROADCAST_ACTION_EXCEPTION = "com.jq.upload.exception";
	// 继续上传传递的bundle名称
	public final static String MESSAGE_BUNDLE_NAME = "message_name";
	/**
	 * Key names for progress, rate, exception, type, total size and file name values; a reader
	 * must use the same strings to get the values back.
	 */
	public final static String MESSAGE_PROGRESS_NAME = "now_progress";
	public final static String MESSAGE_RATE_NAME = "now_rate";
	public final static String MESSAGE_UPLOAD_EXCEPTION = "upload_exception";
	public final static String MESSAGE_UPLOAD_TYPE = "upload_type";
	public final static String MESSAGE_UPLOAD_ALLSIZE = "all_upload_size";
	public final static String MESSAGE_FILENAME = "fileName";
	/**
	 * Not final, so it can be reassigned at runtime and readers see whatever value was last set.
	 */
	public static int UPDATA_PROGRESSBAR_TIMES = 100;

	/**
	 * 上传状态 -- 初始状态
	 */
	public static final int UPLOAD_STATE_INIT = -1;

	/**
	 * 上传状态 -- 暂停上传
	 */
	public static final int UPLOAD_STATE_PAUSE = 0;

	/**
	 * 上传状态 -- 正在上传
	 */
	public static final int UPLOAD_STATE_UPLOADING = 1;

	/**
	 * 上传状态 -- 成功
	 */
	public static final int UPLOAD_STATE_OK = 2;

	/**
	 * 上传状态 -- 未知错误
	 */
	public static final int UPLOAD_STATE_UNKNOWN = 3;

	/**
	 * 上传状态 -- 等待上传队列
	 */
	public static final int UPLOAD_STATE_WAIT = 4;
}
