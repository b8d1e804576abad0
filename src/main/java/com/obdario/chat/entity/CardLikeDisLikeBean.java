/*
 * Serializable bean pairing a userid with a type and a favorited_status, all strings, with plain
 * accessors and no validation.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CardLikeDisLikeBean implements Serializable {

    private String userid;
    /**
     * Any string is accepted; nothing here restricts type or favorited_status to a fixed set of
     * values.
     */
    private String type;
    private String favorited_status;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFavorited_status() {
        return favorited_status;
    }

    public void setFavorited_status(String favorited_status) {
        this.favorited_status = favorited_status;
    }
}
