package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A photo on its way to the server: the local file, the uploaded path (and thumb/large URLs),
 * and upload_flag, its place in the batch, which orders the results.
 */
public class PhotoBean implements Serializable {

    public int upload_flag;
    private String localPath;
    private String path;
    private String thumb;
    private String large;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLarge() {
        return large;
    }
}
