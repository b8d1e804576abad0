/*
 * Serializable holder of eight string fields, namely title, scene, status, two button captions,
 * gold and tag, with plain accessors and no logic or validation.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class BoomLightMessage implements Serializable {

    //弹框标题
    private String  title;

    /**
     * Free-form string; nothing in this class limits which values scene may take.
     */
    private String scene;

    /**
     * Kept as a string; no set of allowed values is defined here.
     */
    private String status;

    //等待点亮按钮文案
    private String wait_button_text;

    //等待回赠按钮文案
    private String response_button_text;

    /**
     * The gold amount stays a string; any numeric parsing is left to callers.
     */
    private String  gold;

    private String tag;


    public String getGold() {
        return gold;
    }

    public String getResponse_button_text() {
        return response_button_text;
    }

    public String getScene() {
        return scene;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getWait_button_text() {
        return wait_button_text;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setResponse_button_text(String response_button_text) {
        this.response_button_text = response_button_text;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWait_button_text(String wait_button_text) {
        this.wait_button_text = wait_button_text;
    }


}
