package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class QuickMsgGuideView extends FrameLayout implements View.OnClickListener {

    private TextView descView;
    private ImageView guideImage;
    private View maskView;

    AnimatorSet animatorSet = new AnimatorSet();

    public QuickMsgGuideView(@NonNull Context context) {
        this(context, null);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.quick_msg_guide_view, this);
        initViews();
    }

    private void initViews() {

        descView = (TextView) findViewById(R.id.tv_quick_msg_desc);
        if (!StringUtils.isEmpty(ApplicationBase.getAppConfig().getPrivate_chat_out_bubble_content())) {
            descView.setVisibility(VISIBLE);
            descView.setText(StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getPrivate_chat_out_bubble_content()));
        } else {
            descView.setVisibility(GONE);
        }
        guideImage = (ImageView) findViewById(R.id.iv_quick_msg_guide);

    }

    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_quick_msg_mask:
                this.setVisibility(GONE);
                break;
        }
    }

    public void setView_quick_msg_mask(View miniMask) {
        this.maskView = miniMask;
        if (this.maskView != null) {
            this.maskView.setOnClickListener(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (maskView != null) {
            maskView.setVisibility(visibility);
        }
        if (visibility == VISIBLE) {

            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 1f);
            alpha1.setDuration(100);

            ObjectAnimator alphaDesc = ObjectAnimator.ofFloat(descView, View.ALPHA, 0f, 1f);
            alphaDesc.setDuration(400);

            ObjectAnimator translationY1 = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, ScreenUtils.dip2px(ApplicationBase.appContext, -10));
            translationY1.setDuration(400);

            ObjectAnimator translationY2 = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, ScreenUtils.dip2px(ApplicationBase.appContext, -10), 0, ScreenUtils.dip2px(ApplicationBase.appContext, -10), 0,ScreenUtils.dip2px(ApplicationBase.appContext, -10));
            translationY2.setDuration(1000);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 1);
            alpha.setDuration(1000);

            AnimatorSet animatorSet1 = new AnimatorSet();
            AnimatorSet animatorSet2 = new AnimatorSet();
            AnimatorSet animatorSet3 = new AnimatorSet();
            List<Animator> animatorSets = new ArrayList<>();
            animatorSet1.play(alpha.clone()).after(translationY2.clone());
            animatorSet2.play(alpha.clone()).after(translationY2.clone());
            animatorSet3.play(alpha.clone()).after(translationY2.clone());
            animatorSets.add(animatorSet1);
            animatorSets.add(animatorSet2);
            animatorSets.add(animatorSet3);

            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.play(alphaDesc).with(translationY1).after(alpha1);
            animatorSet.play(translationY2).after(alphaDesc);
            animatorSet.playSequentially(animatorSets);
            animatorSet.start();
        } else {
            animatorSet.cancel();
        }
    }
}
