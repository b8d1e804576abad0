package com.obdario.dynamic.bean;

import java.io.Serializable;

public class DynamicAuthorizationRemindBean implements Serializable {
    private String message;
    private String remind_id;

    public String getMessage() {
        return message;
    }

    public String getRemind_id() {
        return remind_id;
    }
}
