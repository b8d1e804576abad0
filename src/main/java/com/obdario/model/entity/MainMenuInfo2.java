package com.obdario.model.entity;

import java.io.Serializable;

/**
 * One tab of the main screen as the server configures it ("button_tabs"): its name (which screen),
 * title, icons and flag ("new" shows a red dot until opened).
 */
public class MainMenuInfo2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name = "";
    private String title = "";
    private String icon = "";
    private String icon_selected = "";
    private String flag = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_selected() {
        return icon_selected;
    }

    public void setIcon_selected(String icon_selected) {
        this.icon_selected = icon_selected;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
