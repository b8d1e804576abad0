/*
 * Bottom dialog offering two game entries. Each image shrinks to 95% while pressed, and a click
 * reports a choice to the BaseDialog listener. The constructor styles the window and inflates the
 * content; onCreate installs it at full screen width and 190dp height and wires the touch and
 * click handlers.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * 弹出入口
 */
public class GameChatDialog extends BaseDialog implements View.OnTouchListener{

    private View contentView;


    public GameChatDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // window comes from BaseDialog and may be null; the null background clears the window's
        // default background.
        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dynamic_guide_anim);
        }
        // Inflated with no parent, so the layout params given in onCreate set its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_game_chat, null);
    }

    private void downAnimation(View view){
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.95f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    private void upAnimation(View view){
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){

            case R.id.ivGameChatBiTiZhu:
                if (null != listener) {
                    listener.onAction(0, "2");
                }
                break;
            case R.id.ivGameChatWuZiQi:
                if (null != listener) {
                    listener.onAction(0, "1");
                }
                break;
        }

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the screen width in pixels, and height is 190dp converted to pixels.
        super.setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(context), DensityUtils.dp2px(context, 190)));

        ImageView ivGameChatBiTiZhu = findViewById(R.id.ivGameChatBiTiZhu);
        ImageView ivGameChatWuZiQi = findViewById(R.id.ivGameChatWuZiQi);
        // Each image gets both listeners. onTouch returns false, so the press animation runs
        // without blocking the click.
        ivGameChatBiTiZhu.setOnTouchListener(this);
        ivGameChatWuZiQi.setOnTouchListener(this);
        ivGameChatBiTiZhu.setOnClickListener(this);
        ivGameChatWuZiQi.setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Down scales to 0.95 over 100ms. Up or cancel scales back to 1, so a press dragged off
        // the view still restores.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downAnimation(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upAnimation(view);
                break;
        }
        return false;
    }
}
