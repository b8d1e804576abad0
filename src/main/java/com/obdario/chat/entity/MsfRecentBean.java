package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class MsfRecentBean implements Serializable {
    private boolean finish;
    private String limit;
    private boolean loading;
    private String offset;
    private String timeStamp;
    private String userId;

    public boolean isFinish() {
        return finish;
    }

    public String getLimit() {
        return limit;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getOffset() {
        return offset;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }
}
