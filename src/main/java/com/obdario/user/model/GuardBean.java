package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * The server's answer about a user's guards: the guard list (data), the price to watch, and the
 * messages to show.
 */
public class GuardBean extends BaseBean {
    private ArrayList<UserGuardInfo> data;
    private String watch_price = "";
    private String message = "";
    private String tips_message = "";

    public ArrayList<UserGuardInfo> getData() {
        return data;
    }

    public String getWatch_price() {
        return watch_price;
    }

    public String getMessage() {
        return message;
    }

    public String getTips_message() {
        return tips_message;
    }
}
