package com.obdario.match.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Radar of the match search screens: state 0 searches (the radar turns), state 1 has found a
 * match (the radar stops).
 */
public class RadarView extends com.obdario.nearby.view.RadarView {

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        if (state == 0) {
            startRadar();
        } else {
            stopRadar();
        }
    }
}
