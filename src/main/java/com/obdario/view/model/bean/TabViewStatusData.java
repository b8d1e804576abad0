package com.obdario.view.model.bean;

import android.graphics.drawable.Drawable;

/** A main tab's badge state (count text, its visibility and background, the red dot's visibility), kept over a rebuild. */
public class TabViewStatusData {
    private String count;
    private int countVisible;
    private Drawable countBg;
    private int dotVisible;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCountVisible() {
        return countVisible;
    }

    public void setCountVisible(int countVisible) {
        this.countVisible = countVisible;
    }

    public Drawable getCountBg() {
        return countBg;
    }

    public void setCountBg(Drawable countBg) {
        this.countBg = countBg;
    }

    public int getDotVisible() {
        return dotVisible;
    }

    public void setDotVisible(int dotVisible) {
        this.dotVisible = dotVisible;
    }
}
