package com.obdario.chat.entity;

import java.io.Serializable;

/** Paging state of loading an account's conversations from the server (offset, page size, stamp). */
public class MsfRecentBean implements Serializable {
    private String userId;
    private int offset;
    private int limit = 20;
    private String timeStamp = "";
    private boolean finish;
    private boolean loading;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
