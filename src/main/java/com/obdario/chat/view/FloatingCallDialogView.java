/*
 * Shows an incoming call as a banner that slides in from the top and rings and vibrates until it
 * is tapped or hidden. showCall binds the caller from UserInfoCache, or clears the avatar and asks
 * the presenter for the user, whose answer arrives in showUserInfo. It then stores the launch
 * Intent and starts the sound and vibration. A tap opens that Intent for qualifying callers, stops
 * the effects and slides the banner out. hideView then hides it, notifies the one-shot
 * FloatMessageListener and stops effects again.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.contract.ChatContracts;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.common.util.AudioPlayer;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.pushlib.RomUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;

/**
 * 浮动提示对话框
 */
public class FloatingCallDialogView extends RelativeLayout implements ChatContracts.UserInfoView {

    /**
     * Filled only by setPresenter; the VideoCallPresenter built in initView is not stored here, so
     * every use checks for null.
     */
    private ChatContracts.ChatActions presenter;

    private UserInfoCache                dataHelper     = new UserInfoCache();
    private ImageView avatarView;
    private TextView nicknameView;
    private RensaVioEmojiTextView messageView;
    /**
     * 124dp in pixels, the distance the banner slides; at density 3.0 this is 372px.
     */
    private int dialogHeight = DensityUtil.dp2px(ApplicationBase.appContext, 124.0F);
    /**
     * Read by the tap handler, which opens the Intent only for a non-empty id that
     * CommonUtil.isNewChatUser accepts.
     */
    private String callerId;
    /**
     * Set by showCall and cleared by the tap handler; stopEffects stops the ring only while it is
     * set.
     */
    private Intent intent;
    private ImageView typeIconView;
    /**
     * Obtained once in initView and kept, so every call shown on this instance can vibrate.
     */
    private Vibrator vibrator = null;

    public FloatingCallDialogView(Context context) {
        this(context, null);
    }

    public FloatingCallDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingCallDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.floating_call_dialog, this);

        avatarView = (ImageView) findViewById(com.rensavio.im.R.id.iv_avatar);
        nicknameView = (TextView) findViewById(com.rensavio.im.R.id.tv_nickname);
        messageView = (RensaVioEmojiTextView) findViewById(com.xinmei.android.R.id.tv_message);
        typeIconView = (ImageView) findViewById(R.id.iv_call_type);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        new VideoCallPresenter(this);

        setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick flags return here with no effect.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Callers that fail any of these checks still get the ring stopped and the banner
            // dismissed below.
            if (StringUtils.isNotEmpty(callerId) && CommonUtil.isNewChatUser(callerId) && intent != null) {
                getContext().startActivity(intent);
            }
            // Effects are stopped while intent is still held, since the stopEffects run by hideView
            // skips AudioPlayer.stopPlayer once intent is cleared.
            stopEffects();
            intent = null;
            dismissView();
            AnalyticsUtil.onEvent(AnalyticsUtil.floatingCallClick);
        });
    }

    @Override
    public void setPresenter(ChatContracts.ChatActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Ignores null, so the current avatar and nickname stay as they are.
     */
    private void bindUser(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ImageLoader2.getInstance().displayImage(getContext(), userInfo.getAvatar(), avatarView, 0);
        nicknameView.setText(StringUtils.nullToEmpty(userInfo.getNickname()));
    }

    private void vibrate() {
        if (vibrator != null) {
            // 手机震动
            long[] pattern = new long[]{700, 250, 700, 250};      // 停止 开启 停止 开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and up the pattern is passed with alarm-usage attributes; older
                // versions take the pattern alone.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                // Repeat index 0 loops the whole pattern from its start: 700ms pause, 250ms buzz,
                // twice per cycle, until cancelVibrate runs.
                vibrator.vibrate(pattern, 0, audioAttributes);
            } else {
                vibrator.vibrate(pattern, 0);
            }

        }
    }

    /**
     * 停止震动和响铃
     */
    private void stopEffects() {
        cancelVibrate();
        // Vibration is cancelled in every case, but the ring started by showCall is stopped only
        // while intent is set.
        if (intent != null) {
            AudioPlayer.stopPlayer(getContext());
        }
    }

    private void showView() {
        setVisibility(VISIBLE);
        // On the ROM that RomUtils reports as "sys_emui" the banner appears in place without
        // sliding; elsewhere it moves from -dialogHeight, fully above, down to 0 in 300ms.
        if (!"sys_emui".equals(RomUtils.getRomType())) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", -dialogHeight, 0);
            oa.setDuration(300);
            oa.start();
        }
        AnalyticsUtil.onEvent(AnalyticsUtil.floatingCallShow);
    }

    private void dismissView() {
        // Same ROM split as showView: there hideView runs at once, elsewhere only after the 300ms
        // upward slide ends.
        if ("sys_emui".equals(RomUtils.getRomType())) {
            hideView();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", 0, -dialogHeight);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideView();
                }
            });
            oa.setDuration(300);
            oa.start();
        }
    }

    private FloatMessageListener floatMessageListener;

    public void setFloatMessageViewListener(FloatMessageListener floatMessageListener) {
        this.floatMessageListener = floatMessageListener;
    }

    @Override
    public void onError(ErrorItem errorItem) {

    }

    /**
     * Presenter callback for the lookup started in showCall; results without an avatar are
     * ignored, so the cleared avatar stays.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getAvatar())) {
            bindUser(userInfo);
        }
    }

    /**
     * Public, so a host can drop the banner without the slide. The listener is notified at most
     * once per registration because it is cleared after use.
     */
    public void hideView() {
        setVisibility(GONE);
        if (floatMessageListener != null) {
            floatMessageListener.onDismiss();
            floatMessageListener = null;
        }
        stopEffects();
    }

    /**
     * Always returns true. Any type other than "video", including null, shows as a voice call. The
     * ring loops and the vibration repeats, so both last until stopEffects runs.
     */
    public boolean showCall(String userId, String type, Intent intent ) {
        this.callerId = userId;
        UserInfo userInfo = dataHelper.getUserInfo(userId);
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getAvatar())) {
            bindUser(userInfo);
        } else {
            // Clears the previous caller's avatar before the presenter's answer arrives.
            avatarView.setImageResource(0);
            if (presenter != null) {
                presenter.joinRoomById(userId);
            }
        }
        if ("video".equals(type)){
            messageView.setText("邀请你视频通话");
            typeIconView.setImageResource(R.drawable.video_call_icon);
        } else {
            messageView.setText("邀请你语音通话");
            typeIconView.setImageResource(R.drawable.voice_call_icon);
        }
        this.intent = intent;
        showView();
        AudioPlayer.playResource(getContext(), R.raw.ring, true);
        vibrate();
        return true;
    }

    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Detaches the presenter and stops ring and vibration when the banner leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
        stopEffects();
    }
}
