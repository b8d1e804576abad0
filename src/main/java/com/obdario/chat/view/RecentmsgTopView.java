/*
 * Shows a popup at the top of the screen for an incoming chat message and opens the matching chat
 * when it is tapped. setChatMessage filters the message and looks up the sender's
 * recent-conversation record. It fills in avatar, name and preview text by the popup config,
 * slides the view in, and posts hideRunnable to slide it out after a computed delay. The avatar
 * may arrive later, through the presenter's showUserInfo callback or an EventBus event, and both
 * end in loadAvatar. A touch listener turns upward swipes into a dismiss and taps into navigation,
 * with hiding done by scheduleHide or hideAndReset.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.MessageTransitTransparentActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.contract.ChatContracts.ChatActions;
import com.obdario.chat.contract.ChatContracts.UserInfoView;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.utils.ChatPreviewFormatter;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.dynamic.XMBlogNoticeListActivity;
import com.obdario.pushlib.RomUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.UserDao;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.notice.GlobalMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class RecentmsgTopView extends FrameLayout implements UserInfoView {
    private static final String TAG = "RecentmsgTopView";
    private UserInfoCache userInfoHelper = new UserInfoCache();
    private ChatActions presenter;
    private ImageView avatarView;
    private TextView replyView;
    private TextView nicknameView;
    private RensaVioEmojiTextView msgView;
    /**
     * Record of the conversation currently shown; both the tap handler and the EventBus handler
     * key on its user id.
     */
    private RecentMessage recentMessage;
    /**
     * 8dp in pixels, passed as the last argument of loadRoundImage.
     */
    private int avatarSize = DensityUtil.dp2px(ApplicationBase.context, 8f);

    /**
     * Travel of the slide animations: translationY moves between minus this value (124dp) and 0.
     */
    private int slideDistance = DensityUtil.dp2px(ApplicationBase.context, 124f);
    /**
     * Vertical drag in pixels (40dp) that a touch must exceed to count as a swipe rather than a
     * tap.
     */
    private int swipeThreshold = DensityUtil.dp2px(ApplicationBase.context, 40f);

    /**
     * Positions from the last ACTION_DOWN and the latest ACTION_MOVE; ACTION_UP compares only
     * their Y difference.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    /**
     * Message last accepted by setChatMessage; showUserInfo uses it to pass a late-loaded profile
     * back to RecentMessageManager.
     */
    private ChatMessage chatMessage;

    private boolean slideIn = true;  // 进入动画
    private boolean slideOut = true; // 退出动画
    private boolean floatingMode; // 悬浮模式
    /**
     * Subtracted from the configured stay time in setChatMessage; hideAndReset and an upward swipe
     * in global mode set it back to 0.
     */
    private long currentShowTime = 0; // 当前悬浮在顶部已显示了多久，在其他地方弹出遮挡式需要减少
    private boolean global = false; // 是否全局通知
    /**
     * Posted with a delay by setChatMessage to start the hide. It is cancelled whenever a new
     * message is shown or the view goes GONE, so an old timer cannot cut a newer message short.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleHide();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is only created in initViews, which the constructor calls, so nothing here
        // re-creates it after a detach.
        if (presenter != null) {
            presenter.detach();
        }
        // Same check as in onAttachedToWindow, so registration and unregistration stay paired.
        if (RecentmsgTopView.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册EventBus
        if (RecentmsgTopView.class.isAnnotationPresent(EventMarker.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // Only one event code is handled. The avatar is reloaded only when the event's UserInfo
        // has the same user id as the sender now shown, so updates for other users leave the popup
        // unchanged.
        switch (message.getCode()) {
            case "EVENT_CODE_0157":
                if (message.getData() instanceof UserInfo) {
                    if (recentMessage != null && StringUtils.isNotEmpty(recentMessage.getUserid()) && recentMessage.getUserid().equals(((UserInfo) message.getData()).getUserid())) {
                        loadAvatar((UserInfo) message.getData());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(ChatActions presenter) {
        // While this is null, setChatMessage skips the user-info request for a sender without an
        // avatar.
        this.presenter = presenter;
    }

    public RecentmsgTopView(@NonNull Context context) {
        this(context, null);
    }

    public RecentmsgTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentmsgTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_recentmsg_top, this);
        // Hidden until setChatMessage accepts a message and calls showView.
        setVisibility(GONE);

        initViews();
    }

    /**
     * Both flags are read on each show and hide, so they can change between messages. With slideIn
     * false the view snaps to translationY 0; with slideOut false it hides at once through
     * hideAndReset.
     */
    public void setAnimationFlags(boolean slideIn, boolean slideOut) {
        this.slideIn = slideIn;
        this.slideOut = slideOut;
    }

    /**
     * Floating mode changes where the hide delay comes from, adds FLAG_ACTIVITY_NEW_TASK on tap,
     * selects the floating click event, and on one ROM name skips the slide animations.
     */
    public void setFloatingMode(boolean floatingMode) {
        this.floatingMode = floatingMode;
    }

    /**
     * Global mode makes an upward swipe also clear GlobalMessageManager and reset currentShowTime,
     * and selects the global click event.
     */
    public void setGlobal(boolean global) {
        this.global = global;
    }

    /**
     * Returns with nothing changed for null, comm type 20, retracted messages and senders without
     * a recent-conversation record. Otherwise the shown content and the pending hide are replaced.
     */
    public void setChatMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (message.getCommType() == 20) {
            return;
        }
        // 撤回消息不展示
        if (message.getUserExt() != null && message.getUserExt().retract != 0) {
            return;
        }
        String userId = CommonUtil.getMessageUserId(message);
        // The record is read from the current user's recent-message store, keyed by the sender id
        // that CommonUtil derives from the message.
        RecentMessage record = RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).findDetailByUserId(userId);

        if (record != null) { // 无聊天记录无需弹出
            this.chatMessage = message;
            recentMessage = record;
            // The cached profile replaces the record's user info only when it has an avatar, so a
            // cache entry without one never overwrites.
            if (recentMessage.getUserInfo() == null || StringUtils.isEmpty(recentMessage.getUserInfo().getAvatar())) {
                UserInfo userInfo = userInfoHelper.getUserInfo(recentMessage.getUserid());
                if (userInfo != null && StringUtils.isNotEmpty(userInfo.getAvatar())) {
                    recentMessage.setUserInfo(userInfo);
                }
            }


            if (recentMessage.getUserInfo() != null && StringUtils.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
                loadAvatar(recentMessage.getUserInfo());
            } else {
                // When RecentMessageManager flags user info as missing, getMessageIds works as a
                // once-per-sender guard. The id is added just before the request, so later
                // messages from the same sender do not ask again. Without that flag, every such
                // message triggers a request.
                if (RecentMessageManager.getInstance().isUserInfoMissing()) {
                    if (!RecentMessageManager.getInstance().getMessageIds().contains(userId)) {
                        if (this.presenter != null) {
                            RecentMessageManager.getInstance().getMessageIds().add(userId);
                            this.presenter.joinFamilyChat(userId, "top_recent");
                        }
                    }
                } else {
                    if (this.presenter != null) {
                        this.presenter.joinFamilyChat(userId, "top_recent");
                    }
                }
            }

            nicknameView.setText(StringUtil.nullToEmpty(recentMessage.getShowName()));

            msgView.setTextColor(ApplicationBase.context.getResources().getColor(R.color.common_c_333333));

            MsgPopupConfig popupConfig = CommonUtil.getMsgPopupConfig();

            // Config show_detail "1" renders the real preview through ChatPreviewFormatter,
            // passing a fresh unattached TextView as its second view. Any other value shows
            // general_text from the config, or the built-in default text when that is blank.
            if ("1".equals(popupConfig.getShow_detail())) {
                ChatPreviewFormatter.getInstance().formatPreview(msgView, new TextView(getContext()), recentMessage);
            } else {
                String text = "对方发来一条消息";
                if (!StringUtils.isBlank(popupConfig.getGeneral_text())) {
                    text = popupConfig.getGeneral_text();
                }
                msgView.setText(StringUtils.toSafeString(text));
            }

            // The reply label follows the config's show_reply flag and is shown only for "1".
            if ("1".equals(popupConfig.getShow_reply())) {
                replyView.setVisibility(VISIBLE);
            } else {
                replyView.setVisibility(GONE);
            }

            // Cancelling first means a message that arrives while another is showing restarts the
            // timer instead of being hidden by the old one.
            removeCallbacks(hideRunnable);
            showView();

            // In floating mode the delay is the off-site show time from app config, used as
            // milliseconds, with 3000 ms when the config is absent or parses to 0. Otherwise the
            // delay is stay_time in seconds, times 1000.
            if (floatingMode) {
                int showTime = 0;
                if (ApplicationBase.getConfig().getOff_site_conf() != null) {
                    showTime = StringUtil.parseInt(ApplicationBase.getConfig().getOff_site_conf().getOff_site_show_time());
                }
                postDelayed(hideRunnable, showTime == 0 ? 3000 : showTime);
            } else {
                if (currentShowTime == 0) {
                    postDelayed(hideRunnable, StringUtil.parseLong(popupConfig.getStay_time()) * 1000);
                } else {
                    // The time already spent on screen elsewhere is taken off the stay time. For
                    // example, stay_time "5" with currentShowTime 2000 gives 5000 - 2000 = 3000
                    // ms. With currentShowTime 7000 the rest is negative, so the delay becomes 0
                    // and the popup hides right away.
                    long showTime = StringUtil.parseLong(popupConfig.getStay_time()) * 1000;
                    long realTime = showTime - currentShowTime;
                    if (realTime < 0) {
                        showTime = 0;
                    } else if (realTime <= showTime) {
                        showTime = realTime;
                    }
                    postDelayed(hideRunnable, showTime);
                }
            }
        }
    }

    private FloatMessageListener floatMessageViewListener;

    public void setCurrentShowTime(long currentShowTime) {
        this.currentShowTime = currentShowTime;
    }

    public void setFloatMessageViewListener(FloatMessageListener floatMessageViewListener) {
        this.floatMessageViewListener = floatMessageViewListener;
    }

    public void dismissIfShowing() {
        // Only a visible popup starts the hide sequence, so a GONE view does not animate or fire
        // the dismiss listener.
        if (getVisibility() == VISIBLE) {
            scheduleHide();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every path that sets GONE, hideAndReset included, also drops the pending auto-hide.
        if (visibility == GONE) {
            removeCallbacks(hideRunnable);
        }
    }

    private void initViews() {
        // the presenter registers itself with this view
        new VideoCallPresenter(this);

        replyView = (TextView) findViewById(R.id.tv_replay);
        avatarView = (ImageView) findViewById(com.rensavio.im.R.id.iv_avatar);
        nicknameView = (TextView) findViewById(com.rensavio.im.R.id.tv_nickname);
        msgView = (RensaVioEmojiTextView) findViewById(R.id.tv_msg);

        initTouchListener();

    }

    private void initTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example with a 40dp threshold: a drag 60dp up hides the popup, 60dp down is
                // ignored, and travel of 40dp or less either way counts as a tap.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if ((moveY - downY > 0 && (Math.abs(moveY - downY) > swipeThreshold))) { // 向下滑超过阈值不处理
                        } else if (moveY - downY < 0 && (Math.abs(moveY - downY) > swipeThreshold)) { // 向上滑超过阈值 隐藏、清除上一条消息
                            scheduleHide();
                            if (global) {
                                GlobalMessageManager.getInstance().clearMessage();
                                currentShowTime = 0;
                            }
                        } else {
                            // A tap before any message has been shown still consumes the event but
                            // does nothing else.
                            if (recentMessage == null) {
                                return true;
                            }
                            // 条转到其对应的好友聊天界面。
                            Intent intent = new Intent();
                            // Valid user ids go to NewChatActivity when accost_type is "2" or the
                            // stored friend has xq_status "3", and to
                            // MessageTransitTransparentActivity otherwise. User id "8000" opens
                            // XMBlogNoticeListActivity, and any other id opens ChatActivity. Each
                            // target gets the user id and display name as extras.
                            if (CommonUtil.isValidUserId(recentMessage.getUserid())) {
                                // The friend's stored profile is read from the database of the
                                // user whose id is in the "userid" preference.
                                UserInfo userInfo = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")).getUser(recentMessage.getUserid());
                                // 2 直接跳转新版沟通
                                if ("2".equals(ApplicationBase.getConfig().getAccost_type())) {
                                    intent.setClass(getContext(), NewChatActivity.class);
                                } else {
                                    // 如果是相亲角好友，跳转到新的聊天
                                    if (userInfo != null && TextUtils.equals(userInfo.getXq_status(), "3")) {
                                        intent.setClass(getContext(), NewChatActivity.class);
                                    } else {
                                        intent.setClass(getContext(), MessageTransitTransparentActivity.class);
                                    }
                                }
                            } else if ("8000".equals(recentMessage.getUserid())) {
                                intent.setClass(getContext(), XMBlogNoticeListActivity.class);
                            } else {
                                intent.setClass(getContext(), ChatActivity.class);
                            }
                            intent.putExtra("userid", recentMessage.getUserid());
                            intent.putExtra("friendShowName", recentMessage.getShowName());
                            try {
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
                                // non-Activity context. Any exception from the start is caught and
                                // ignored, so the reset and analytics below still run.
                                if (floatingMode) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                getContext().startActivity(intent);
                            } catch (Exception e) {

                            }

                            // 清除上一条消息
                            hideAndReset();
                            // The tap hides at once with no slide-out, and hideAndReset does not
                            // notify the listener, so it is called here.
                            if (floatMessageViewListener != null) {
                                floatMessageViewListener.onDismiss();
                            }
                            // 埋点
                            if (floatingMode) {
                                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_FLOAT_MESSAGE_OTHER_CLICK); // 在其他地方弹出
                            } else if (global) {
                                if (getContext() instanceof Activity) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("common_key", getContext().getClass().getSimpleName());
                                    AnalyticsUtil.onEventWithParams(AnalyticsUtil.EVENT_FLOAT_MESSAGE_GLOBAL_CLICK, map);
                                }
                            } else {
                                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_FLOAT_MESSAGE_PAGE_CLICK); // 本页消息弹出
                            }
                        }
                        break;
                }
                // Returning true for every action keeps ACTION_DOWN consumed, so the later MOVE
                // and UP events keep reaching this listener.
                return true;
            }
        });
    }

    private void showView() {
        // Visibility is set before the 600 ms slide from -slideDistance to 0 starts. In floating
        // mode on the one checked ROM name, the view appears with no animation and keeps its
        // current translationY.
        setVisibility(VISIBLE);
        if (slideIn) {
            String rom = RomUtils.getRomName();
            if (!floatingMode || !"sys_emui".equals(rom)) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{-slideDistance, 0f});
                animator.setDuration(600);
                animator.start();
            }
        } else {
            setTranslationY(0f);
        }
    }

    private void scheduleHide() {
        // There are three hide paths. Floating mode on the checked ROM name just goes GONE and
        // notifies the listener, without hideAndReset. Otherwise a 600 ms slide up ends in
        // hideAndReset plus the listener. With slideOut false, hideAndReset runs at once and the
        // listener is not called.
        if (slideOut) {
            String rom = RomUtils.getRomName();
            if (floatingMode && "sys_emui".equals(rom)) {
                setVisibility(GONE);
                if (floatMessageViewListener != null) {
                    floatMessageViewListener.onDismiss();
                }
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0f, -slideDistance});
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hideAndReset();
                        if (floatMessageViewListener != null) {
                            floatMessageViewListener.onDismiss();
                        }
                    }
                });
                animator.setDuration(600);
                animator.start();
            }
        } else {
            hideAndReset();
        }
    }

    private void hideAndReset() {
        // Clears the global pending message and zeroes currentShowTime, so the next popup gets its
        // full stay time.
        setVisibility(GONE);
        GlobalMessageManager.getInstance().clearMessage();
        currentShowTime = 0;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Profiles without an avatar are ignored. When user info is flagged missing and the shown
        // message carries no avatar, the profile is passed back to RecentMessageManager with that
        // message.
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getAvatar())) {
            loadAvatar(userInfo);
            if (RecentMessageManager.getInstance().isUserInfoMissing()) {
                if (chatMessage != null && (chatMessage.getUserExt() == null || StringUtils.isEmpty(chatMessage.getUserExt().avatar))) {
                    RecentMessageManager.getInstance().onMessageWithUser(userInfo, chatMessage);
                }
            }
        }
    }

    private void loadAvatar(UserInfo userInfo) {
        ImageLoader2.getInstance().loadRoundImage(getContext(), userInfo.getAvatar(), avatarView, avatarSize);
    }

    @Override
    public void onLoadError(ErrorItem errorItem) {
    }
}
