package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.control.listener.AnimationEventListener;

/**
 * A single gift flying in: its image grows from the middle (or from the bottom, when not full
 * screen), stays, then fades. At the end the listeners get event 1 with this view.
 */
public class ChatGiftAnimation extends FrameLayout {
    public AnimationEventListener eventListener;
    public AnimationEventListener animationListener;
    private final ImageView giftImage;

    public ChatGiftAnimation(Context context) {
        super(context);
        giftImage = new ImageView(context);
        int size = (int) (160 * context.getResources().getDisplayMetrics().density);
        addView(giftImage, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setGiftResource(Bitmap bitmap) {
        giftImage.setImageBitmap(bitmap);
    }

    /** Plays the animation; {@code fullScreen} false starts it from the bottom of the screen. */
    public void play(boolean fullScreen) {
        giftImage.setTranslationY(fullScreen ? 0 : getResources().getDisplayMetrics().heightPixels / 3f);
        AnimatorSet in = new AnimatorSet();
        in.playTogether(ObjectAnimator.ofFloat(giftImage, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(giftImage, "scaleY", 0.2f, 1f),
                ObjectAnimator.ofFloat(giftImage, "translationY", giftImage.getTranslationY(), 0f));
        in.setDuration(600);
        ObjectAnimator out = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 0f);
        out.setStartDelay(1200);
        out.setDuration(400);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(in, out);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (eventListener != null) {
                    eventListener.onEvent(1, ChatGiftAnimation.this);
                }
                if (animationListener != null) {
                    animationListener.onEvent(1, ChatGiftAnimation.this);
                }
            }
        });
        all.start();
    }

    public void playAnimation(boolean fullScreen) {
        play(fullScreen);
    }

    public void start(boolean fullScreen) {
        play(fullScreen);
    }

    public void startGiftAnimation(boolean fullScreen) {
        play(fullScreen);
    }
}
