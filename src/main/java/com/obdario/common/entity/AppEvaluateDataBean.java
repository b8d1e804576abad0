/*
 * Carries settings for an app rating prompt: a type that matches one of the two constants, plus
 * the texts, the delay and the bad-review tags for the local prompt.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class AppEvaluateDataBean implements Serializable {

    /**
     * type is a string, so matching needs equals; a null type matches neither constant.
     */
    public static final String POP_RIGHT = "2";
    public static final String POP_LOCAL = "1";
    private String type;
    /**
     * 弹出本地评价框的延迟时间
     */
    private String delay_time;
    /**
     * 本地评价-鼓励文案
     */
    private String text_encourage;
    /**
     * 本地评价-夸夸我文案
     */
    private String text_good;
    /**
     * 本地评价-不好用文案
     */
    private String text_bad;
    /**
     * 不好用弹出框的差评标签
     */
    private String tag_bad;

    /**
     * The delay is text; callers convert it to a number themselves and must handle null or
     * non-numeric values.
     */
    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getText_encourage() {
        return text_encourage;
    }

    public void setText_encourage(String text_encourage) {
        this.text_encourage = text_encourage;
    }

    public String getText_good() {
        return text_good;
    }

    public void setText_good(String text_good) {
        this.text_good = text_good;
    }

    public String getText_bad() {
        return text_bad;
    }

    public void setText_bad(String text_bad) {
        this.text_bad = text_bad;
    }

    public String getTag_bad() {
        return tag_bad;
    }

    public void setTag_bad(String tag_bad) {
        this.tag_bad = tag_bad;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
