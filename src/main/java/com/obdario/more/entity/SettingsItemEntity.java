package com.obdario.more.entity;

/**
 * One row of a settings list: title, description, whether it is a switch and whether it is on.
 */
public class SettingsItemEntity {
    private String title;
    private String desc;
    private boolean isSwitch;
    private boolean checked;

    public SettingsItemEntity(String title, String desc, boolean isSwitch, boolean checked) {
        this.title = title;
        this.desc = desc;
        this.isSwitch = isSwitch;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
