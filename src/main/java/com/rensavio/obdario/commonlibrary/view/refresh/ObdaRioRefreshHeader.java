/*
 * Pull-to-refresh header for SmartRefreshLayout: a vertical, centered LinearLayout that shows a
 * frame animation and keeps a label whose text follows the refresh state. initViews builds the
 * children once from the constructors. The layout then drives it through onStateChanged, which
 * starts the animation when pulling begins and stops it shortly after refresh finishes, and
 * onFinish, whose return value sets how long the finished header stays visible.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class ObdaRioRefreshHeader extends LinearLayout implements RefreshHeader {

    public static final String TAG = "ObdaRioRefreshHeader";
    /**
     * Header显示的文字
     */
    private TextView mHeaderText;
    /**
     * 最小高度
     */
    private int mMinHeight;
    /**
     * Spacing of 12dp, converted to pixels in initViews.
     */
    int mSpacing;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Displays mAnimationDrawable; subclasses can reach it.
     */
    protected ImageView mImageView;

    /**
     * 帧动画
     */
    private AnimationDrawable mAnimationDrawable;

    /**
     * Both shorter constructors chain to the three-argument one, so initViews runs exactly once
     * per instance.
     */
    public ObdaRioRefreshHeader(Context context) {
        this(context, null);
    }

    public ObdaRioRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObdaRioRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Must run before any state change, since onStateChanged dereferences mHeaderText, mContext
     * and mAnimationDrawable.
     */
    private void initViews(Context context) {
        this.mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        // dp2px converts density-independent pixels to device pixels, so 60dp becomes 180px on a
        // 3x screen.
        mMinHeight = SmartUtil.dp2px(60.0F);
        mSpacing = SmartUtil.dp2px(12.0F);

        mHeaderText = new TextView(context);
        mImageView = new ImageView(context);
        // FIT_END scales the frames to fit and aligns them to the end of the 50 by 40dp box.
        mImageView.setScaleType(ImageView.ScaleType.FIT_END);


        mHeaderText.setTextColor(Color.parseColor("#969BA7"));
        mHeaderText.setTextSize(12);

        // The cast requires this drawable resource to be an animation list; any other drawable
        // type throws ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_two);
        mImageView.setImageDrawable(mAnimationDrawable);
        // Width 50dp, height 40dp.
        addView(mImageView, SmartUtil.dp2px(50.0F), SmartUtil.dp2px(40.0F));


        setMinimumHeight(mMinHeight);


    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content, which slides down to reveal it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh share one branch, so the animation starts when a pull begins
        // and keeps running through Refreshing; states with no case leave the header unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refresh_pull_down_one));
                mAnimationDrawable.start();
                break;
            case Refreshing:
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refreshing));
                break;
            case ReleaseToRefresh:
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refresh_pull_down));
                break;
            case RefreshReleased:
                // Reassigns the same drawable instance, so the running animation is kept.
                mImageView.setImageDrawable(mAnimationDrawable);
                break;
            case RefreshFinish:
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refresh_release));
                // The stop is delayed 100ms, matching the value onFinish returns, so frames keep
                // moving while the finished header is still shown.
                mImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationDrawable.stop();
                    }
                }, 100);

                break;
            default:
        }
    }


    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            Logger.log(TAG, "刷新成功");

        } else {
            Logger.log(TAG, "刷新失败");
        }

        // SmartRefreshLayout waits this many milliseconds after finishing before it closes the
        // header.
        return 100;
    }

    /**
     * Exposed so RensaVioRefreshView.setHeaderTextColor can recolor the text.
     */
    public TextView getmHeaderText() {
        return mHeaderText;
    }
}
