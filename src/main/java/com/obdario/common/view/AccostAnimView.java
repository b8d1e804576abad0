/*
 * Shows a heart button in one of two styles, picked from the user preference "accost_show_type",
 * and turns a tap into an accost request for the user id that was set on the view. A tap runs
 * through onClick or sendAccost, then a network check, a check against the current user,
 * AccostAsyncTask, and finally onSuccess22. onSuccess22 checks the balance and then either opens
 * the recharge dialog or plays the animation and calls AccostClickListener. The animations add an
 * icon to the parent RelativeLayout at pixel margins, so they only run when the parent is a
 * RelativeLayout. Events with code 1002 are posted when the animations finish. The fields
 * accosted, animating, attached and userId are shared by the click path, the animation callbacks
 * and the setters.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.live.entity.AccostInfoBean;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.Gift;
import com.obdario.common.event.EventDispatcher;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.AnimUtil;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.callback.ResultListener;
import com.obdario.user.db.UserDao;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

/**
 * 心动按钮动画View
 */
public class AccostAnimView extends FrameLayout implements View.OnClickListener, ResultListener {

    private final static String TAG = "AccostAnimView";

    public final static int ACCOST_EVENT = 1;

    /**
     * Holds the last style 1 scale and fade set so that cancelAnimation can stop it; it stays null
     * until playAccostAnimation runs.
     */
    AnimatorSet animatorSet;

    private RelativeLayout accostAnimLayout;
    private TextView accostText;
    /**
     * accostIcon and animIcon belong to style 1 and accostType2Icon to style 2; animIcon is moved
     * out of this view into the parent while its frame animation plays.
     */
    private ImageView accostIcon, animIcon, accostType2Icon;
    private View bgView;
    /**
     * Created in code rather than inflated, and added to the parent only during the style 2
     * animation.
     */
    private ImageView accostFlyIcon;

    private String userId;
    /**
     * Passed as the type argument of AccostAsyncTask; it keeps "nearlist" unless setAccost_type
     * changes it.
     */
    private String accostType = "nearlist";
    /**
     * In style 1, updateAccostState forces this to false when userId is the current user.
     */
    private boolean accosted;//是否已心动
    /**
     * Kept up to date by the window callbacks; playLoopShakeAnim stops repeating once this is
     * false.
     */
    private boolean attached;
    /**
     * posX and posY are margins inside the parent, computed by placeAnimIcon.
     */
    private int posX;
    private int posY;
    private WindowListener windowListener;
    private AccostClickListener accostClickListener;
    /**
     * Read once in initViews. Any value other than "1" or "2" leaves both controls as the layout
     * defines them and makes updateAccostState and playAccostAnimation do nothing.
     */
    private String accostShowType = "1";//展示类型："1" 或 "2"
    /**
     * Sent as the payload of the events posted after the style 1 animation; it stays -1 until
     * setCurPosition is called.
     */
    private int curPosition = -1;
    /**
     * True from startAnimation until its frame callback runs, so a rebind through
     * updateAccostState does not cut off a running animation.
     */
    private boolean animating = false;
    private RelativeLayout accostLayout;
    /**
     * Static, so every instance shares it, and each new view may overwrite it from the app config.
     */
    private static String heartLabel = "心动";
    private static final String messageLabel = "私信";

