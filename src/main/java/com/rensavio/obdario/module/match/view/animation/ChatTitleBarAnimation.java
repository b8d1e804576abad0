/*
 * Chat title bar that inflates its layout into itself, caches the child views, and offers getters,
 * setters and private effects that reveal parts of the bar. Every constructor ends in the
 * three-argument one, which runs initViews after the superclass, so the cached fields are filled
 * once and all later methods read them. The setters only replace stored references; setTitle,
 * setLastLoginTime and the effects act on whichever view a field holds at that moment. The effects
 * are view animations on a one-second timeline: fade in the friendliness value, grow the heart and
 * both avatars, slide the left-right group down, shrink the title, and grow the centre line after
 * a one-second delay.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRensaVioSVGAImageView;
import com.rensavio.obdario.module.match.R;
import com.opensource.svgaplayer.SVGAImageView;

public class ChatTitleBarAnimation extends RelativeLayout {
    public static final String TAG = "ChatTitleBarAnimation";

    /**
     * Filled by initViews from the inflated layout; a field stays null if its id is missing from
     * that layout, since findViewById returns null.
     */
    private View rootView;
    private TextView textTitle;
    private TextView textFriendValue;
    private ImageView imageLeftReturn;
    private ImageView imageRightMore;
    private ImageView imageLeftUser;
    private ImageView imageHeart;
    private ImageView imageRightUser;
    private ImageView imageLine;
    private RelativeLayout layoutLeftRight;
    private RelativeLayout layoutHeart;
    private TextView textViewPoint;
    private TextView tvTitleFriendly;
    private TextView tvTitleDistance;

    private TextView lastLoginTimeView;
    private RelativeLayout layoutCenter;
    private FriendlyChatAnimation friendlyChatAnimation;
    private FrameLayout flEntering;
    private ImageView ivEntering;
    private SVGAImageView heartSvgIv;
    private CommonRensaVioSVGAImageView ivBoomLight;

    public ChatTitleBarAnimation(Context context) {
        this(context, null);
    }

    public FrameLayout getFlEntering() {
        return flEntering;
    }

    public SVGAImageView getHeartSvgIv() {
        return heartSvgIv;
    }

    public ImageView getImageHeart() {
        return imageHeart;
    }

    public ImageView getImageLeftReturn() {
        return imageLeftReturn;
    }

    public ImageView getImageLeftUser() {
        return imageLeftUser;
    }

    public ImageView getImageRightMore() {
        return imageRightMore;
    }

    public ImageView getImageRightUser() {
        return imageRightUser;
    }

    public CommonRensaVioSVGAImageView getIvBoomLight() {
        return ivBoomLight;
    }

    public ImageView getIvEntering() {
        return ivEntering;
    }

    public RelativeLayout getLayoutCenter() {
        return layoutCenter;
    }

    public RelativeLayout getLayoutHeart() {
        return layoutHeart;
    }

    public TextView getTextFriendValue() {
        return textFriendValue;
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    public TextView getTextViewPoint() {
        return textViewPoint;
    }

    public TextView getTvTitleDistance() {
        return tvTitleDistance;
    }

    public TextView getTv_title_friendly() {
        return tvTitleFriendly;
    }

    public void setFlEntering(FrameLayout flEntering) {
        this.flEntering = flEntering;
    }

    public void setImageHeart(ImageView imageHeart) {
        this.imageHeart = imageHeart;
    }

    public void setImageLeftReturn(ImageView imageLeftReturn) {
        this.imageLeftReturn = imageLeftReturn;
    }

    public void setImageLeftUser(ImageView imageLeftUser) {
        this.imageLeftUser = imageLeftUser;
    }

    public void setImageRightMore(ImageView imageRightMore) {
        this.imageRightMore = imageRightMore;
    }

    public void setImageRightUser(ImageView imageRightUser) {
        this.imageRightUser = imageRightUser;
    }

    public void setIvEntering(ImageView ivEntering) {
        this.ivEntering = ivEntering;
    }

    /**
     * Requires the layout to contain last_login_time_tv; otherwise the cached field is null and
     * this call throws NullPointerException.
     */
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTimeView.setText(lastLoginTime);

    }

    public void setLayoutCenter(RelativeLayout layoutCenter) {
        this.layoutCenter = layoutCenter;
    }

    public void setTextFriendValue(TextView textFriendValue) {
        this.textFriendValue = textFriendValue;
    }

    public void setTextTitle(TextView textTitle) {
        this.textTitle = textTitle;
    }

    public void setTextViewPoint(TextView textViewPoint) {
        this.textViewPoint = textViewPoint;
    }

    /**
     * Writes to the stored textTitle, which may be a view passed to setTextTitle rather than the
     * inflated one.
     */
    public void setTitle(String text) {
        textTitle.setText(text);
    }

    public void setTv_title_friendly(TextView tvTitleFriendly) {
        this.tvTitleFriendly = tvTitleFriendly;
    }

    public ChatTitleBarAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initViews(Context context) {
        // With attachToRoot true, the inflater adds the layout's views under this bar and returns
        // this bar, so every lookup below searches the bar's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.match_aniamtion_titlebar, this, true);
        textTitle = (TextView) rootView.findViewById(R.id.textTitle);
        textFriendValue = (TextView) rootView.findViewById(R.id.textFriendValue);
        imageLeftReturn = (ImageView) rootView.findViewById(R.id.imageLeftReturn);
        imageRightMore = (ImageView) rootView.findViewById(R.id.imageRightMore);
        imageLeftUser = (ImageView) rootView.findViewById(R.id.imageLeftUser);
        imageRightUser = (ImageView) rootView.findViewById(R.id.imageRightUser);
        imageHeart = (ImageView) rootView.findViewById(R.id.imageHeart);
        layoutLeftRight = (RelativeLayout) rootView.findViewById(R.id.layoutLeftRight);
        layoutHeart = (RelativeLayout) rootView.findViewById(R.id.layoutHeart);
        tvTitleDistance = (TextView) rootView.findViewById(R.id.tv_title_distance);
        textViewPoint = (TextView) rootView.findViewById(R.id.newMeaasgeCount);
        tvTitleFriendly = (TextView) rootView.findViewById(R.id.tv_title_friendly);
        imageLine = (ImageView) rootView.findViewById(R.id.imageLine);
        layoutCenter = (RelativeLayout) rootView.findViewById(R.id.layoutCenter);
        flEntering = (FrameLayout) rootView.findViewById(R.id.fl_text_audio_entering);
        ivEntering = (ImageView) rootView.findViewById(R.id.iv_text_audio_entering);
        friendlyChatAnimation = (FriendlyChatAnimation) rootView.findViewById(R.id.friendlyChatAnimation);
        heartSvgIv = rootView.findViewById(R.id.heart_svg_iv);
        lastLoginTimeView = rootView.findViewById(R.id.last_login_time_tv);
        ivBoomLight = rootView.findViewById(R.id.iv_boom_light);
    }


    //    淡入显示亲密度数值
    private void showFriendValue(String friendly) {
        AlphaAnimation mShowAction = new AlphaAnimation(0.f, 1.f);
        mShowAction.setDuration(1000);
        mShowAction.setFillAfter(true);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        // 如果不保存动画的最终状态，则textView内容会消失
        textFriendValue.setText(friendly + "℃");
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text becomes visible only when the fade starts, so it does not flash at full
                // opacity before the first frame.
                textFriendValue.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation attaches the fade without starting it explicitly; it runs from the next
        // frame in which the view is drawn, unlike the startAnimation calls elsewhere in this
        // class.
        textFriendValue.setAnimation(mShowAction);
    }


    //显示爱心和两侧头像
    private void showHeartAnimation(final String url) {
        // The container is shown first so its children can draw; the heart and avatars themselves
        // are made visible by the listeners as their scale-up begins.
        layoutHeart.setVisibility(View.VISIBLE);
        // Scales both axes from 0 to full size around the view's own centre, with the pivot at
        // half its width and half its height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);//设置动画执行的时长
        scaleAnimation.setFillAfter(true);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageHeart.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The url argument is only logged, once the heart has finished growing.
                Logger.debug(TAG, "URL:" + url);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageHeart.startAnimation(scaleAnimation);

        ScaleAnimation scaleAnimationHeadImage = new ScaleAnimation(0f, 1.0f, 0, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationHeadImage.setDuration(1000);//设置动画执行的时长
        scaleAnimationHeadImage.setFillAfter(true);
        scaleAnimationHeadImage.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageLeftUser.setVisibility(VISIBLE);
                imageRightUser.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // One Animation instance is started on both avatars, and its start callback reveals both
        // of them.
        imageLeftUser.startAnimation(scaleAnimationHeadImage);
        imageRightUser.startAnimation(scaleAnimationHeadImage);
    }


    public ChatTitleBarAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void slideLayout() {
        // With a single target value the animator starts from the current translationY, so a
        // second call from an already shifted position has no distance left to move. The target is
        // what DensityUtils.dip2px returns for 7.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(layoutLeftRight, "translationY",
                new float[]{DensityUtils.dip2px(AppContextHolder.appContext, 7)});
        animatorAlpha.setDuration(1000);
        animatorAlpha.start();
    }

    //隐藏文字
    private void hideTitle() {
        // Shrinks the title from full size to nothing around its centre. Fill-after keeps it
        // collapsed, but a view animation does not change layout, so the title still occupies its
        // space.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);//设置动画执行的时长
        scaleAnimation.setFillAfter(true);
        textTitle.startAnimation(scaleAnimation);
    }


//    在中间显示线
    private void showLine(String text) {
        // The line lives in the same container as the heart, so the container is revealed before
        // the line can draw.
        layoutHeart.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);//设置动画执行的时长
        scaleAnimation.setStartOffset(1000);//动画延迟一秒
        scaleAnimation.setFillAfter(true);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Runs after the one-second offset, so the line appears only when it starts to
                // grow, and the whole effect ends two seconds after it is scheduled.
                imageLine.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Logger.debug(TAG, "隐藏线");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Attached with setAnimation, so the one-second offset counts from the next frame in which
        // the line is drawn.
        imageLine.setAnimation(scaleAnimation);
    }


    private void updateStatus(String adId, boolean show, String status) {

    }

    public void updateText(String adId, String title) {

    }

    public void updateInfo(String title, String text_color, String bg_color, boolean animation) {

    }

}
