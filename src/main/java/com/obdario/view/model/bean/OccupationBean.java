package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/** An occupation group of the occupation list: its name, tag text and color, and its jobs. */
public class OccupationBean implements Serializable {
    private String name;
    private String tag;
    private String color;
    private List<String> data;
    private transient boolean selected;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getColor() {
        return color;
    }

    public List<String> getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
