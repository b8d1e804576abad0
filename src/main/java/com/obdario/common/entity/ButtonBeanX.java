/*
 * Holds the text and the corner badge value for a single button, both plain strings that stay null
 * until set.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ButtonBeanX implements Serializable {
    /**
     * 角标挂件
     */
    private String corner;
    /**
     * 按钮文案
     */
    private String text;

    public String getCorner() {
        return corner;
    }

    public String getText() {
        return text;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setText(String text) {
        this.text = text;
    }
}
