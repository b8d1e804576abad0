package com.obdario.common.entity;

/** Line of text under the product list, e.g. {"text":"推荐购买8个","bold":"1"}. */
public class SubTextBean {

    private String text;
    private String bold;

    public String getText() {
        return text;
    }

    public String getBold() {
        return bold;
    }
}
