/*
 * Keeps no fields of its own: every getter and setter reads or writes app preferences through
 * AppPrefs, so all instances share the same stored values. The counters and the red-dot flag are
 * keyed by a fixed prefix plus the current user id, so each user has separate values.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.control.init.AppPrefs;

import java.io.Serializable;

public class ConcernedDPInfoBean implements Serializable {
    /**
     * Reads the stored count, which is 0 when absent, adds one and writes it back. For example, a
     * stored 4 becomes 5, and every other instance then reads 5.
     */
    public void addNewCount(){
        int currentCount = AppPrefs.getUserInt("blog_new_count" + UserManager.getInstance().getUserId(),0);
        currentCount += 1;
        AppPrefs.putUserInt("blog_new_count" + UserManager.getInstance().getUserId(),currentCount);
    }

    public void setNewCount(int newCount) {
        AppPrefs.putUserInt("blog_new_count" + UserManager.getInstance().getUserId(), newCount);
    }

    public int getNewCount(){
        return AppPrefs.getUserInt("blog_new_count" + UserManager.getInstance().getUserId(),0);
    }

    public void addNewDynamicCount(){
        int currentCount = AppPrefs.getUserInt("new_dynamic_count" + UserManager.getInstance().getUserId(),0);
        currentCount += 1;
        AppPrefs.putUserInt("new_dynamic_count" + UserManager.getInstance().getUserId(),currentCount);
    }

    public int getNewDynamicCount(){
        return AppPrefs.getUserInt("new_dynamic_count" + UserManager.getInstance().getUserId(),0);
    }

    public void setNewDynamicCount(int newCount) {
        AppPrefs.putUserInt("new_dynamic_count" + UserManager.getInstance().getUserId(), newCount);
    }

    public String getAvatar(){
        return AppPrefs.getUserString("dynamic_new_avatar", "");
    }

    public void setAvatar(String avatar){
        AppPrefs.commitUserString("dynamic_new_avatar",avatar);
    }

    public boolean isShowRedDot(){
        return AppPrefs.getUserBoolean("newfollow" + UserManager.getInstance().getUserId(),false);
    }

    public void setShowRedDot(boolean showRedDot){
        AppPrefs.putUserBoolean("newfollow" + UserManager.getInstance().getUserId(),showRedDot);
    }

    public ConcernedDPInfoBean(){

    }
    /**
     * Writes straight to preferences, so building with arguments changes the shared stored avatar
     * and red-dot flag, not just this object.
     */
    public ConcernedDPInfoBean(String avatar,boolean showRedDot){
        AppPrefs.commitUserString("dynamic_new_avatar",avatar);
        AppPrefs.putUserBoolean("newfollow" + UserManager.getInstance().getUserId(),showRedDot);
    }
}
