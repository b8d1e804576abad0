package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * What blogs and blog pictures share: the list (sid) and page they were loaded from, and the
 * upload state: 0 published, 1 uploading, 2 upload failed.
 */
public class BlogCommonEntity implements Serializable {
    public String sid = "";
    public int page;
    public int isUploadSuccess;

    public BlogCommonEntity() {
    }

    public BlogCommonEntity(String sid, int page) {
        this.sid = sid;
        this.page = page;
    }

    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }
}
