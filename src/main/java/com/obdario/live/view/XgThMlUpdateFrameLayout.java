package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.find.entity.XGTHMLAnimEntity;

/**
 * Shows a level-up (star light, wealth or charm): the kind, the new level popping in and its text.
 * Setting the model (re)starts the animation; when it ends the callback gets code 0 with the model.
 */
public class XgThMlUpdateFrameLayout extends FrameLayout {
    private static final String[] KINDS = {"星光等级提升", "财富等级提升", "魅力等级提升"};

    private final TextView kindView;
    private final TextView levelView;
    private final TextView descView;
    private final AnimatorSet animator = new AnimatorSet();
    private FastCallBack callback;
    private XGTHMLAnimEntity model;
    private boolean cancelled;

    public XgThMlUpdateFrameLayout(Context context) {
        this(context, null);
    }

    public XgThMlUpdateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        kindView = new TextView(context);
        levelView = new TextView(context);
        levelView.setTextSize(36);
        descView = new TextView(context);
        column.addView(kindView);
        column.addView(levelView);
        column.addView(descView);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        animator.playTogether(ObjectAnimator.ofFloat(levelView, SCALE_X, 0.3f, 1.2f, 1f),
                ObjectAnimator.ofFloat(levelView, SCALE_Y, 0.3f, 1.2f, 1f),
                ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f, 1f, 1f, 0f));
        animator.setDuration(2500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && callback != null) {
                    callback.onCallback(0, model);
                }
            }
        });
    }

    public void setCallback(FastCallBack callback) {
        this.callback = callback;
    }

    public Animator getAnimator() {
        return animator;
    }

    public void setModel(XGTHMLAnimEntity model) {
        if (model == null) {
            return;
        }
        int type = model.getType();
        kindView.setText(type >= 0 && type < KINDS.length ? KINDS[type] : "");
        levelView.setText(model.getLevel() == null ? "" : "Lv." + model.getLevel());
        descView.setText(model.getDescription() == null ? "" : model.getDescription());
        this.model = model;
        animator.cancel();
        animator.start();
    }

    public void release() {
        animator.cancel();
        callback = null;
    }
}
