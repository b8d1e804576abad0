/*
 * Shows a new chat message as a banner that slides in from the top and hides itself after a
 * timeout. showMessage looks up the sender's RecentMessage for the current user, fills in avatar,
 * name and a preview, shows the banner and schedules hideRunnable. A tap opens the matching chat
 * screen; an upward swipe or the close button slides the banner away. Every hide path ends in
 * dismiss, which sets the view GONE and notifies the one-shot FloatMessageListener. The
 * setVisibility override also cancels the pending timer.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.contract.ChatContracts;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.utils.ChatPreviewFormatter;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.dynamic.XMBlogNoticeListActivity;
import com.obdario.pushlib.RomUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;

/**
 * 浮动提示对话框
 */
public class FloatingMessageDialogView extends RelativeLayout implements ChatContracts.UserInfoView {

    private ChatContracts.ChatActions presenter;

    private UserInfoCache                dataHelper     = new UserInfoCache();
    private ChatMessage                  chatMessage;
    /**
     * Set by showMessage; while it is null a tap does nothing.
     */
    private RecentMessage                recentMessage;
    private ImageView avatarView;
    private TextView nicknameView;
    private RensaVioEmojiTextView messageView;
    private ImageView closeView;
    private int avatarSize   = DensityUtil.dp2px(ApplicationBase.appContext, 8.0F);
    /**
     * Slide distance, 124dp in pixels.
     */
    private int dialogHeight = DensityUtil.dp2px(ApplicationBase.appContext, 124.0F);

    /**
     * A single shared instance, so showMessage can cancel and reschedule the same auto-hide and
     * setVisibility can remove it.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };

    public FloatingMessageDialogView(Context context) {
        this(context, null);
    }

    public FloatingMessageDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMessageDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.floating_message_dialog, this);

        avatarView = (ImageView) findViewById(com.rensavio.im.R.id.iv_avatar);
        nicknameView = (TextView) findViewById(com.rensavio.im.R.id.tv_nickname);
        messageView = (RensaVioEmojiTextView) findViewById(com.xinmei.android.R.id.tv_message);
        closeView = (ImageView) findViewById(com.rensavio.im.R.id.iv_close);
        // Posted to this view's queue rather than run inline, so the slide-out starts after the
        // click returns.
        closeView.setOnClickListener(v -> post(hideRunnable));
        setupTouch();
        new VideoCallPresenter(this);
    }

    @Override
    public void setPresenter(ChatContracts.ChatActions presenter) {
        this.presenter = presenter;
    }

    private void bindAvatar(UserInfo userInfo) {
        ImageLoader2.getInstance().displayImage(getContext(), userInfo.getAvatar(), avatarView, 0);
    }

    /**
     * Pointer positions of the current gesture; upX and upY hold the last move, not the lift
     * point.
     */
    private float downX, downY, upX, upY;
    /**
     * Minimum vertical travel, 40dp in pixels, for a gesture to count as a swipe.
     */
    private int swipeThreshold = DensityUtil.dp2px(ApplicationBase.appContext, 40.0F);