    public AccostAnimView(@NonNull Context context) {
        this(context, null);
    }

    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view first is needed because initViews looks up the inflated
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.accost_anim_view, this);
        initViews();
    }

    private void initViews() {
        // Only a non-empty config text replaces the label; otherwise the label keeps its current
        // value, which may come from an earlier instance.
        if (!StringUtils.isEmpty(ApplicationBase.getAppConfig().getAccost_button_text())) {
            heartLabel = StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getAccost_button_text());
        }
        accostFlyIcon = new ImageView(getContext());
        accostFlyIcon.setVisibility(GONE);

        accostText = (TextView) findViewById(R.id.tv_accost);
        accostIcon = (ImageView) findViewById(R.id.iv_accost);
        accostType2Icon = (ImageView) findViewById(R.id.iv_accost_type2);
        animIcon = (ImageView) findViewById(R.id.iv_accost_anim);
        accostLayout = (RelativeLayout) findViewById(R.id.rel_accost);
        accostAnimLayout = (RelativeLayout) findViewById(R.id.rel_accost_anim);
        bgView = findViewById(com.xinmei.android.R.id.view_bg);
        // This listener is registered for both styles, but in style 2 this layout is hidden.
        accostAnimLayout.setOnClickListener(this);

        accostShowType = AppPrefs.getUserString("accost_show_type", "1");
        if ("1".equals(accostShowType)) {
            accostAnimLayout.setVisibility(VISIBLE);
            accostType2Icon.setVisibility(GONE);
        } else if ("2".equals(accostShowType)) {
            accostAnimLayout.setVisibility(GONE);
            accostType2Icon.setVisibility(VISIBLE);
            accostType2Icon.setOnClickListener(this);
        }
    }

    public String getAccost_show_type() {
        return accostShowType;
    }

    /** The same as updateAccostState. */
    public void setAccosted(boolean accosted) {
        updateAccostState(accosted);
    }

    /**
     * Style 1 refreshes the text and icon right away unless an animation is running; while one
     * runs, only the field changes and the animation callback draws the final state. Example:
     * accosted true, another user's id, not animating: the text becomes "私信" with the message
     * icon. Call setUserId first, because the check against the current user reads userId.
     */
    public void updateAccostState(boolean accosted) {
        this.accosted = accosted;
        if ("1".equals(accostShowType)) {
            // Both the field and the parameter are cleared, because the UI branch below reads the
            // parameter.
            if (StringUtils.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                this.accosted = false;
                accosted = false;
            }
            if (!animating) {
                cancelAnimation();
                if (accosted) {
                    accostText.setText(messageLabel);
                    Logger.log(TAG, "accosted_message_icon_refresh");
                    accostIcon.setImageResource(R.drawable.accosted_message_icon);
                } else {
                    accostText.setText(heartLabel);
                    accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                }
                accostIcon.setVisibility(VISIBLE);
            }

        } else if ("2".equals(accostShowType)) {
            // Style 2 only swaps the image; it skips the own-user check and the animating guard.
            if (accosted) {
                accostType2Icon.setImageResource(R.drawable.accost_type2_26);
            } else {
                accostType2Icon.setImageResource(R.drawable.accost_type2_1);
            }
        }
    }

    /**
     * Scale is reset to 1 because a cancelled set leaves this view at whatever scale it had
     * reached. The animIcon drawable is cleared even when no set exists yet.
     */
    private void cancelAnimation() {
        if (animatorSet != null) {
            try {
                animatorSet.cancel();
            } catch (Exception e) {
            }
            this.setScaleX(1.0f);
            this.setScaleY(1.0f);
        }
        animIcon.setImageDrawable(null);
    }

    public boolean isAccosted() {
        return accosted;
    }

    /**
     * 执行心动动画：按钮缩放、背景淡出，并播放爱心帧动画
     */
    private void playAccostAnimation() {
        // Style 1 animates only while not accosted, and this method never sets accosted itself.
        // Callers or later updates must do that.
        if ("1".equals(accostShowType)) {
            if (getParent() instanceof RelativeLayout) {
                if (!accosted) {
                    accostText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.white));
                    bgView.setBackgroundResource(R.drawable.shape_accost_type1_bg);
                    animatorSet = new AnimatorSet();

                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.85f, 1.1f, 1f)
                            .setDuration(600);
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.85f, 1.1f, 1f)
                            .setDuration(600);
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0f)
                            .setDuration(1200);
                    // scaleX and scaleY run together for 600 ms, then the background fades for
                    // 1200 ms, so the whole set takes 1800 ms.
                    animatorSet.play(objectAnimator1).with(objectAnimator2);
                    animatorSet.play(objectAnimator3).after(objectAnimator2);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // Alpha goes back to 1 so the next run starts visible, and the resting
                            // background and text color return.
                            bgView.setAlpha(1);
                            bgView.setBackgroundResource(R.drawable.shape_accost_layerlist);
                            accostText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.skinColorDefault));
                        }
                    });
                    animatorSet.start();

                    // The frame animation runs alongside the scale and fade set.
                    startAnimation();
                }
            }
        } else if ("2".equals(accostShowType)) {
            if (getParent() instanceof RelativeLayout) {
                playType2Animation();
            }
        }
    }


    private void startAnimation() {
        placeAnimIcon();
        animating = true;
        accostIcon.setVisibility(INVISIBLE);
        AnimUtil.playFrameAnim(R.drawable.anim_accost, animIcon, null, new Runnable() {
            @Override
            public void run() {
                clearAnimIcon();
                // An own entry goes back to the heart; any other user ends on the message label
                // and icon.
                if (StringUtils.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                    accostText.setText(heartLabel);
                    accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                } else {
                    Logger.log(TAG, "accosted_message_icon_startAnimType1");
                    accostIcon.setImageResource(R.drawable.accosted_message_icon);
                    accostText.setText(messageLabel);
                }
                accostIcon.setVisibility(VISIBLE);
                animating = false;
                // Both events carry curPosition, so setCurPosition must be called before the tap
                // for listeners to get the right row.
                EventDispatcher.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, curPosition));
                EventPoster.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", curPosition));
            }
        });
        animIcon.setImageResource(R.drawable.anim_accost);
    }

    /**
     * 把动画图标放到父布局中心动按钮的上方
     */
    private void placeAnimIcon() {
        // Example: this view's left is 600 px and accostLayout's left within it is 20, so posX =
        // 620. With top 300 and 27 dp giving 81 px, posY = 219, which puts the icon above the
        // button.
        posX = accostLayout.getLeft() + getLeft();
        posY = getTop() - DensityUtil.dip2px(ApplicationBase.appContext, 27);
        // A view can have only one parent, so animIcon is detached before it is added again;
        // addView would otherwise throw.
        if (animIcon.getParent() != null) {
            ((ViewGroup) animIcon.getParent()).removeView(animIcon);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ApplicationBase.appContext, 23), DensityUtil.dip2px(ApplicationBase.appContext, 47));
        layoutParams.leftMargin = posX;
        layoutParams.topMargin = posY;
        animIcon.setLayoutParams(layoutParams);
        ((ViewGroup) getParent()).addView(animIcon);
    }

    /**
     * Clears the frames and detaches the icon, so the next placeAnimIcon starts with no parent.
     */
    private void clearAnimIcon() {
        animIcon.setImageResource(0);
        if (animIcon.getParent() != null) {
            ((ViewGroup) animIcon.getParent()).removeView(animIcon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log(TAG, "onAttachedToWindow");
        // The flag is set before the listener runs, so the listener already sees the attached
        // state.
        attached = true;
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(TAG, "onDetachedFromWindow");

        attached = false;
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Network is checked first. An empty userId does nothing. Tapping your own entry plays the
        // animation and shows a toast. An accosted entry reports the click with a null AccostInfo,
        // and any other entry sends an accost.
        if (id == R.id.rel_accost_anim) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast("网络异常，请检查网络");
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                if (checkSelfAccost()) {
                    return;
                }
                if (accosted) {
                    if (accostClickListener != null) {
                        accostClickListener.onAccostClick(this, null);
                    }
                } else {
                    sendAccost();
                }
            }
        } else if (id == R.id.iv_accost_type2) {
            sendAccost();
        }
    }

    /**
     * Callers check userId for emptiness first, because it is dereferenced here. An own entry
     * plays the animation, which works since updateAccostState keeps an own entry unaccosted, then
     * shows a toast and returns true.
     */
    private boolean checkSelfAccost() {
        if (userId.equals(ApplicationBase.getUserInfo().getUserid())) {
            playAccostAnimation();
            ToastUtil.showToast("亲，不能心动自己喔");
            return true;
        }
        return false;
    }

    /**
     * Public, so code other than onClick can start an accost; it runs the same guards itself.
     */
    public void sendAccost() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast("网络异常，请检查网络");
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            if (checkSelfAccost()) {
                return;
            }
            // The DAO is looked up by the stored "userid" preference, and a boolean field keyed by
            // the current user's id is set to false before the request goes out.
            UserDao dao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            dao.setBooleanField(StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getUserid()), false);
            // the greeting's gift and message (as AccostSender asks for them) go on through onSuccess22
            new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
                @Override
                public void onSuccess(AccostInfoBean result) {
                    // The result is wrapped under "accostInfo" so that it reaches onSuccess22 as
                    // request type 1, the same path a ResultListener callback would take.
                    Map<String, Object> map = new java.util.HashMap<>();
                    map.put("accostInfo", result.getData());
                    onSuccess22(1, map);
                }
            }, userId, "", accostType, "", (Object) null).startTask(new String[0]);
        }
    }

    /**
     * 类型2的心动帧动画
     */
    private void playType2Animation() {
        // Example: icon left 10 inside this view, this view's left 600 and top 300, icon top 5, so
        // the fly icon is placed at margins (610, 305). Unlike style 1, it sits exactly over the
        // icon with no upward offset.
        int accostX = this.accostType2Icon.getLeft() + this.getLeft();//控件位于this里面，this位于父类里面
        int accostY = this.getTop() + this.accostType2Icon.getTop();
        if (this.accostFlyIcon.getParent() != null) {
            ((ViewGroup) this.accostFlyIcon.getParent()).removeView(this.accostFlyIcon);
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(DensityUtil.dip2px(ApplicationBase.appContext, 32), DensityUtil.dip2px(ApplicationBase.appContext, 57));
        layoutParams.leftMargin = accostX;
        layoutParams.topMargin = accostY;
        accostFlyIcon.setLayoutParams(layoutParams);
        ((ViewGroup) this.getParent()).addView(this.accostFlyIcon);
        this.accostFlyIcon.setVisibility(VISIBLE);
        this.accostType2Icon.setVisibility(INVISIBLE);
        AnimUtil.playFrameAnim(R.drawable.list_accost_type2, this.accostFlyIcon, null, new Runnable() {
            @Override
            public void run() {
                // Unlike style 1, this callback marks the view as accosted itself and posts event
                // 1002 with a null payload instead of a position.
                accosted = true;
                accostType2Icon.setVisibility(VISIBLE);
                accostType2Icon.setImageResource(R.drawable.accost_type2_26);
                accostFlyIcon.clearAnimation();
                accostFlyIcon.setVisibility(GONE);
                EventDispatcher.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
            }
        });
    }

    public void setUserId(String userId) {
        // This does not refresh the UI; call updateAccostState after it so the own-user check sees
        // the new id.
        this.userId = userId;
    }


    public void setAccost_type(String accost_type) {
        this.accostType = accost_type;
    }

    public void setOnAccostClickListener(AccostClickListener listener) {
        this.accostClickListener = listener;
    }

    public void setOnWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    public void setCurPosition(int position) {
        this.curPosition = position;
    }

    /**
     * 播放引导动画
     */
    public void playGuideAnimation() {
        Context context = getContext();
        // The guide waits 1000 ms inside NearByActivityNew and 500 ms elsewhere.
        final boolean isFromNearby = context == null ? false : context instanceof NearByActivityNew;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state is read when the delay ends, so an accost made during the wait skips
                // the guide.
                if (!accosted && "2".equals(accostShowType)) {
                    AnimUtil.playFrameAnim(R.drawable.list_accost_guide_origin, accostType2Icon, null, new Runnable() {
                        @Override
                        public void run() {
                            // Sets the idle image again once the guide frames have played.
                            accostType2Icon.setImageResource(R.drawable.accost_type2_1);
                            accostType2Icon.clearAnimation();
                        }
                    });
                }
            }
        }, isFromNearby ? 1000 : 500);
    }

    /**
     * Plays one pass, and the end image depends on the value of accosted when the callback runs.
     * It does not set animating, so updateAccostState is not held back while it plays.
     */
    public void playShakeAnim() {
        if (!accosted) {
            placeAnimIcon();
            accostIcon.setVisibility(INVISIBLE);
            AnimUtil.playFrameAnim(R.drawable.anim_accost, animIcon, null, new Runnable() {
                @Override
                public void run() {
                    if (accosted) {
                        clearAnimIcon();
                        if (StringUtils.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                            accostText.setText(heartLabel);
                            accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                        } else {
                            Logger.log(TAG, "accosted_message_icon_startShakeAnim1");
                            accostIcon.setImageResource(R.drawable.accosted_message_icon);
                            accostText.setText(messageLabel);
                        }
                    } else {
                        accostText.setText(heartLabel);
                        accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                    }
                    accostIcon.setVisibility(VISIBLE);
                }
            });
            animIcon.setImageResource(R.drawable.anim_accost);
        }
    }

    /**
     * 对指定位置的条目反复播放爱心动画，直到已心动
     */
    public void playLoopShakeAnim(int position, BaseViewHolder holder) {
        // Repeats by calling itself from the frame callback for as long as the holder still has
        // the same adapter position, the view is not accosted and it stays attached. Example: the
        // row started at position 3 and is rebound to 7, so the next pass fails the check and
        // falls to the fallback.
        if (holder != null && !accosted && position == holder.getAdapterPosition() && attached) {
            placeAnimIcon();
            accostIcon.setVisibility(INVISIBLE);
            AnimUtil.playFrameAnim(R.drawable.anim_accost, animIcon, null, new Runnable() {
                @Override
                public void run() {
                    // Once accosted turns true the loop ends here and shows the final label and
                    // icon instead of calling itself again.
                    if (accosted) {
                        clearAnimIcon();
                        if (StringUtils.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                            accostText.setText(heartLabel);
                            accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                        } else {
                            Logger.log(TAG, "accosted_message_icon_startShakeAnim1");
                            accostIcon.setImageResource(R.drawable.accosted_message_icon);
                            accostText.setText(messageLabel);
                        }
                        accostIcon.setVisibility(VISIBLE);
                    } else {
                        playLoopShakeAnim(position, holder);
                    }
                }
            });
            animIcon.setImageResource(R.drawable.anim_accost);
        } else {
            // The fallback always shows the heart label and icon, whatever accosted holds.
            accostText.setText(heartLabel);
            accostIcon.setVisibility(VISIBLE);
            accostIcon.setImageResource(R.drawable.accosted_heart_icon);
        }
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> returnParamsMap) {
        switch (requestType) {
            case 1: {
                // The map entry must hold an AccostInfo, since the cast throws ClassCastException
                // for any other type; sendAccost stores result.getData() under this key.
                AccostInfo accostInfo = (AccostInfo) returnParamsMap.get("accostInfo");
                if (accostInfo != null && getContext() instanceof FragmentActivity) {
                    // The price string is parsed to a number. Example: balance 9 and price "10"
                    // opens the recharge dialog, as a reply with no gift does, and no animation or
                    // click callback happens.
                    if (accostInfo.getGift_info() == null || CommonUtil.getBalance() < StringUtils.parseNumber(accostInfo.getGift_info().getPrice()) * 1.0f) {
                        CommonUtil.showRechargeDialog((FragmentActivity) getContext(), "");
                    } else {
                        // The animation plays before the listener runs; listeners get a non-null
                        // AccostInfo here but null from onClick's accosted path.
                        playAccostAnimation();
                        if (accostClickListener != null) {
                            accostClickListener.onAccostClick(AccostAnimView.this, accostInfo);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Of the ResultListener callbacks, only onSuccess22 has a body, so start, failure and progress
     * reports change nothing.
     */
    @Override
    public void onStart2(int requestType, Map<String, Object> returnParamsMap) {

    }

    /**
     * Checks the balance the same way as onSuccess22, then sends the gift, reports the send only
     * when the target is another user, and plays the animation. Example: balance 20 and price "10"
     * pass the check. A missing msg_info gives an empty text and msg_id.
     */
    public void accostWithGift(AccostInfo accostInfo, UserBaseInfo userBaseInfo) {

        // accostInfo and its gift_info must not be null, because both are dereferenced before any
        // check.
        String gift_id = accostInfo.getGift_info().getId();
        String msg_id = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getId();

        if (CommonUtil.getBalance() < StringUtils.parseNumber(accostInfo.getGift_info().getPrice()) * 1.0f) {
            if (getContext() instanceof FragmentActivity) {
                CommonUtil.showRechargeDialog((FragmentActivity) getContext(), "");
            }
            return;
        }

        sendGift(accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), userBaseInfo);
        // userBaseInfo must not be null, and the current user's id is compared to it, so the
        // current user info must be loaded.
        if (!ApplicationBase.getUserInfo().getUserid().equals(userBaseInfo.getUserid())) {
            onAccostSent(userBaseInfo, gift_id, msg_id);
        }
        playAccostAnimation();
    }

    /**
     * Inside this method, accostText is the message string parameter, which hides the TextView
     * field of the same name. The gift count is passed as the string "1" and mBlog_id as the int
     * 0.
     */
    public void sendGift(String accostText, Gift gift, UserBaseInfo userBaseInfo) {
        getContext().startService(new Intent(getContext(), SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", userBaseInfo.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText)
                .putExtra("gift_number", "1")
        );
    }

    private void onAccostSent(final UserBaseInfo userBaseInfo, final String gift_id, final String msg_id) {
    }

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * accostInfo is null when an already accosted style 1 button is tapped, and holds the server's
     * AccostInfo after a successful request that passed the balance check.
     */
    public interface AccostClickListener {
        void onAccostClick(AccostAnimView view, AccostInfo accostInfo);
    }

    /**
     * Forwarded from the view's attach and detach callbacks after the attached flag has been
     * updated.
     */
    public interface WindowListener {

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    @Override
    public void onFailure2(int requestType, Map<String, Object> returnParamsMap) {

    }

    @Override
    public void onProgress(int requestType, Map<String, Object> returnParamsMap) {

    }
}
