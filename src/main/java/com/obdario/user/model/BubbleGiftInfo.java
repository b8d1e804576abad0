package com.obdario.user.model;

import java.io.Serializable;

/**
 * A gift bubble floating over a screen: who sent it, its gift id, image, texts, and whether its
 * animation has been shown.
 */
public class BubbleGiftInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id = "";
    private String userid = "";
    private String image = "";
    private String title = "";
    private String text = "";
    private boolean showAnimed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShowAnimed() {
        return showAnimed;
    }

    public void setShowAnimed(boolean showAnimed) {
        this.showAnimed = showAnimed;
    }
}
