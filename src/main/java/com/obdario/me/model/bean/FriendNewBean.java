/*
 * Holds a friend request's user id and src text, plus a derived index letter. setSrc computes that
 * letter with a PinyinUtils converter. The converter is shared as a static and created by the
 * constructor. For any src, firstLetter ends up as one uppercase letter A to Z or "#".
 */
package com.obdario.me.model.bean;

import android.text.TextUtils;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.PinyinUtils;

import java.io.Serializable;

/**
 * 好友请求bean
 */
public class FriendNewBean implements Serializable {
    private String userid;
    private String src;
    private String firstLetter;
    /**
     * One converter is shared by all instances. It is only created in the no-arg constructor, and
     * setSrc depends on it being there.
     */
    private static PinyinUtils mToPY;

    /**
     * Creates the shared converter on the first construction and reuses it afterward.
     */
    public FriendNewBean() {
        if (mToPY == null) {
            mToPY = new PinyinUtils();
        }
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getSrc() {
        return src;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Takes the converter's first letter and uppercases it. A result of "m" becomes "M". If the
     * result is not exactly one character from A to Z, such as "1" or "", it becomes "#". An empty
     * or null src sets "#" but leaves the previous src value unchanged.
     */
    public void setSrc(String src) {
        if (!TextUtils.isEmpty(src)) {
            this.src = src;
            firstLetter = mToPY.firstLetter(src).toUpperCase();
            // Logs the uppercased letter before it is checked, so a non-letter result is logged
            // before it becomes "#".
            AppLogs.logAssert("Morgan", "firstLetter==" + firstLetter);
            if (!firstLetter.matches("[A-Z]")) {
                firstLetter = "#";
            }
        } else {
            firstLetter = "#";
        }
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
