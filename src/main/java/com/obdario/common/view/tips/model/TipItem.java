package com.obdario.common.view.tips.model;

/** One row of the data tips dialog: its title, icon and (when above 0) its title colour resource. */
public class TipItem {

    private final String title;
    private final int iconRes;
    private final int colorRes;

    public TipItem(String title, int iconRes, int colorRes) {
        this.title = title;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
