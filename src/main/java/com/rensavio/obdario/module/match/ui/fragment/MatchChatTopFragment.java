/*
 * Drives the animated header of the match chat screen. The intro shrinks the title, slides the
 * user row and the love-level row down, scales in the heart and both avatars, then shows the pulse
 * line and a friend value. Three step lights can then be lit one at a time. The finale fades the
 * progress row and flies each light and twelve small lights toward the heart, while a frame
 * animation plays on a second heart image. The window coordinates of the step lights and the heart
 * are shared fields: posted runnables record them, and flyLightToHeart reads them, so they must be
 * recorded before playLightsToHeart runs. Buttons trigger each stage one by one, and applyStep
 * jumps straight to a state.
 */
package com.rensavio.obdario.module.match.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.ui.BaseMatchFragment;
import com.rensavio.obdario.module.match.view.LineAndTextView;

/**
 * @ClassName: MatchChatTopFragment
 * @Description: 匹配聊天界面顶部动画布局
 */
public class MatchChatTopFragment extends BaseMatchFragment {

    /**
     * Returned by getFragmentTag so the host can identify this fragment.
     */
    public static final String TAG = "MatchChatTopFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate; both methods must use the same
     * keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int DEFAULT_STATUS = 0;
    public static final int DEFAULT_STEP = 0;


    /**
     * Computed at field initialisation with the application-wide context, because the fragment has
     * no context of its own before it is attached; moveLoveLevelDown recomputes the same 15 dp
     * value before animating to it.
     */
    public float loveLevelTranslationY = DensityUtils.dp2px(AppContextHolder.appContext, 15);
    private ImageView imageStepThreeLight;
    private TextView textStepOne;
    private TextView textStepTwo;
    private TextView textStepThree;
    private LineAndTextView lineTextViewOne;
    private LineAndTextView lineTextViewTwo;
    private LineAndTextView lineTextViewThree;
    private RelativeLayout layoutCirBgOne;
    private RelativeLayout layoutCirBgTwo;
    private RelativeLayout layoutCirBgThree;
    private RelativeLayout layoutHeartTop;
    private ImageView imageStepOneLightMove01;
    private ImageView imageStepOneLightMove02;
    private ImageView imageStepOneLightMove03;
    private ImageView imageStepOneLightMove04;
    private ImageView imageStepTwoLightMove01;
    private ImageView imageStepTwoLightMove02;
    private ImageView imageStepTwoLightMove03;
    /**
     * Window coordinates of the step lights. They stay 0 until a posted runnable in
     * recordStepLocations, lightStepTwo or lightStepThree has run, and flyLightToHeart uses them
     * as each light's starting point.
     */
    private float stepOneX;
    private float stepTwoX;
    private float stepThreeX;
    private float stepOneY;
    private String param1;
    private String param2;
    private TextView textTitle, textFriendValue;
    private ImageView imageLeftReturn, imageRightMore, imageLeftUser, imageRightUser, imageHeart, imageHeart2;
    private RelativeLayout layoutLeftRight, layoutHeart, layoutLoveLevel;
    private Button btnStart, btnStartSecond, btnStartThree, btnStartFour, btnStartFive;
    private ImageView imageStepOne, imageStepOneLight, imageStepTwo, imageStepTwoLight, imageStepThree, imageLine;
    private ImageView imageStepTwoLightMove04, imageStepThreeLightMove01, imageStepThreeLightMove02, imageStepThreeLightMove03, imageStepThreeLightMove04;
    private ObjectAnimator objectAnimator;
    private FrameLayout frameLayout;
    /**
     * Holds the last status passed to applyStep.
     */
    private int currentStatus;
    /**
     * Holds the frame animation started by playHeartFrameAnimation, so it stays reachable after it
     * starts.
     */
    private AnimationDrawable heartAnimationDrawable;
    /**
     * Filled in alongside stepOneY by the same posted runnables.
     */
    private float stepTwoY;
    private float stepThreeY;
    /**
     * Target point for flyLightToHeart; recordStepLocations replaces a 0 reading with a fallback
     * so lights never aim at the window origin.
     */
    private float heartX;
    private float heartY;

