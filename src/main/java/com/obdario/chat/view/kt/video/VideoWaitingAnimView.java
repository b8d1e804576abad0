package com.obdario.chat.view.kt.video;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shown while a call waits to be answered: a pulsing "…" and a description ("等待接听"). */
public class VideoWaitingAnimView extends LinearLayout {
    private final TextView tv_waiting_desc;

    public VideoWaitingAnimView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView dots = new TextView(context);
        dots.setText("• • •");
        AlphaAnimation pulse = new AlphaAnimation(0.2f, 1f);
        pulse.setDuration(800);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        dots.startAnimation(pulse);
        tv_waiting_desc = new TextView(context);
        addView(dots);
        addView(tv_waiting_desc);
    }

    public TextView getTv_waiting_desc() {
        return tv_waiting_desc;
    }
}
