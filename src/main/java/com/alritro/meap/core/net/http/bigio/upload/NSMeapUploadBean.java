/*
 * Plain data holder for one upload: the file's name, path and size, a token and a server host,
 * plus three integers (state, progress and rate) that callers set and read. No method here checks
 * or derives anything, and every getter returns the field exactly as last set.
 */
package com.alritro.meap.core.net.http.bigio.upload;

/** One upload's record in upload.db. */
public class NSMeapUploadBean {

	private String fileName;
	private String filePath;
	private String token;
	private String serverHost;
	/**
	 * An int field, so a size above 2147483647 cannot be held.
	 */
	private int fileSize;
	private int state;
	private int progress;
	private int rate;

	public NSMeapUploadBean() {
	}

	/**
	 * Fills every field except progress and rate, which stay 0 until their setters are called.
	 */
	public NSMeapUploadBean(String fileName, String filePath, String token, String serverHost, int fileSize, int state) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.token = token;
		this.serverHost = serverHost;
		this.fileSize = fileSize;
		this.state = state;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
}
