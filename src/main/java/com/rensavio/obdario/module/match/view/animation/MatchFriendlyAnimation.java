/*
 * Shows a three-step progress indicator whose steps light up one at a time and then fly toward a
 * heart. A caller drives it through setStep. Each step either scales in that step's lit image and
 * fades its label to opaque white, or sets the same end state at once. Reaching step 2 or 3 with
 * animation fades out the circles and labels, enlarges the three lit images and sends them and
 * twelve small light images toward the point stored by setHeartOrigin. Circle positions are read
 * on posted runnables and shared with the flight math in moveLight; the first finished flight
 * starts the HeartAnimation, and the flight tagged 12 reports onStepEnd.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.view.LineAndTextView;

public class MatchFriendlyAnimation extends RelativeLayout {
    public static final String TAG = "MatchFriendlyAnimation";

    private View rootView;
    private ImageView imageStepOne;
    private ImageView imageStepOneLight;
    private ImageView imageStepTwo;
    private ImageView imageStepTwoLight;
    private ImageView imageStepThree;
    private ImageView imageStepThreeLight;
    private TextView textViewOne;
    private TextView textViewTwo;
    private TextView textViewThree;

    /**
     * Four small light images per step that only appear once the lit images have doubled in size,
     * then fly to the heart on staggered delays.
     */
    private ImageView stepOneLightMove01;
    private ImageView stepOneLightMove02;
    private ImageView stepOneLightMove03;
    private ImageView stepOneLightMove04;

    private ImageView stepTwoLightMove01;
    private ImageView stepTwoLightMove02;
    private ImageView stepTwoLightMove03;
    private ImageView stepTwoLightMove04;

    private ImageView stepThreeLightMove01;
    private ImageView stepThreeLightMove02;
    private ImageView stepThreeLightMove03;
    private ImageView stepThreeLightMove04;

    /**
     * Window coordinates in px of each step's top-left corner, used as flight start points; they
     * stay 0 until a posted location read has run.
     */
    private float firstCircleX;
    private float firstCircleY;
    private float secondCircleX;
    private float secondCircleY;
    private float thirdCircleX;
    private float thirdCircleY;

    private RelativeLayout circleBgOne;
    private RelativeLayout circleBgTwo;
    private RelativeLayout circleBgThree;

    private LineAndTextView lineTextViewOne;
    private LineAndTextView lineTextViewTwo;
    private LineAndTextView lineTextViewThree;

    private HeartAnimation heartAnimation;

    private MatchAnimationListener matchAnimationListener;

    /**
     * Last value passed to setStep, stored even when it falls outside 0 to 3.
     */
    private double currentStep = 0;

    /**
     * Set by the first flight to finish so the heart animation starts once; nothing in this class
     * clears it, so an instance plays the heart at most once.
     */
    private boolean heartStarted;

    /**
     * Flight target set by setHeartOrigin; both stay 0 if it is never called before the lights
     * move.
     */
    private float heartOriginX;
    private float heartOriginY;

    public MatchFriendlyAnimation(Context context) {
        this(context, null);
    }

    /**
     * Posting defers each getLocationInWindow call until the circle has been laid out; read
     * directly from the constructor, where this is called, the locations would not yet be set. The
     * three runnables fill the shared coordinate fields that playLightMoves later passes to
     * scaleLight and moveLight.
     */
    private void getPosition() {
        circleBgOne.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                circleBgOne.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                Logger.log(TAG, "第一个位置 ： location" + location[0]);
                firstCircleX = location[0];
                firstCircleY = location[1];
            }
        });

        circleBgTwo.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                circleBgTwo.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                Logger.log(TAG, "第二个位置 location" + location[0]);
                secondCircleX = location[0];
                secondCircleY = location[1];
            }
        });

        circleBgThree.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                circleBgThree.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                Logger.log(TAG, "location" + location[0]);
                thirdCircleX = location[0];
                thirdCircleY = location[1];
            }
        });
    }

    public HeartAnimation getHeartAnimation() {
        return heartAnimation;
    }

    public MatchAnimationListener getMatchAnimationListener() {
        return matchAnimationListener;
    }

    public void setHeartAnimation(HeartAnimation heartAnimation) {
        this.heartAnimation = heartAnimation;
    }

    public void setMatchAnimationListener(MatchAnimationListener matchAnimationListener) {
        this.matchAnimationListener = matchAnimationListener;
    }

    public MatchFriendlyAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fades the step-two label from half-transparent white (alpha 0x7f) to opaque white over one
     * second. ArgbEvaluator is needed because ofInt would otherwise interpolate the packed colour
     * as a plain integer. With repeat count 0 it plays once, so the reverse mode never comes into
     * play.
     */
    private void animateTextTwo() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textViewTwo, "textColor", Color.parseColor("#7fffffff"), Color.WHITE);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    /**
     * Every constructor chains here, so each instance inflates its layout and looks up its
     * children exactly once.
     */
    public MatchFriendlyAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Grows step one's lit image from size 0 to full size about its centre; fillAfter keeps it at
     * full size after the animation ends.
     */
    private void playStepOneScale() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        // Only step one waits one second before growing; steps two and three start at once.
        scaleAnimation.setStartOffset(1000);
        imageStepOneLight.startAnimation(scaleAnimation);
        imageStepOneLight.setVisibility(VISIBLE);

        // Attached after startAnimation; a view animation only begins on a later draw pass, so its
        // callbacks are still delivered to this listener.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageStepOneLight.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dim image is removed with GONE once the lit one fully covers it, then the
                // label brightens.
                imageStepOne.setVisibility(GONE);
                animateTextOne();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same one-second fade from half-transparent to opaque white as the other labels, applied to
     * step one's label.
     */
    private void animateTextOne() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textViewOne, "textColor", Color.parseColor("#7fffffff"), Color.WHITE);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    /**
     * Grows step three's lit image about its centre over one second with no start delay.
     */
    private void playStepThreeScale() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        imageStepThreeLight.startAnimation(scaleAnimation);
        imageStepThreeLight.setVisibility(VISIBLE);

        // Re-reads the position from the lit image itself, overwriting the value getPosition took
        // from the third circle background.
        imageStepThreeLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                imageStepThreeLight.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                Logger.log(TAG, "location" + location[0]);
                thirdCircleX = location[0];
                thirdCircleY = location[1];
            }
        });

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageStepThreeLight.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageStepThree.setVisibility(GONE);
                animateTextThree();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same label fade as steps one and two; its listener does nothing, so finishing this fade
     * starts nothing further.
     */
    private void animateTextThree() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textViewThree, "textColor", Color.parseColor("#7fffffff"), Color.WHITE);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Grows step two's lit image with no start delay; visibility is set before startAnimation
     * here, the reverse of steps one and three.
     */
    private void playStepTwoScale() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        imageStepTwoLight.setVisibility(VISIBLE);
        imageStepTwoLight.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageStepTwo.setVisibility(GONE);
                animateTextTwo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Overwrites the second circle position from getPosition with the lit image's own window
        // position once it has been laid out.
        imageStepTwoLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                imageStepTwoLight.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                Logger.log(TAG, "第二个位置 location" + location[0]);
                secondCircleX = location[0];
                secondCircleY = location[1];
            }
        });
    }

    /**
     * Inflates the layout into this view, attaching it as the parent, and caches every child the
     * animations touch. The lookups assume the layout defines all of these ids.
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_friendly, MatchFriendlyAnimation.this, true);
        stepOneLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove01);
        stepOneLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove02);
        stepOneLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove03);
        stepOneLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove04);

        stepTwoLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove01);
        stepTwoLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove02);
        stepTwoLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove03);
        stepTwoLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove04);

        stepThreeLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove01);
        stepThreeLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove02);
        stepThreeLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove03);
        stepThreeLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove04);


        lineTextViewOne = (LineAndTextView) rootView.findViewById(R.id.lineTextViewOne);
        lineTextViewTwo = (LineAndTextView) rootView.findViewById(R.id.lineTextViewTwo);
        lineTextViewThree = (LineAndTextView) rootView.findViewById(R.id.lineTextViewThree);

        // The colour fades target the TextView inside each LineAndTextView, not the
        // LineAndTextView itself.
        textViewOne = lineTextViewOne.getTextView();
        textViewTwo = lineTextViewTwo.getTextView();
        textViewThree = lineTextViewThree.getTextView();

        circleBgOne = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgOne);
        circleBgTwo = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgTwo);
        circleBgThree = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgThree);

        imageStepOne = (ImageView) rootView.findViewById(R.id.imageStepOne);
        imageStepOneLight = (ImageView) rootView.findViewById(R.id.imageStepOneLight);

        imageStepTwo = (ImageView) rootView.findViewById(R.id.imageStepTwo);
        imageStepTwoLight = (ImageView) rootView.findViewById(R.id.imageStepTwoLight);

        imageStepThree = (ImageView) rootView.findViewById(R.id.imageStepThree);
        imageStepThreeLight = (ImageView) rootView.findViewById(R.id.imageStepThreeLight);

        // Read while the view is still being built, so this is an early value; the posted read in
        // getPosition replaces it after layout.
        firstCircleX = imageStepOneLight.getLeft();
        Logger.log(TAG, "translationXOneStep:" + firstCircleX);

        // Must run after the circle layouts are cached above, since it posts work on them.
        getPosition();
    }


    /**
     * A 0 on either axis selects a default: half the screen width for x and 56 dp for y. For
     * example, setHeartOrigin(0, 300) keeps y at 300 and sets x to half the screen width.
     */
    public void setHeartOrigin(float x, float y) {
        heartOriginX = x;
        if (heartOriginX == 0) {
            heartOriginX = DensityUtils.getScreenWidth(getContext()) / 2;
        }
        heartOriginY = y;
        if (heartOriginY == 0) {
            heartOriginY = DensityUtils.dp2px(getContext(), 56);
        }
    }

    /**
     * Despite its name, this applies the step without animation.
     */
    private void playStep(int step) {
        setStep(step, false);
    }

    /**
     * Only the given step animates; earlier steps are assumed to be lit already. Without animation
     * every step up to the given one is shown lit in one pass. Values outside 0 to 3 change no
     * view.
     */
    public void setStep(int step, boolean animated) {
        currentStep = step;
        switch (step) {
            case 0:
                if (animated) {
                    playStepOneScale();
                } else {
                    // INVISIBLE keeps the dim image's layout space, unlike the GONE used when an
                    // animation ends.
                    imageStepOneLight.setVisibility(VISIBLE);
                    imageStepOne.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if (animated) {
                    playStepTwoScale();
                } else {
                    imageStepOneLight.setVisibility(VISIBLE);
                    imageStepTwoLight.setVisibility(VISIBLE);

                    imageStepOne.setVisibility(INVISIBLE);
                    imageStepTwo.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                if (animated) {
                    playStepThreeScale();
                } else {
                    imageStepOneLight.setVisibility(VISIBLE);
                    imageStepTwoLight.setVisibility(VISIBLE);
                    imageStepThreeLight.setVisibility(VISIBLE);

                    imageStepOne.setVisibility(INVISIBLE);
                    imageStepTwo.setVisibility(INVISIBLE);
                    imageStepThree.setVisibility(INVISIBLE);
                }
                // falls through to the final step
            case 3:
                // Reached for step 3 or by falling through from step 2; when step 2 is animated,
                // the step-three scale and the fade-out that leads into the light flights start
                // together.
                if (animated) {
                    playLightMoves();
                } else {
                    imageStepOneLight.setVisibility(VISIBLE);
                    imageStepTwoLight.setVisibility(VISIBLE);
                    imageStepThreeLight.setVisibility(VISIBLE);

                    imageStepOne.setVisibility(INVISIBLE);
                    imageStepTwo.setVisibility(INVISIBLE);
                    imageStepThree.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fades out all three circles and labels over one second, then from the end of the third
     * label's fade scales the lit images and starts the twelve staggered flights.
     */
    private void playLightMoves() {
        AlphaAnimation moveA = new AlphaAnimation(1, 0);
        moveA.setDuration(1000);
        moveA.setFillAfter(true);
        // One AlphaAnimation instance is shared by five views; it carries no listener, so sharing
        // it adds no duplicate callbacks.
        circleBgOne.startAnimation(moveA);
        circleBgTwo.startAnimation(moveA);
        circleBgThree.startAnimation(moveA);
        lineTextViewOne.startAnimation(moveA);
        lineTextViewTwo.startAnimation(moveA);

        // A separate instance carries the listener, so the follow-up work runs once rather than
        // once for each of the six faded views.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each lit image doubles in size from its own recorded position and then flies
                // itself.
                scaleLight(imageStepOneLight, firstCircleX, firstCircleY);
                scaleLight(imageStepTwoLight, secondCircleX, secondCircleY);
                scaleLight(imageStepThreeLight, thirdCircleX, thirdCircleY);

                // Within a step the four lights leave 200 ms apart (1000, 1200, 1400, 1600 ms).
                // Tags number the lights 1 to 12 across the steps, and only tag 12 is reported.
                moveLight(stepOneLightMove01, 1000, firstCircleX, firstCircleY, 1);
                moveLight(stepOneLightMove02, 1200, firstCircleX, firstCircleY, 2);
                moveLight(stepOneLightMove03, 1400, firstCircleX, firstCircleY, 3);
                moveLight(stepOneLightMove04, 1600, firstCircleX, firstCircleY, 4);

                moveLight(stepTwoLightMove01, 1000, secondCircleX, secondCircleY, 5);
                moveLight(stepTwoLightMove02, 1200, secondCircleX, secondCircleY, 6);
                moveLight(stepTwoLightMove03, 1400, secondCircleX, secondCircleY, 7);
                moveLight(stepTwoLightMove04, 1600, secondCircleX, secondCircleY, 8);

                moveLight(stepThreeLightMove01, 1000, thirdCircleX, thirdCircleY, 9);
                moveLight(stepThreeLightMove02, 1200, thirdCircleX, thirdCircleY, 10);
                moveLight(stepThreeLightMove03, 1400, thirdCircleX, thirdCircleY, 11);
                moveLight(stepThreeLightMove04, 1600, thirdCircleX, thirdCircleY, 12);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        lineTextViewThree.startAnimation(animation);
    }

    /**
     * Doubles the image on both axes over 500 ms, then reveals the twelve light images and sends
     * the enlarged image toward the heart.
     */
    private void scaleLight(final ImageView iv, final float startX, final float startY) {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(iv, "scaleX", 1, 2);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(iv, "scaleY", 1, 2);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(xAnim, yAnim);
        set.start();
        // Added after start; it is reached when the animator finishes, which is always a later
        // frame, so the end callback still arrives.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each of the three scaleLight calls reveals all twelve; the first to end is
                // enough. Scaling lasts 500 ms while the shortest flight delay is 1000 ms, so the
                // lights are visible before they start moving.
                stepOneLightMove01.setVisibility(VISIBLE);
                stepOneLightMove02.setVisibility(VISIBLE);
                stepOneLightMove03.setVisibility(VISIBLE);
                stepOneLightMove04.setVisibility(VISIBLE);

                stepTwoLightMove01.setVisibility(VISIBLE);
                stepTwoLightMove02.setVisibility(VISIBLE);
                stepTwoLightMove03.setVisibility(VISIBLE);
                stepTwoLightMove04.setVisibility(VISIBLE);

                stepThreeLightMove01.setVisibility(VISIBLE);
                stepThreeLightMove02.setVisibility(VISIBLE);
                stepThreeLightMove03.setVisibility(VISIBLE);
                stepThreeLightMove04.setVisibility(VISIBLE);

                // The lit image's own flight uses tag 0 and a 200 ms delay, so it ends about 1700
                // ms after the fade, before any small light, whose earliest end is 2000 ms.
                moveLight(iv, 200, startX, startY, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Flies an image from its step position to the heart point. Example, taking the 43 dp and 18
     * dp sizes as 86 and 36 px: heartOriginX 540 and stepX 100 give 540 + 43 - 100 - 18 = 465 px;
     * stepY 800 and heartOriginY 112 give 800 - 112 - 18 = 670, so the image rises 670 px.
     */
    private void moveLight(ImageView iv, long delay, float setpX, float setpY, int tag) {
        Logger.log(TAG, "stepX:" + setpX + ",setpY:" + setpY);
        float heartIVWidth = DensityUtils.dp2px(getContext(), 43);
        float heartIVHeight = DensityUtils.dp2px(getContext(), 18);
        float translationXEnd = heartOriginX + heartIVWidth / 2 - setpX - heartIVHeight / 2;
        float translationYEnd = setpY - heartOriginY - heartIVHeight / 2;
        Logger.log(TAG, "heartY:" + heartOriginY);
        Logger.log(TAG, "heartX:" + heartOriginX);

        Logger.log(TAG, "translationXEnd:" + translationXEnd);
        Logger.log(TAG, "translationYEnd:" + translationYEnd);
        // With only an end value, the X move starts from the image's current translationX.
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(iv, "translationX", translationXEnd);
        // Negated because the heart lies above the step, so the image moves up.
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(iv, "translationY", 0f, -translationYEnd);
        AnimatorSet set = new AnimatorSet();
        set.play(translationXAnim).with(translationYAnim);
        set.setDuration(1000);
        set.setStartDelay(delay);
        set.setInterpolator(new LinearInterpolator());
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flight that ends first starts the heart; later endings skip this block.
                if (!heartStarted) {
                    heartStarted = true;

                    if (heartAnimation != null) {
                        heartAnimation.playHeartAnimation();
                    }
                }

                // Tags 4, 8 and 12 share the longest timing, 1600 ms delay plus 1000 ms, and only
                // 12 reports. matchAnimationListener must be set before an animated step 2 or 3,
                // since it is called here without a check.
                if (tag == 12) {
                    matchAnimationListener.onStepEnd(tag);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Receives step progress; in this class only onStepEnd is called, with position 12.
     */
    public interface MatchAnimationListener {
        void onStepStart(int position);

        void onStepEnd(int position);
    }
}
