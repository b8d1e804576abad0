/*
 * Plays a three-stage heart effect on top of a full-size SVGA animation. start marks the view as
 * playing and loads the SVGA, then 1.5 s later adds a hidden heart and runs the enter stage. Each
 * stage's end listener starts the next: enter (scale and spin), fly (move up toward bigHeartY),
 * then light (a glow grows while both fade). Callers should set bigHeartY and bigHeartHeight
 * before start, because the fly distance and glow position are computed from them. When the light
 * stage ends, isPlaying clears, the listener gets onFinished and the layout goes GONE.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class AnimationFrameLayout extends FrameLayout {
    public static final String TAG = "AnimationFrameLayout";

    private SVGAImageView svgaImageView = null;
    private ImageView heartImage = null;

    /**
     * Both sizes stay 0 until addHeartImage runs inside the delayed task posted by start.
     */
    private int heartSize = 0;
    private int heartSmallSize = 0;
    /**
     * Both values are in pixels. bigHeartY is compared with a window coordinate in
     * startFlyAnimation and also used as a top margin in startLightAnimation.
     */
    private int bigHeartY = 0;
    private int bigHeartHeight = 0;

    private AnimatorSet enterAnimatorSet;
    private AnimatorSet flyAnimatorSet;
    private AnimatorSet lightAnimatorSet;

    private Context context;

    /**
     * Set true by start. Cleared when the light stage ends or is cancelled, or when the SVGA fails
     * to load.
     */
    private boolean isPlaying = false;
    private AnimationListener listener;

    public AnimationFrameLayout(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setBigHeartHeight(int bigHeartHeight) {
        this.bigHeartHeight = bigHeartHeight;
    }

    public void setBigHeartY(int bigHeartY) {
        this.bigHeartY = bigHeartY;
    }

    private void addHeartImage() {
        heartImage = new ImageView(context);
        heartSize = DensityUtils.dp2px(context,89);
        // The heart is 100dp wide and 89dp tall. heartSmallSize is 40% of the height, matching the
        // 0.4 scale the enter stage settles at. For example, 89dp at density 3 is 267px, and 267 ×
        // 0.4 = 106.8, truncated to 106.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context,100), heartSize);
        heartImage.setLayoutParams(params);
        heartImage.setImageResource(R.drawable.chat_intimacy_heart);
        params.gravity = Gravity.CENTER;
        // This margin is in raw pixels, not dp, and lifts the centered heart above the middle.
        params.bottomMargin = 200;
        heartSmallSize = (int) (heartSize * 0.4);
        // The heart starts hidden and is shown only when the enter stage begins.
        heartImage.setVisibility(GONE);
        addView(heartImage);
    }

    private void startEnterAnimation() {
        enterAnimatorSet = new AnimatorSet();
        // The scale goes 0 → 0.4 → 0.5 → 0.4 over 700 ms with a linear pace, while the rotation
        // goes 0 → 120. The fly stage continues the rotation from 120.
        ObjectAnimator sx = ObjectAnimator.ofFloat(heartImage, "scaleX", 0f, 0.4f, 0.5f, 0.4f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(heartImage, "scaleY", 0f, 0.4f, 0.5f, 0.4f);
        ObjectAnimator roatation = ObjectAnimator.ofFloat(heartImage, "rotation", 0f, 120f);
        enterAnimatorSet.setDuration(700);
        enterAnimatorSet.setInterpolator(new LinearInterpolator());
        enterAnimatorSet.play(sx).with(sy).with(roatation);

        heartImage.setVisibility(View.VISIBLE);
        enterAnimatorSet.start();

        enterAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heartImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.debug(TAG, "第一个动画 结束");
                // Chaining here means the fly stage starts only after the enter stage has fully
                // run.
                startFlyAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void startLightAnimation() {
        lightAnimatorSet = new AnimatorSet();
        final ImageView lightImage = new ImageView(context);
        lightImage.setImageResource(R.drawable.chat_intimacy_light);
        int imageSize = DensityUtils.dp2px(context,32);
        LayoutParams params = new LayoutParams(imageSize, imageSize);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // This centers the 32dp glow vertically inside the big heart, then moves it 10px up. For
        // example, bigHeartY 400, bigHeartHeight 200 and imageSize 96 give 400 + 52 − 10 = 442.
        params.topMargin = bigHeartY + (bigHeartHeight - imageSize) / 2 - 10;
        lightImage.setLayoutParams(params);

        addView(lightImage);
        ObjectAnimator lightAnim1 = ObjectAnimator.ofFloat(lightImage, "scaleX", 0f, 1.3f, 1f);
        ObjectAnimator lightAnim2 = ObjectAnimator.ofFloat(lightImage, "scaleY", 0f, 1.3f, 1f);

        ObjectAnimator sx2 = ObjectAnimator.ofFloat(heartImage, "scaleX", 0.25f, 0.4f, 0.3f);
        ObjectAnimator sy2 = ObjectAnimator.ofFloat(heartImage, "scaleY", 0.25f, 0.4f, 0.3f);

        ObjectAnimator fade1 = ObjectAnimator.ofFloat(heartImage, "alpha", 1f, 0f);

        ObjectAnimator fade2 = ObjectAnimator.ofFloat(lightImage, "alpha", 1f, 0f);

        ObjectAnimator lightAnim3 = ObjectAnimator.ofFloat(lightImage, "scaleX", 1f, 0.5f);
        ObjectAnimator lightAnim4 = ObjectAnimator.ofFloat(lightImage, "scaleY", 1, 0.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fade2, lightAnim3, lightAnim4);

        lightAnimatorSet.setDuration(300);
        lightAnimatorSet.setInterpolator(new LinearInterpolator());
        // setDuration on the set applies 300 ms to every child. Phase one grows the glow 0 → 1.3 →
        // 1 while the heart pulses and fades out. Phase two, the inner set, then fades the glow
        // and shrinks it to 0.5. The total is 600 ms.
        lightAnimatorSet.play(lightAnim1).with(lightAnim2).with(sx2).with(sy2).with(fade1).before(set);
        lightAnimatorSet.start();

        lightAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The order of steps matters: the views are hidden and the flag cleared before the
                // listener hears onFinished, and the whole layout goes GONE last.
                lightImage.setVisibility(View.GONE);
                heartImage.setVisibility(View.GONE);
                isPlaying = false;
                if (listener != null) {
                    listener.onFinished();
                }
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel only clears the flag. onFinished is not called from this path.
                isPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void startFlyAnimation() {
        flyAnimatorSet = new AnimatorSet();

        // Posting defers the work until the heart has been laid out, so getLocationInWindow
        // returns its real position rather than zeros.
        heartImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                heartImage.getLocationInWindow(location);
                // The distance runs from the heart's window y up to bigHeartY, less half the small
                // heart size. For example, a heart at y 1200 with bigHeartY 400 and heartSmallSize
                // 106 gives 1200 − 400 − 53 = 747, so the heart moves to −747.
                int animY = location[1] - bigHeartY - heartSmallSize / 2;

                ObjectAnimator flyEnter = ObjectAnimator.ofFloat(heartImage,
                        "translationY", 0f, -animY);
                // The rotation picks up at 120, where the enter stage stopped, and finishes the
                // full turn.
                ObjectAnimator roatation = ObjectAnimator.ofFloat(heartImage, "rotation", 120f, 360f);

                flyAnimatorSet.setDuration(700);
                flyAnimatorSet.setInterpolator(new LinearInterpolator());
                flyAnimatorSet.play(flyEnter).with(roatation);

                flyAnimatorSet.start();
                flyAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 第三个动画 呼吸灯动画
                        startLightAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    private void loadSvgaAnimation() {

        // The SVGA view fills the layout with CENTER_CROP and plays a single loop.
        svgaImageView = new SVGAImageView(context);
        // 设置填充模式
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The SVGA fills the layout and plays once.
        FrameLayout.LayoutParams fAnimParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        svgaImageView.setLayoutParams(fAnimParams);
        addView(svgaImageView);
        svgaImageView.setLoops(1);
        //解析动画
        SvgaManager.getInstance().loadSvgaByKey(context, "chat_intimacy", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                Logger.debug(TAG, "onComplete");
                setVisibility(VISIBLE);
                svgaImageView.setVideoItem(videoItem);
                svgaImageView.stepToFrame(0, true);
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "onError");
                isPlaying = false;
            }
        });
    }

    public void start(AnimationListener animationListener) {
        isPlaying = true;
        listener = animationListener;

        loadSvgaAnimation();
        // new Handler() binds to the calling thread's looper, so start needs a looper thread such
        // as the main thread. The heart stages begin 1500 ms after this call, whether or not the
        // SVGA has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addHeartImage();
                startEnterAnimation();
            }
        }, 1500);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public interface AnimationListener {
        void onReset();

        // 结束动画
        void onFinished();
    }
}
