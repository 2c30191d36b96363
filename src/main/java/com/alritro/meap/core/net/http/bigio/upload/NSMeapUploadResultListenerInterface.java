package com.alritro.meap.core.net.http.bigio.upload;

/**
 * 上传事务状态监听接口，当上传状态改变时调用
 */
interface NSMeapUploadResultListenerInterface {
	/**
	 * 完成上传调用
	 * 
	 * @param fileName
	 *            文件名
	 * @param title
	 *            文件描述
	 * @param allProgress
	 *            全部状态
	 * @param uploadProgress
	 *            上传进度
	 * @param state
	 *            状态
	 */
	void completeUpload(String fileName, String title, String allProgress,
			int uploadProgress, int state);

	/**
	 * 更新状态时调用,返回剩余时间
	 * 
	 * @param fileName
	 *            文件名
	 * @param time
	 *            剩余时间
	 * @param allProgress
	 *            全部大小
	 * @param uploadProgress
	 *            上传大小
	 * @param progress
	 *            进度
	 * @param state
	 *            状态
	 */
	void updateProgress(String fileName, String time, String allProgress,
			int uploadProgress, int progress, int state);

	/**
	 * 开始上传
	 * 
	 * @param fileName
	 *            文件名
	 * @param title
	 *            标题
	 * @param allProgress
	 *            全部大小
	 * @param uploadProgress
	 *            上传大小
	 * @param state
	 *            状态
	 */
	void beginUpload(String fileName, String title, String allProgress,
			int uploadProgress, int state);

	/**
	 * 暂停上传
	 * 
	 * @param fileName
	 *            文件名
	 * @param title
	 *            标题
	 * @param allProgress
	 *            全部大小
	 * @param uploadProgress
	 *            上传大小
	 * @param state
	 *            状态
	 */
	void stopUpload(String fileName, String title, String allProgress,
			int uploadProgress, int state);

	/**
	 * 上传错误
	 * 
	 * @param fileName
	 *            文件名
	 * @param title
	 *            标题
	 * @param allProgress
	 *            全部大小
	 * @param errorMessage
	 *            错误信息
	 * @param uploadProgress
	 *            上传大小
	 * @param state
	 *            状态
	 */
	void uploadError(String fileName, String title, String allProgress,
			String errorMessage, int uploadProgress, int state);
}
