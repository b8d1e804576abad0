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
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Several of one gift: the gift image slides in from the right (or the left) with "x count",
 * then fades; the end listener is told when it is over.
 */
public class GiftAnimationView extends FrameLayout {
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private final LinearLayout box;
    private final boolean fromRight;
    private AnimationEndListener listener;

    public GiftAnimationView(Context context, Bitmap gift, int count, boolean fromRight) {
        super(context);
        this.fromRight = fromRight;
        box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        ImageView image = new ImageView(context);
        image.setImageBitmap(gift);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        box.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView countText = new TextView(context);
        countText.setText("x" + count);
        countText.setTextSize(28);
        box.addView(countText);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAnimationListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void play() {
        float width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator in = ObjectAnimator.ofFloat(box, "translationX", fromRight ? width : -width, 0f);
        in.setDuration(500);
        ObjectAnimator out = ObjectAnimator.ofFloat(box, "alpha", 1f, 0f);
        out.setStartDelay(1500);
        out.setDuration(400);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(in, out);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        all.start();
    }

    public void playAnimation() {
        play();
    }

    public void startAnimation() {
        play();
    }

    public void startGiftAnimation() {
        play();
    }
}
