package com.obdario.control.dialogs;

/**
 * One entry of a pop-up menu (see DialogMenuAdapter): title, optional subtitle and icon, and an
 * optional countdown (milliseconds left, shown after the title until it runs out).
 */
public class DialogMenuItem {
    public String title = "";
    public String subTitle;
    public boolean showSubTitle;
    /** Drawable resource of the icon; 0 for none. */
    public int iconRes;
    public long countdownMillis;
    public boolean countdownFinished = true;
}
