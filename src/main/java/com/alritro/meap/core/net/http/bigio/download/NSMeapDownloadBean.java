/*
 * Serializable record of one download. It holds the columns NSMeapDownloadHelper keeps in
 * DownloadInfo, plus fileName and rate, which have no column there and so are lost on a round trip
 * through the database.
 */
package com.alritro.meap.core.net.http.bigio.download;

import com.alritro.meap.core.util.db.annotation.NSMeapTransient;

import java.io.Serializable;

public class NSMeapDownloadBean implements Serializable {
    /**
     * serialVersionUID
     */
    @NSMeapTransient
    private static final long serialVersionUID = 1L;
    private String url;
    private String fileName;
    /**
     * Total size, stored in m_allsize; kept as int, like progress.
     */
    private int allSize;
    /**
     * Amount received so far. getDownloadBean fills it from the downloaded size, and the helper
     * reads it from m_progress.
     */
    private int progress;
    /**
     * State code stored in m_state; updataDownloadStateByUrl can change it on its own, without
     * touching the other fields.
     */
    private int state;
    private String savePath;
    // 业务解压包的路径
    private String unZipPath;
    private int rate;

    public int getAllSize() {
        return allSize;
    }

    public String getFileName() {
        return fileName;
    }

    public int getProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getState() {
        return state;
    }

    public String getUnZipPath() {
        return unZipPath;
    }

    public String getUrl() {
        return url;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnZipPath(String unZipPath) {
        this.unZipPath = unZipPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
