package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/** A file download: its url, where it is saved and the system download id (downloads). */
public class DownloadEntity extends DBEntity {
    private Long _id;
    private String fileUrl;
    private String filePath;
    private long downloadId;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}
