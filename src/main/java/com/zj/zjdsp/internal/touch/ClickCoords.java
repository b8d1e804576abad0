/*
 * Holds one tap on an ad: the press and release points, both relative to the ad view and on
 * screen, the ad's size, and the release time. It turns these into a flat map for reporting.
 * Fields start at -1, or 0 for the timestamp, so a map built before any touch shows which values
 * were never set.
 */
package com.zj.zjdsp.internal.touch;

import java.util.HashMap;
import java.util.Map;

public final class ClickCoords {
    public int adClickDownX;
    public int adClickDownY;
    public int adClickUpX;
    public int adClickUpY;
    public int adHeight;
    public int adWidth;
    public long clickTimestamp;
    public int scrClickDownX;
    public int scrClickDownY;
    public int scrClickUpX;
    public int scrClickUpY;

    /**
     * -1 marks a coordinate or size not yet recorded, and 0 marks no release time.
     */
    public ClickCoords() {
        this.adClickUpX = -1;
        this.adClickUpY = -1;
        this.scrClickUpX = -1;
        this.scrClickUpY = -1;
        this.clickTimestamp = 0L;
        this.adWidth = -1;
        this.adHeight = -1;
        this.adClickDownX = -1;
        this.adClickDownY = -1;
        this.scrClickDownX = -1;
        this.scrClickDownY = -1;
    }

    /**
     * Same defaults as the no-argument constructor, but with the ad size known up front.
     */
    public ClickCoords(int width, int height) {
        this.adClickUpX = -1;
        this.adClickUpY = -1;
        this.scrClickUpX = -1;
        this.scrClickUpY = -1;
        this.clickTimestamp = 0L;
        this.adClickDownX = -1;
        this.adClickDownY = -1;
        this.scrClickDownX = -1;
        this.scrClickDownY = -1;
        this.adWidth = width;
        this.adHeight = height;
    }

    /**
     * Builds a new map with eleven entries on each call; values are boxed, so a point never
     * recorded appears as -1 rather than being left out.
     */
    public Map<String, Object> toMap() {
        HashMap coords = new HashMap();
        coords.put("ad_click_point_down_x", Integer.valueOf(this.adClickDownX));
        coords.put("ad_click_point_down_y", Integer.valueOf(this.adClickDownY));
        coords.put("scr_click_point_down_x", Integer.valueOf(this.scrClickDownX));
        coords.put("scr_click_point_down_y", Integer.valueOf(this.scrClickDownY));
        coords.put("ad_click_point_up_x", Integer.valueOf(this.adClickUpX));
        coords.put("ad_click_point_up_y", Integer.valueOf(this.adClickUpY));
        coords.put("scr_click_point_up_x", Integer.valueOf(this.scrClickUpX));
        coords.put("scr_click_point_up_y", Integer.valueOf(this.scrClickUpY));
        coords.put("ad_width", Integer.valueOf(this.adWidth));
        coords.put("ad_height", Integer.valueOf(this.adHeight));
        coords.put("click_ts", Long.valueOf(this.clickTimestamp));
        return coords;
    }

    public void setAdSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    public void setDownCoords(float x, float y, float rawX, float rawY) {
        // Casting truncates toward zero: x = 12.7 gives 12, and y = -0.4 gives 0.
        this.adClickDownX = (int) x;
        this.adClickDownY = (int) y;
        this.scrClickDownX = (int) rawX;
        this.scrClickDownY = (int) rawY;
    }

    public void setUpCoords(float x, float y, float rawX, float rawY) {
        this.adClickUpX = (int) x;
        this.adClickUpY = (int) y;
        this.scrClickUpX = (int) rawX;
        this.scrClickUpY = (int) rawY;
        // The timestamp is set only on release, so click_ts stays 0 until an up event is recorded.
        this.clickTimestamp = System.currentTimeMillis();
    }
}
