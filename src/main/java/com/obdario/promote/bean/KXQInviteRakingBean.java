package com.obdario.promote.bean;

import java.io.Serializable;

/**
 * One row of the invitation ranking.
 */
public class KXQInviteRakingBean implements Serializable {
    private String avatar;
    private String img_url;
    private String desc;

    public String getAvatar() {
        return avatar;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDesc() {
        return desc;
    }
}
