/*
 * Shows a waiting screen that pairs the current user's avatar and name with another person's,
 * spins a ring behind the other avatar, plays two SVGA animations from assets and can close itself
 * after a delay. Callers set the avatar, nickname, show time and listener first, then call
 * bindData, which reads them once and starts the timer and the animations. Both the close button
 * and the timer only notify the listener through onClose; this view never removes itself.
 * Detaching from the window cancels the rotation and any pending close.
 */
package com.obdario.nearby.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.text.TextHelper;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 等待数据的界面，可定时自动关闭
 */
public class KXQWaitingBlindDataView extends FrameLayout implements View.OnClickListener{
    /**
     * 日志输出标志
     **/
    protected static final String TAG = "KXQWaitingBlindDataView";

    public ImageView closeView;
    public ImageView avatarSelfView;
    public ImageView avatarReceiveBgView;
    public ImageView avatarReceiveView;

    /**
     * Custom SVGA views filled asynchronously by loadBlindDataSvga and loadWaveSvga.
     */
    private RensaVioSVGAImageView blindDataSvga;
    private RensaVioSVGAImageView waveSvga;

    private TextView nameSelfView;
    private TextView nameReceiveView;

    private String avatarUrl;
    private String nickname;
    private OnWaitingBlindDataListener listener;
    /**
     * Posts closeRunnable to the Looper of the thread that constructed the view.
     */
    private Handler handler = new Handler();
    /**
     * Seconds before auto-close, as text. When TextHelper.isNotEmpty rejects it, no timer starts.
     */
    private String showTimes;
    private ObjectAnimator rotateAnimator;

    public KXQWaitingBlindDataView(@NonNull Context context) {
        this(context, null);
    }

    public KXQWaitingBlindDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Checks the listener when it fires, not when posted, so a listener set after bindData still
     * gets the call.
     */
    Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onClose();
            }
        }
    };


    private void startCloseTimer() {
        if (!TextHelper.isNotEmpty(showTimes)) {
            return;
        }
        // Converts seconds to milliseconds: "5" gives a 5000 ms delay.
        long delay = StringUtils.toLong(showTimes) * 1000;
        handler.postDelayed(closeRunnable, delay);
    }

    public KXQWaitingBlindDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kxq_waiting_blind_data_dialog, this);
        initViews();
    }

    private void initViews() {
        blindDataSvga = findViewById(R.id.svga_blind_data);
        waveSvga = findViewById(R.id.svga_wave);
        closeView = findViewById(com.rensavio.im.R.id.iv_close);
        closeView.setOnClickListener(this);
        nameSelfView = findViewById(R.id.tv_name_self);
        nameReceiveView = findViewById(R.id.tv_name_receive);
        avatarSelfView = findViewById(R.id.iv_avatar_self);
        avatarReceiveView = findViewById(R.id.iv_avatar_receive);
        avatarReceiveBgView = findViewById(R.id.iv_avatar_receive_bg);
    }

    private void startAnimations() {
        // One full turn every 2000 ms with a linear interpolator and infinite repeats, so the ring
        // spins at constant speed with no easing at each restart.
        rotateAnimator = ObjectAnimator.ofFloat(avatarReceiveBgView, "rotation", 0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setDuration(2000);
        rotateAnimator.start();

        loadBlindDataSvga();
        loadWaveSvga();
    }

    @Override
    public void onClick(View view) {
        // Clicks act only for the close button's id. They report to the listener and leave the
        // view in place.
        if (view.getId() == com.rensavio.im.R.id.iv_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Removes every pending post of closeRunnable, so onClose cannot fire after the view
        // leaves the window.
        handler.removeCallbacks(closeRunnable);
    }

    /**
     * Single callback for both ways of closing: the close button and the show-time timer.
     */
    public interface OnWaitingBlindDataListener {
        void onClose();
    }

    /**
     * 设置对方头像
     */
    public void setAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 设置对方昵称
     */
    public void setNickanme(String nickname) {
        this.nickname = nickname;
    }

    public void setOnWaitingBlindDataListener(OnWaitingBlindDataListener listener) {
        this.listener = listener;
    }


    public void setShow_times(String show_times) {
        this.showTimes = show_times;
    }

    private void loadBlindDataSvga() {
        // The shared parser is initialised with this view's context before each decode.
        SVGAParser.Companion.shareParser().init(getContext());
        // Decoding is asynchronous, so the view is filled only in onComplete. A failed decode
        // leaves it empty because onError does nothing.
        SVGAParser.Companion.shareParser().decodeFromAssets("blind_data_waiting.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // The drawable is set before startAnimation() is called on the view.
                blindDataSvga.setImageDrawable(drawable);
                blindDataSvga.startAnimation();
                // Every callback method is empty, so playback runs without notifying this view.
                blindDataSvga.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    private void loadWaveSvga() {
        SVGAParser.Companion.shareParser().init(getContext());
        // Same flow as loadBlindDataSvga, with the wave asset and view.
        SVGAParser.Companion.shareParser().decodeFromAssets("blind_data_wave.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                waveSvga.setImageDrawable(drawable);
                waveSvga.startAnimation();
                waveSvga.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The current user's name and avatar come from ApplicationBase, and the other side's come from
     * the setters, so those must be called first. nullToEmpty turns unset values into empty text
     * or URLs.
     */
    public void bindData() {
        //设置名字
        nameSelfView.setText(TextHelper.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));
        nameReceiveView.setText(TextHelper.nullToEmpty(nickname));
        //设置头像
        ImageLoader2.getInstance().displayImage(getContext(), TextHelper.nullToEmpty(ApplicationBase.getUserInfo().getAvatar()), avatarSelfView, R.drawable.common_def_image_header_circle);
        ImageLoader2.getInstance().displayImage(getContext(), TextHelper.nullToEmpty(avatarUrl), avatarReceiveView, R.drawable.common_def_image_header_circle);
        startCloseTimer();
        // The timer is started before the animations, so the delay counts from bindData regardless
        // of when the SVGA files finish decoding.
        startAnimations();
    }

}
