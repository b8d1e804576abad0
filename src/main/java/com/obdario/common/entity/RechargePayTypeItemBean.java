/*
 * Describes one pay-type item for a recharge screen, built around the pay_mode given to its only
 * constructor, with the other fields filled later by setters. It holds two int resource ids, an
 * optional resource URL, display text and two promo texts. Nothing here picks between the ids or
 * the URL; callers decide which to use.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class RechargePayTypeItemBean implements Serializable {

    /**
     * resId and defResId are 0 until set; no check is made that either refers to a real resource.
     */
    private int resId;
    private int defResId;
    private String resUrl;
    private String text;
    private String pay_mode;
    /*** 立减文案*/
    private String immediate_reduction;
    /*** 角标文案*/
    private String corner_mark;

    /**
     * The only constructor, so every instance starts with a pay_mode value, even a null one if
     * null is passed; there is no no-argument constructor.
     */
    public RechargePayTypeItemBean(String pay_mode) {
        this.pay_mode = pay_mode;
    }


    public String getCorner_mark() {
        return corner_mark;
    }

    public int getDefResId() {
        return defResId;
    }

    public String getImmediate_reduction() {
        return immediate_reduction;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public int getResId() {
        return resId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getText() {
        return text;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setDefResId(int defResId) {
        this.defResId = defResId;
    }

    public void setImmediate_reduction(String immediate_reduction) {
        this.immediate_reduction = immediate_reduction;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
