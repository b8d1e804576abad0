package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Player row of a voice signature: a play/stop icon, the wave animation while playing and the
 * length in seconds.
 */
public class UserinfoSignSoundPlayView extends LinearLayout {

    private final ImageView playIcon;
    private final SVGAImageView waveView;
    private final TextView secondsText;

    public UserinfoSignSoundPlayView(Context context) {
        this(context, null);
    }

    public UserinfoSignSoundPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playIcon = new ImageView(context);
        waveView = new SVGAImageView(context);
        secondsText = new TextView(context);
        addView(playIcon);
        addView(waveView);
        addView(secondsText);
        setPlaying(false);
    }

    public void setPlaying(boolean playing) {
        playIcon.setImageResource(playing ? R.drawable.healer_user_info_detail_stop : R.drawable.healer_user_info_detail_start);
    }

    /**
     * Shown as the number of seconds followed by a double prime, e.g. 12''.
     */
    public void setSeconds(String seconds) {
        secondsText.setText((seconds == null ? "0" : seconds) + "''");
    }

    public void startAnimation(SVGAVideoEntity videoItem) {
        waveView.setVideoItem(videoItem);
        waveView.startAnimation();
    }

    public void stopAnimation() {
        waveView.stopAnimation();
    }
}