    /**
     * Registers a one-shot layout listener on the given view that logs its measured width once
     * layout has produced it.
     */
    @TargetApi(16)
    public void getViewSize(final View target) {
        // JELLY_BEAN is API 16, so the strict comparison means API 17 and up; on older devices no
        // listener is registered at all.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes each call log once, instead of on every
                    // later layout pass.
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);//防止重复回调
                    target.getMeasuredHeight();
                    int width = target.getMeasuredWidth();
                    Logger.debug(tag, "location：" + width);
                }
            });
        }
    }

    /**
     * Reads the two strings stored by newInstance; they stay null when the fragment was built
     * without arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);

        }
    }

    /**
     * The layout is inflated into the inherited rootView, and initViews must run here so every
     * view field is set before onViewCreated uses them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.match_fragment_match_chat_top, container, false);
        initViews();
        return rootView;
    }

    /**
     * Wires one button to each animation stage, in the order intro, step one, step two, step
     * three, finale; nothing stops them from being pressed out of order.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textTitle.setText("测试标题");
        imageRightMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host listener may not be set yet; when it is, the more button sends action 0
                // with no payload.
                if (mListener != null) {
                    mListener.onFragmentAction(null, 0);
                }
            }
        });
        // Runs the same six intro calls as applyStep(0), but without the instant visibility
        // changes that applyStep makes to step one.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTitle();
                moveLeftRightDown();
                showHeartAndUsers();
                showPulseLine();
                showFriendValue();
                moveLoveLevelDown();
            }
        });
        btnStartSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightStepOne();
            }
        });
        imageLeftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btnStartThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightStepTwo();
            }
        });
        btnStartFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightStepThree();
            }
        });
        btnStartFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLightsToHeart();
            }
        });

        // Queues the first coordinate capture so it runs after this callback, once the views have
        // been laid out; showHeartAndUsers captures again later.
        recordStepLocations();
    }

    /**
     * Heart and avatars grow from nothing to full size around their centres over 1000 ms, and
     * fillAfter keeps them at full size afterwards.
     */
    private void showHeartAndUsers() {
        layoutHeart.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each view is made visible only when its scale begins, so it never shows at full
                // size before growing.
                imageHeart.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Coordinates are captured again when the heart finishes, after the 1000 ms
                // slide-downs started in the same intro, so the stored values match the final
                // placement rather than the first layout.
                recordStepLocations();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageHeart.startAnimation(scaleAnimation);

        ScaleAnimation animation = new ScaleAnimation(
                0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageLeftUser.setVisibility(View.VISIBLE);
                imageRightUser.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // One animation instance drives both avatars, so they grow in step.
        imageLeftUser.startAnimation(animation);
        imageRightUser.startAnimation(animation);
    }

    /**
     * Each post reads one view's position in window coordinates after the view is laid out; the
     * four reads are independent and may land in any order.
     */
    private void recordStepLocations() {
        imageStepOneLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                imageStepOneLight.getLocationInWindow(location);
                Logger.debug(tag, "第一个位置 ： location" + location[0]);
                // The int location is widened to float for the translation maths in
                // flyLightToHeart.
                stepOneX = location[0];
                stepOneY = location[1];

            }

        });
        imageStepTwoLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];

                imageStepTwoLight.getLocationInWindow(location);
                Logger.debug(tag, "第二个位置 location" + location[0]);
                stepTwoX = location[0];
                stepTwoY = location[1];
            }

        });
        imageStepThreeLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                imageStepThreeLight.getLocationInWindow(location);
                Logger.debug(tag, "location" + location[0]);
                stepThreeX = location[0];
                stepThreeY = location[1];
            }

        });

        imageHeart.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                imageHeart.getLocationInWindow(location);
                // A 0 reading means the heart has not been placed yet, so a fallback is used
                // instead; on a screen 1080 px wide, for example, heartX becomes 540.
                heartX = (float) location[0];
                // 未布局时取屏幕宽度的一半作为心形x坐标
                if (heartX == 0) {
                    heartX = DensityUtils.getScreenWidth(getContext()) / 2;
                }
                heartY = (float) location[1];
                // Same fallback idea for the vertical position: 56 dp converted to pixels stands
                // in when the heart reports 0.
                if (heartY == 0) {
                    heartY = DensityUtils.dp2px(getContext(), 56);
                }
                Logger.debug(tag, "imageHeartlocation heartX:" + heartX + ",heartY:" + heartY);

            }

        });

    }

    /**
     * Resolves every view from rootView, so it must run after inflation; a missing id would leave
     * a null field and fail on first use.
     */
    private void initViews() {
        frameLayout = rootView.findViewById(R.id.frameLayout);
        textTitle = rootView.findViewById(R.id.textTitle);
        textFriendValue = rootView.findViewById(R.id.textFriendValue);
        imageLeftReturn = rootView.findViewById(R.id.imageLeftReturn);
        imageRightMore = rootView.findViewById(R.id.imageRightMore);
        imageLeftUser = rootView.findViewById(R.id.imageLeftUser);
        imageRightUser = rootView.findViewById(R.id.imageRightUser);
        imageHeart = rootView.findViewById(R.id.imageHeart);
        imageHeart2 = rootView.findViewById(R.id.imageHeart2);
        btnStart = rootView.findViewById(R.id.btnStart);
        btnStartSecond = rootView.findViewById(R.id.btnStartSecond);
        btnStartThree = rootView.findViewById(R.id.btnStartThree);
        btnStartFour = rootView.findViewById(R.id.btnStartFour);
        btnStartFive = rootView.findViewById(R.id.btnStartFive);
        layoutLeftRight = rootView.findViewById(R.id.layoutLeftRight);
        layoutHeart = rootView.findViewById(R.id.layoutHeart);
        imageLine = rootView.findViewById(R.id.imageLine);
        imageStepOne = rootView.findViewById(R.id.imageStepOne);
        imageStepOneLight = rootView.findViewById(R.id.imageStepOneLight);
        imageStepTwo = rootView.findViewById(R.id.imageStepTwo);
        imageStepTwoLight = rootView.findViewById(R.id.imageStepTwoLight);
        imageStepThree = rootView.findViewById(R.id.imageStepThree);
        imageStepThreeLight = rootView.findViewById(R.id.imageStepThreeLight);
        layoutLoveLevel = rootView.findViewById(R.id.layoutLoveLevel);
        lineTextViewOne = rootView.findViewById(R.id.lineTextViewOne);
        lineTextViewTwo = rootView.findViewById(R.id.lineTextViewTwo);
        lineTextViewThree = rootView.findViewById(R.id.lineTextViewThree);
        layoutCirBgOne = rootView.findViewById(R.id.layoutCirBgOne);
        layoutCirBgTwo = rootView.findViewById(R.id.layoutCirBgTwo);
        layoutCirBgThree = rootView.findViewById(R.id.layoutCirBgThree);
        imageStepOneLightMove01 = rootView.findViewById(R.id.imageStepOneLightMove01);
        imageStepOneLightMove02 = rootView.findViewById(R.id.imageStepOneLightMove02);
        imageStepOneLightMove03 = rootView.findViewById(R.id.imageStepOneLightMove03);
        imageStepOneLightMove04 = rootView.findViewById(R.id.imageStepOneLightMove04);
        imageStepTwoLightMove01 = rootView.findViewById(R.id.imageStepTwoLightMove01);
        imageStepTwoLightMove02 = rootView.findViewById(R.id.imageStepTwoLightMove02);
        imageStepTwoLightMove03 = rootView.findViewById(R.id.imageStepTwoLightMove03);
        imageStepTwoLightMove04 = rootView.findViewById(R.id.imageStepTwoLightMove04);
        imageStepThreeLightMove01 = rootView.findViewById(R.id.imageStepThreeLightMove01);
        imageStepThreeLightMove02 = rootView.findViewById(R.id.imageStepThreeLightMove02);
        imageStepThreeLightMove03 = rootView.findViewById(R.id.imageStepThreeLightMove03);
        imageStepThreeLightMove04 = rootView.findViewById(R.id.imageStepThreeLightMove04);
        layoutHeartTop = rootView.findViewById(R.id.layoutHeartTop);
        // The step labels are the inner TextViews of the LineAndTextView widgets, which the
        // highlight methods recolour.
        textStepOne = lineTextViewOne.getTextView();
        textStepTwo = lineTextViewTwo.getTextView();
        textStepThree = lineTextViewThree.getTextView();
    }

    /**
     * Slides the love-level row to 15 dp below its layout position. With only one value, the
     * animator starts from the current translation, so a second call leaves the row where it is.
     */
    private void moveLoveLevelDown() {
        loveLevelTranslationY = DensityUtils.dp2px(AppContextHolder.appContext, 15);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat
                (layoutLoveLevel, "translationY", loveLevelTranslationY);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * The finale needs the step and heart coordinates recorded first; otherwise flyLightToHeart
     * computes paths from zeros.
     */
    private void playLightsToHeart() {
        // 进度条淡出后，灯光飞向顶部心形
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        // One fade instance is shared by the three circle backgrounds and two of the labels, so
        // all five fade together over 1000 ms and stay hidden through fillAfter.
        layoutCirBgOne.startAnimation(alphaAnimation);
        layoutCirBgTwo.startAnimation(alphaAnimation);
        layoutCirBgThree.startAnimation(alphaAnimation);

        lineTextViewOne.startAnimation(alphaAnimation);
        lineTextViewTwo.startAnimation(alphaAnimation);

        // The third label gets its own fade so that only one listener starts the flight; it runs
        // for the same 1000 ms, so its end matches the other five.
        AlphaAnimation alphaAnimationLast = new AlphaAnimation(1, 0);
        alphaAnimationLast.setDuration(1000);
        alphaAnimationLast.setFillAfter(true);
        alphaAnimationLast.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutHeartTop.setVisibility(View.VISIBLE);
                // Each step light doubles in size over 500 ms, then flies to the heart 200 ms
                // later, at about 700 ms into the flight phase.
                scaleThenReveal(imageStepOneLight, stepOneX, stepOneY);//第一点
                scaleThenReveal(imageStepTwoLight, stepTwoX, stepTwoY);//第二点
                scaleThenReveal(imageStepThreeLight, stepThreeX, stepThreeY);//第三点
                // Within each group the small lights leave 200 ms apart, at 1000, 1200, 1400 and
                // 1600 ms. The three groups use the same delays, so they move in step, and each
                // starts from its own step light's coordinates.
                flyLightToHeart(imageStepOneLightMove01, 1000, stepOneX, stepOneY);//第一组
                flyLightToHeart(imageStepOneLightMove02, 1200, stepOneX, stepOneY);
                flyLightToHeart(imageStepOneLightMove03, 1400, stepOneX, stepOneY);
                flyLightToHeart(imageStepOneLightMove04, 1600, stepOneX, stepOneY);
                flyLightToHeart(imageStepTwoLightMove01, 1000, stepTwoX, stepTwoY);//第二组
                flyLightToHeart(imageStepTwoLightMove02, 1200, stepTwoX, stepTwoY);
                flyLightToHeart(imageStepTwoLightMove03, 1400, stepTwoX, stepTwoY);
                flyLightToHeart(imageStepTwoLightMove04, 1600, stepTwoX, stepTwoY);
                flyLightToHeart(imageStepThreeLightMove01, 1000, stepThreeX, stepThreeY);//第三组
                flyLightToHeart(imageStepThreeLightMove02, 1200, stepThreeX, stepThreeY);
                flyLightToHeart(imageStepThreeLightMove03, 1400, stepThreeX, stepThreeY);
                flyLightToHeart(imageStepThreeLightMove04, 1600, stepThreeX, stepThreeY);
                // The frame animation starts at once, so the heart is already animating while the
                // lights are in flight.
                playHeartFrameAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lineTextViewThree.startAnimation(alphaAnimationLast);


    }

    /**
     * The pulse line grows after a 1000 ms start offset, so it appears once the heart and avatars
     * have finished growing.
     */
    private void showPulseLine() {
        //脉搏线
        layoutHeart.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(
                0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(1000);
        scaleAnimation1.setStartOffset(1000);
        scaleAnimation1.setFillAfter(true);
        scaleAnimation1.setAnimationListener((new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));
        // setAnimation only schedules the animation, unlike startAnimation; it runs the next time
        // the line is drawn.
        imageLine.setAnimation(scaleAnimation1);

    }

    /**
     * Sets a fixed value text, then fades it in over 1000 ms, making it visible only when the fade
     * begins.
     */
    private void showFriendValue() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        textFriendValue.setText("0.1℃");
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                textFriendValue.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Scheduled with setAnimation, so the fade runs when the text view is next drawn.
        textFriendValue.setAnimation(alphaAnimation);
    }

    /**
     * The cast works only if the drawable resource is a frame animation list; any other drawable
     * type would throw ClassCastException here.
     */
    private void playHeartFrameAnimation() {

        imageHeart2.setImageResource(R.drawable.match_frame_animation_heart);
        heartAnimationDrawable = (AnimationDrawable) imageHeart2.getDrawable();
        heartAnimationDrawable.start();

    }


    /**
     * Step one grows after a 1000 ms offset. Both the light and its normal icon are visible during
     * that delay, and the icon is removed only when the light has fully grown.
     */
    private void lightStepOne() {
        //第一步动画开启
        //亮灯
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setStartOffset(1000);
        imageStepOneLight.startAnimation(scaleAnimation);
        // Made visible at once and again in onAnimationStart. The listener is attached after
        // startAnimation but before the first frame is drawn, so it still receives the start and
        // end callbacks.
        imageStepOneLight.setVisibility(View.VISIBLE);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageStepOneLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE removes the normal icon from layout, while applyStep uses INVISIBLE, which
                // keeps its space.
                imageStepOne.setVisibility(View.GONE);
                highlightStepOneText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //第一步动画第二步
    private void highlightStepOneText() {
        //进度显示
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textStepOne, "textColor",
                Color.parseColor("#7fffffff"), Color.parseColor("#ffffffff"));
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();

    }

    //第三步亮灯
    private void lightStepThree() {
        // Unlike step one, step three grows with no start offset.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        imageStepThreeLight.startAnimation(scaleAnimation);
        imageStepThreeLight.setVisibility(View.VISIBLE);
        // Captures step three's position again once it is shown, so a later finale flies from the
        // current spot.
        imageStepThreeLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                imageStepThreeLight.getLocationInWindow(location);
                Logger.debug(tag, "location" + location[0]);
                stepThreeX = location[0];
                stepThreeY = location[1];
            }

        });
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageStepThreeLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageStepThree.setVisibility(View.GONE);
                // Recolours the third label once the light has fully grown.
                highlightStepThreeText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void highlightStepThreeText() {
        //进度显示
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textStepThree, "textColor",
                Color.parseColor("#7fffffff"), Color.parseColor("#ffffffff"));
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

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
     * Step two is made visible before its scale starts, and is not set again in onAnimationStart.
     */
    private void lightStepTwo() {
        //亮灯
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        imageStepTwoLight.setVisibility(View.VISIBLE);

        imageStepTwoLight.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageStepTwo.setVisibility(View.GONE);
                highlightStepTwoText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Records step two's position after it is shown, overwriting the value from
        // recordStepLocations.
        imageStepTwoLight.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                imageStepTwoLight.getLocationInWindow(location);
                Logger.debug(tag, "第二个位置 location" + location[0]);
                stepTwoX = location[0];
                stepTwoY = location[1];
            }

        });


    }

    //第二步动画
    private void highlightStepTwoText() {
        //进度显示
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textStepTwo, "textColor",
                Color.parseColor("#7fffffff"), Color.parseColor("#ffffffff"));
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }


    /**
     * Shrinks the title to nothing around its centre. fillAfter keeps it hidden visually, though
     * its visibility stays VISIBLE.
     */
    private void hideTitle() {
        //第一个动画结尾消失
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        textTitle.startAnimation(scaleAnimation);
    }

    /**
     * Slides the user row down by 7 dp over 1000 ms, starting from its current translation.
     */
    private void moveLeftRightDown() {
        ObjectAnimator translation = ObjectAnimator.ofFloat
                (layoutLeftRight, "translationY", DensityUtils.dp2px(AppContextHolder.appContext, 7));
        translation.setDuration(1000);
        translation.start();
    }

    /**
     * The two strings travel in the arguments Bundle, which the framework keeps across fragment
     * recreation, and onCreate reads them back.
     */
    public static MatchChatTopFragment newInstance(String param1, String param2) {
        MatchChatTopFragment fragment = new MatchChatTopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Requires onCreateView to have run first; before that, frameLayout is null.
     */
    public void hideFrameLayout() {
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Doubles the light's size over 500 ms, then shows all twelve small lights and flies this
     * light to the heart. Since the finale calls this three times, the small lights are made
     * visible three times with the same result.
     */
    private void scaleThenReveal(final ImageView view, final float stepX, final float stepY) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 2);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1, 2);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(500);
        scaleSet.playTogether(scaleXAnimator, scaleYAnimator);
        scaleSet.start();
        // The listener is added after start. The set ends on a later frame, so the end callback
        // still arrives, while the empty start callback may already have passed.
        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageStepOneLightMove01.setVisibility(View.VISIBLE);
                imageStepOneLightMove02.setVisibility(View.VISIBLE);
                imageStepOneLightMove03.setVisibility(View.VISIBLE);
                imageStepOneLightMove04.setVisibility(View.VISIBLE);

                imageStepTwoLightMove01.setVisibility(View.VISIBLE);
                imageStepTwoLightMove02.setVisibility(View.VISIBLE);
                imageStepTwoLightMove03.setVisibility(View.VISIBLE);
                imageStepTwoLightMove04.setVisibility(View.VISIBLE);

                imageStepThreeLightMove01.setVisibility(View.VISIBLE);
                imageStepThreeLightMove02.setVisibility(View.VISIBLE);
                imageStepThreeLightMove03.setVisibility(View.VISIBLE);
                imageStepThreeLightMove04.setVisibility(View.VISIBLE);
                // The small lights first leave at a 1000 ms delay, so they sit visible at their
                // start points for about 500 ms after this reveal.
                flyLightToHeart(view, 200, stepX, stepY);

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
     * Loads two avatar images into the left and right user views, with defaultAvatar passed to the
     * loader as the fallback image.
     */
    public void loadAvatars(String url1, String url2, int defaultAvatar) {
        ImageLoader2.getInstance().displayImage(mContext, url1, imageLeftUser, ImageLoader2.DEFAULT_OPTIONS, defaultAvatar);
        ImageLoader2.getInstance().displayImage(mContext, url2, imageRightUser, ImageLoader2.DEFAULT_OPTIONS, defaultAvatar);
    }

    /**
     * Public entry for jumping to a state; passes false as the reload flag.
     */
    public void setStep(int step) {
        applyStep(step, false);
    }

    /**
     * 灯泡飞向顶部心形
     *
     * @param view   ImageView
     * @param step   动画延迟时间
     * @param stepX  控件的x坐标
     * @param stepY  控件的y坐标
     */
    private void flyLightToHeart(final ImageView view, long step, float stepX, float stepY) {

        // Aims the light at the heart by offsetting from stepX and stepY. For the small lights
        // those are the step light's coordinates, not their own.
        Logger.debug(tag, "stepX:" + stepX + ",setpY:" + stepY);
        //动画移动到坐标
        float widthLight = DensityUtils.dp2px(getContext(), 43);
        final float heightLight = DensityUtils.dp2px(getContext(), 18);
        final float translationXEnd = heartX + widthLight / 2 - stepX - heightLight / 2;
        // With stepY 600 and heartY 168, translationYEnd is 600 - 168 - 27 = 405, and the view
        // moves up to -405 because the Y animator runs from 0 to the negated value.
        final float translationYEnd = stepY - heartY - heightLight / 2;
        Logger.debug(tag, "heartY:" + heartY);
        Logger.debug(tag, "heartX:" + heartX);
        Logger.debug(tag, "translationXEnd:" + translationXEnd);
        Logger.debug(tag, "translationYEnd:" + translationYEnd);
        // Given a single value, the X animator starts from the view's current translationX, while
        // Y is reset to 0 explicitly.
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(view, "translationX", translationXEnd);
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(view, "translationY",0.0f, -translationYEnd);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes move linearly over 1000 ms after the given delay, so the path is a straight
        // line.
        animatorSet.play(rotationX).with(rotationY);
        animatorSet.setDuration(1000);
        animatorSet.setStartDelay(step);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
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
     * Only the first argument changes the title.
     */
    public void setTitleText(String s, String news, String normal) {
        textTitle.setText(s);

    }

    /**
     * Sets visibility directly for the given status, except in case 0, which also plays the full
     * intro. Any value other than 0, 1 or 2 only stores the status.
     */
    public void applyStep(int status, boolean reload) {
        currentStatus = status;
        switch (status) {
            // Shows step one's light at once, with no scale, then runs the same intro calls as the
            // start button.
            case 0:
                imageStepOneLight.setVisibility(View.VISIBLE);
                imageStepOne.setVisibility(View.INVISIBLE);
                hideTitle();
                moveLeftRightDown();
                showHeartAndUsers();

                showPulseLine();//脉搏

                showFriendValue();
                moveLoveLevelDown();
                break;
            // Marks the first two steps as lit. INVISIBLE hides the normal icons but keeps their
            // layout space.
            case 1:
                imageStepOneLight.setVisibility(View.VISIBLE);
                imageStepTwoLight.setVisibility(View.VISIBLE);
                imageStepOne.setVisibility(View.INVISIBLE);
                imageStepTwo.setVisibility(View.INVISIBLE);
                break;
            // Marks all three steps as lit, with no animation and without starting the finale.
            case 2:
                imageStepOneLight.setVisibility(View.VISIBLE);
                imageStepTwoLight.setVisibility(View.VISIBLE);
                imageStepThreeLight.setVisibility(View.VISIBLE);
                imageStepOne.setVisibility(View.INVISIBLE);
                imageStepTwo.setVisibility(View.INVISIBLE);
                imageStepThree.setVisibility(View.INVISIBLE);
                break;

        }
    }

}