    private void setupTouch() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The end point is reset to the start, so a tap with no move events yields
                        // zero travel and takes the tap branch.
                        downX = event.getX();
                        downY = event.getY();
                        upX = event.getX();
                        upY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Travel runs to the last MOVE position. At density 2.0 the threshold is
                        // 80px: down at y=100 with a last move at y=10 gives -90, an upward swipe
                        // that hides. A last move at y=60 gives -40, a tap. A downward swipe past
                        // the threshold does nothing.
                        if (upY - downY > 0 && Math.abs(upY - downY) > swipeThreshold) {
                            //向下滑动
                        } else if (upY - downY < 0 && Math.abs(upY - downY) > swipeThreshold) {
                            //向上滑动
                            hideView();
                        } else {
                            if (recentMessage != null) {
                                Intent intent = new Intent();
                                // Routing order: new-chat users go to NewChatActivity, user id
                                // "8000" to XMBlogNoticeListActivity, and all others to
                                // ChatActivity.
                                if (CommonUtil.isNewChatUser(recentMessage.getUserid())) {
                                    intent.setClass(getContext(), NewChatActivity.class);
                                } else if ("8000".equals(recentMessage.getUserid())) {
                                    intent.setClass(getContext(), XMBlogNoticeListActivity.class);
                                } else {
                                    intent.setClass(getContext(), ChatActivity.class);
                                }
                                intent.putExtra("userid", recentMessage.getUserid());
                                intent.putExtra("friendShowName", recentMessage.getShowName());
                                try {
                                    // NEW_TASK is required when starting an activity from a
                                    // non-Activity context. A failed start is swallowed, and the
                                    // banner is still dismissed.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                }
                                // Dismisses at once, without the slide-out.
                                dismiss();

                                AnalyticsUtil.onEvent(AnalyticsUtil.floatingMsgClick);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        upX = event.getX();
                        upY = event.getY();
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to this listener for the whole
                // gesture.
                return true;
            }
        });
    }

    private void showView() {
        setVisibility(VISIBLE);
        if (!"sys_emui".equals(RomUtils.getRomType())) {
            // On "sys_emui" the banner just appears; elsewhere it slides down over 600ms.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", -dialogHeight, 0);
            oa.setDuration(600);
            oa.start();
        }
    }

    private void hideView() {
        // On "sys_emui" dismiss runs at once; elsewhere it runs after the 600ms upward slide.
        if ("sys_emui".equals(RomUtils.getRomType())) {
            dismiss();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", 0, -dialogHeight);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismiss();
                }
            });
            oa.setDuration(600);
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

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getAvatar())) {
            bindAvatar(userInfo);
        }
    }

    /**
     * Returns false and shows nothing for a null message, a commType of 20, or a sender with no
     * RecentMessage. Otherwise it shows the banner and returns true.
     */
    public boolean showMessage(ChatMessage chatMessage) {
        if (null == chatMessage) {
            return false;
        }
        if (chatMessage.getCommType() == 20) {
            return false;
        }
        this.chatMessage = chatMessage;
        String userId = CommonUtil.getChatUserId(chatMessage);
        // The lookup uses the logged-in user's RecentMessageDao, keyed by the chat partner's id
        // from CommonUtil.getChatUserId.
        recentMessage = RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).getRecentMessage(userId);
        if (recentMessage != null) {
            // A cached UserInfo with an avatar fills in a RecentMessage that lacks one, and the
            // RecentMessage object itself is updated.
            if (recentMessage.getUserInfo() == null || StringUtils.isEmpty(recentMessage.getUserInfo().getAvatar())) {
                UserInfo userInfo = dataHelper.getUserInfo(recentMessage.getUserid());
                if (userInfo != null && StringUtils.isNotEmpty(userInfo.getAvatar())) {
                    recentMessage.setUserInfo(userInfo);
                }
            }
            if (recentMessage.getUserInfo() != null && StringUtils.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
                bindAvatar(recentMessage.getUserInfo());
            } else {
                // Clears any previous sender's avatar; showUserInfo binds the presenter's answer
                // later.
                avatarView.setImageResource(0);
                if (presenter != null) {
                    presenter.joinRoomById(userId);
                }
            }
            nicknameView.setText(TextUtil.nullToEmpty(recentMessage.getShowName()));
            //显示最近一条消息的预览
            ChatPreviewFormatter.getInstance().formatPreview(messageView, new TextView(getContext()), recentMessage);
            showView();
            // Auto-hide delay in milliseconds from the off-site config; when the config is absent
            // or the value parses to 0, 3000ms is used.
            int time = 0;
            if (ApplicationBase.getAppConfig().getOff_site_conf() != null) {
                time = TextUtil.parseInt(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_show_time());
            }
            // Removing first means a new message restarts the timer, so an earlier timer cannot
            // hide the banner early.
            this.removeCallbacks(hideRunnable);
            this.postDelayed(hideRunnable, time == 0 ? 3000 : time);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Public hide without animation; the listener is notified at most once per registration.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (floatMessageListener != null) {
            floatMessageListener.onDismiss();
            floatMessageListener = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any path to GONE drops a pending auto-hide, so a stale timer cannot run hideView on a
        // hidden banner.
        if (visibility == View.GONE) removeCallbacks(hideRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
