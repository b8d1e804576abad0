/*
 * Describes one share-channel cell by its key, a remote or local logo and an optional badge image.
 * It defines as constants the five keys the interface may return.
 */
package com.obdario.promote.bean;

import java.io.Serializable;

public class PromoteShareThirdBean  implements Serializable {
    // 接口返回分享渠道：微信、微信朋友圈、QQ、QQ空间、保存
    //wx	string	微信
    //wx_pyq	string	微信朋友圈
    //qq	string	qq
    //qq_zone	string	qq空间
    //down	string	保存

    public static final String WX_KEY = "wx";
    public static final String WX_PYQ_KEY = "wx_pyq";
    public static final String QQ_KEY = "qq";
    public static final String QQ_ZONE_KEY = "qq_zone";
    public static final String DOWN_KEY = "down";

    private String img_url;//网络图片
    private String tag;
    /**
     * One of the key constants above; KXQPromoteThirdAdapter switches on it to pick the label.
     */
    private String type;
    /**
     * A drawable resource id that KXQPromoteThirdAdapter loads only when img_url is empty; it is 0
     * when never set.
     */
    private int imagePath;//本地图片

    public int getImagePath() {
        return imagePath;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setImagePath(int imagePath) {
        this.imagePath = imagePath;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
