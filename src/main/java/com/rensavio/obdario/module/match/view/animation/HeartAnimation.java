/*
 * Inflates the same heart layout as FriendlyChatAnimation and, on request, plays the heart frame
 * animation in its image view. The image view is exposed so callers can adjust it.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.module.match.R;

public class HeartAnimation extends RelativeLayout {
    private View rootView;
    private ImageView imageHeart;
    private AnimationDrawable heartDrawable;

    public HeartAnimation(Context context) {
        this(context, null);
    }

    public HeartAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initViews(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_heart, this, true);
        imageHeart = (ImageView) rootView.findViewById(R.id.imageHeart);


    }


    public ImageView getImageHeart() {
        return imageHeart;
    }

    public HeartAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void playHeartAnimation() {
        // Setting the resource as the image source rather than the background is what makes
        // getDrawable return it on the next line.
        imageHeart.setImageResource(R.drawable.match_frame_animation_heart);
        // The cast assumes the resource is an animation list; any other drawable type makes it
        // throw ClassCastException.
        heartDrawable = (AnimationDrawable) imageHeart.getDrawable();
        heartDrawable.start();
    }
}
