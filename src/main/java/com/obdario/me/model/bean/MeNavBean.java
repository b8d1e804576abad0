/*
 * Describes one navigation item on the "me" page. It carries display strings icon, text, tag and
 * type, three more strings income, payment and watchman, and two int counters newMsgCount and
 * newPoint. All are plain fields with setters and getters, so the counters stay 0 and the strings
 * null until set.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeNavBean implements Serializable {

    private String icon;
    private String text;
    private String tag;
    /**
     * income and payment are Strings, so no arithmetic or formatting happens here.
     */
    private String income;
    private String payment;
    private String watchman;
    private String type;
    /**
     * newMsgCount and newPoint are separate counters, and neither is derived from the other.
     */
    private int newMsgCount;


	private int newPoint;



	public int getNewPoint() {
		return newPoint;
	}

	public void setNewPoint(int newPoint) {
		this.newPoint = newPoint;
	}

	public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getWatchman() {
        return watchman;
    }

    public void setWatchman(String watchman) {
        this.watchman = watchman;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

}
