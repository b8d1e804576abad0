package com.obdario.common.entity;

import android.app.Activity;
import android.content.Context;

/** What a report is about (a user, a blog, an image, a message or a room) and the screen it is made from. */
public class ReportParamsBean {
    private final Context context;
    private String userid;
    private long blogId;
    private long imageId;
    private String imageUrl;
    private String mid;
    private String reportScene;
    private String roomId;
    private String familyId;

    public ReportParamsBean(Activity activity) {
        this.context = activity;
    }

    public Context getContext() {
        return context;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getBlogId() {
        return blogId;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getReportScene() {
        return reportScene;
    }

    public void setReportScene(String reportScene) {
        this.reportScene = reportScene;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
