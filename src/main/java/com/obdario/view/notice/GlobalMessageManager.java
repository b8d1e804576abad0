/*
 * Shows an in-app banner for an incoming chat message over whichever activity is current, and
 * keeps that banner in step as the user moves between activities. showMessage finds the current
 * activity and runs it through isBlocked, which checks app-wide modes, a long list of activity
 * types and a server-configured class-name filter. showGlobalMessage then adds, or reuses, a
 * RecentmsgTopView with id id_global_message inside the content FrameLayout. The last message, its
 * show time and the toString of each activity that received the banner are kept, so
 * refreshForActivity can re-show the banner on a resumed activity or remove it there once
 * clearMessage has run. All of this state lives in one lazily created singleton.
 */
package com.obdario.view.notice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.camera.CameraActivity;
import com.obdario.R;
import com.obdario.advert.AdManager;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.DeleteRecentChatActivity;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.dialog.kt.MessageDialog;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.dynamic.XMBlogNoticeListActivity;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.view.activity.AuthAliveDetectorActivity;
import com.obdario.me.view.activity.kt.KXQAuthAvatarActivity;
import com.obdario.more.view.KXQModifyPhoneActivity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.BindMobileActivityNew;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;

import java.util.HashSet;
import java.util.List;

public class GlobalMessageManager {

    /**
     * volatile so the double-checked creation in getInstance never hands out a partly built
     * object.
     */
    private static volatile GlobalMessageManager instance;
    /**
     * Last message shown; once it is null after clearMessage, refreshForActivity removes banners
     * instead of showing them.
     */
    private ChatMessage globalMessage;
    /**
     * toString keys of the activities that received the banner; an entry leaves only when
     * refreshForActivity runs for that activity after the message has been cleared.
     */
    private HashSet<String> shownActivities = new HashSet<>();
    /**
     * While true, isBlocked refuses every activity.
     */
    private boolean suppressed = false;
    private MessageDialog messageDialog;
    private int pendingCount = 0;
    /**
     * Time in millis when the current message was first shown; refreshForActivity passes the
     * elapsed time to each re-shown banner.
     */
    private long showTime;
    private long lastTime = 0;

    private GlobalMessageManager() {}

    /**
     * The unlocked null check skips synchronization once the instance exists; the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static GlobalMessageManager getInstance() {
        if (instance == null) {
            synchronized (GlobalMessageManager.class) {
                if (instance == null) {
                    instance = new GlobalMessageManager();
                }
            }
        }
        return instance;
    }

    public void showMessage(ChatMessage message) {
        if (message == null) return;
        try {
            // Messages with comm type 20 are dropped here, and isFiltered rejects them too.
            if (message.getCommType() == 20) return;
            // If the current-activity reference is missing or already cleared, nothing is shown.
            if (ActivityStackManager.getInstance().getCurrentActivityRef() != null) {
                Activity mActivity = (Activity) ActivityStackManager.getInstance().getCurrentActivityRef().get();
                if (mActivity != null) {
                    if (isBlocked(mActivity)) {
                        return;
                    }

                    showGlobalMessage(mActivity, message);
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    //返回true时不显示全局消息横幅
    private boolean isBlocked(Activity mActivity) {
        // App-wide states come before any activity check: teenage mode, the complaint center, the
        // private album, secret chats, the suppressed flag, ad loading and an active game id each
        // block the banner on every screen.
        if (PreferenceHelper.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
            return true;
        }
        if (ApplicationBase.isComplaintCenterShowing) return true;
        if (CommonUtil.isPrivateAlbumShowing(true)) return true;
        if (ApplicationBase.isSecretChatting) return true;
        if (ApplicationBase.isSecretVideoChatting) return true;

        if (suppressed) {
            return true;
        }

        if (AdManager.isLoadingAd) return true;

        if (StringUtils.isNotEmpty(UserManager.getInstance().getCurrentGameId())) return true;

        // A null activity passes once the app-wide checks are clear.
        if (mActivity == null) {
            return false;
        }

        if (mActivity != null && (mActivity instanceof AppStartPager)) {
            return true;
        }

        if (mActivity != null && (mActivity instanceof BindMobileActivity)) {
            return true;
        }
        if (mActivity != null && (mActivity instanceof BindMobileActivityNew)) {
            return true;
        }
        if (mActivity != null && (mActivity instanceof KXQModifyPhoneActivity)) {
            return true;
        }
        if (mActivity != null && (mActivity instanceof DeleteRecentChatActivity)) {
            return true;
        }
        if (mActivity != null && (mActivity instanceof XMBlogNoticeListActivity)) {
            return true;
        }

        // A PlaybackActivity blocks the banner when its own flag is set or when a popup or panel
        // is showing.
        if (mActivity != null && mActivity instanceof PlaybackActivity) {
            PlaybackActivity playbackActivity = (PlaybackActivity) mActivity;
            if (playbackActivity.blockGlobalMessage) return true;
        }

        if (mActivity instanceof PlaybackActivity &&
                (((PlaybackActivity) mActivity).isPopupShowing() || ((PlaybackActivity) mActivity).isPanelShowing)) {
            return true;
        }

        // Either activity type blocks; instanceof is already false for null, so InstallApkActivity
        // needs no separate null check.
        if (mActivity != null && (mActivity instanceof PermissionsActivity) ||
                mActivity instanceof InstallApkActivity) {
            return true;
        }

        if (mActivity instanceof VersionUpgradeActivity) {
            return true;
        }
        if (mActivity != null && (mActivity instanceof AudioChatActivity)) {
            return true;
        }
        if (mActivity != null && (mActivity instanceof RTCStreamingActivity)) {
            return true;
        }

        if (mActivity != null && (mActivity instanceof GameListActivity)) {
            return true;
        }

        if (mActivity != null && mActivity instanceof NewChatActivity) {
            return true;
        }

        if (mActivity instanceof RecentChatActivityNew) {
            return true;
        }

        if (mActivity != null && (mActivity instanceof ChatRoomChatActivity)) {
            return true;
        }

        if (mActivity != null && mActivity instanceof GameMatchLoadingActivity) {
            return true;
        }
        if (mActivity != null && (mActivity instanceof BoySearchingActivity)) {
            return true;
        }

        if (mActivity instanceof BoyVideoTalkSearchingActivity) return true;

        // During an audio chat the banner is blocked unless the floating audio service is running.
        if (CommonUtil.isAudioChatting(true) && !FloatingAudioChatService.isRunning) {
            return true;
        }

        if (mActivity instanceof SystemRedPacketShowActyivity) {
            return true;
        }

        if (mActivity instanceof DailySignLocalActivity) {
            return true;
        }

        if (mActivity instanceof MedalDialogActivity) {
            return true;
        }

        if (mActivity instanceof GuardDialogActivity) {
            return true;
        }

        if (mActivity instanceof GuardDialog2Activity) {
            return true;
        }

        if (mActivity instanceof GuardDialog3Activity) {
            return true;
        }

        if (mActivity instanceof PictureDialogActivity) {
            return true;
        }

        if (mActivity instanceof AlertDialogActivity) {
            return true;
        }

        if (mActivity instanceof XGTHMLGiftDialogActivity) {
            return true;
        }

        // UserInfoDetailActivity blocks only once its fragment reports ready; before that, the
        // banner may show.
        if (mActivity instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) mActivity).isFragmentReady()) {
            return true;
        }

        if (mActivity instanceof MedalGiftDialogActivity) {
            return true;
        }

        if (mActivity instanceof UpLoadingActivity) {
            return true;
        }

        if (mActivity instanceof CameraActivity) {
            return true;
        }

        if (mActivity instanceof CapStreamingPKActivity) {
            return true;
        }

        if (mActivity instanceof CommonDialogActivity) {
            return true;
        }

        if (mActivity instanceof KXQAuthAvatarActivity) {
            return true;
        }

        if (mActivity instanceof AuthAliveDetectorActivity) {
            return true;
        }

        // The simple name is compared with each configured entry, so a listed name such as
        // "MainTabActivity" matches an activity class of that name in any package.
        String className = mActivity.getClass().getSimpleName();
        //按页面类名的全局过滤配置
        if (ApplicationBase.getAppConfig().getOff_site_conf() != null) {
            List<String> global_filter = ApplicationBase.getAppConfig().getOff_site_conf().getGlobal_filter();
            if (CollectionUtils.isNotEmpty(global_filter)) {
                for (String s : global_filter) {
                    if (TextUtils.equals(s, className)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showGlobalMessage(Activity mActivity, ChatMessage message) {
        // Skips finishing or destroyed activities, filtered messages and activities without a
        // window.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) return;
        if (getInstance().isFiltered(message)) return;
        if (mActivity.getWindow() == null) return;
        FrameLayout contentView = (FrameLayout) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        RecentmsgTopView chatMessageView = contentView.findViewById(R.id.id_global_message);
        if (chatMessageView != null) {
            // A visible banner is left alone, so a new message does not replace it and
            // globalMessage and showTime keep the earlier values.
            if (chatMessageView.getVisibility() == View.VISIBLE) return;
        } else {
            // The first banner in an activity is created once, given the shared id so later
            // lookups find it, and placed full width 33 dp below the content top.
            chatMessageView = new RecentmsgTopView(mActivity);
            chatMessageView.setId(R.id.id_global_message);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
            contentView.addView(chatMessageView, params);
        }
        // The first flag is true only on this first-show path; refreshForActivity passes false,
        // and hide and dismiss pass false for both.
        chatMessageView.setAnimationFlags(true, true);
        chatMessageView.setGlobal(true);
        chatMessageView.setChatMessage(message);
        // Recorded so that refreshForActivity can show this same message on other activities with
        // the time already elapsed.
        globalMessage = message;
        showTime = System.currentTimeMillis();
        shownActivities.add(mActivity.toString());
    }

    public void refreshForActivity(Activity activity) {
        if (activity == null) return;
        if (globalMessage == null) {
            // remove returns true only the first time, so each activity that showed the cleared
            // message has its banner dismissed once.
            if (shownActivities.remove(activity.toString())) {
                if (activity.getWindow() == null) return;
                FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                RecentmsgTopView chatMessageView = contentView.findViewById(R.id.id_global_message);
                if (chatMessageView != null) {
                    chatMessageView.dismissIfShowing();
                }
            }
            return;
        }

        // MainTabActivity never gets a banner back through this path, although showMessage can
        // still show one there.
        if (activity instanceof MainTabActivity) return;

        if (isBlocked(activity)) {
            return;
        }

        if (getInstance().isFiltered(globalMessage)) return;
        if (activity.getWindow() == null) return;
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        RecentmsgTopView chatMessageView = contentView.findViewById(R.id.id_global_message);
        if (chatMessageView != null) {
            // An already visible banner only has its flags reset; the message and timing are left
            // as they are.
            if (chatMessageView.getVisibility() == View.VISIBLE) {
                chatMessageView.setAnimationFlags(false, true);
                return;
            }
        } else {
            chatMessageView = new RecentmsgTopView(activity);
            chatMessageView.setId(R.id.id_global_message);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
            contentView.addView(chatMessageView, params);
        }
        chatMessageView.setAnimationFlags(false, true);
        // Elapsed time since the first showing; for example, shown at 10000 ms and refreshed at
        // 12500 ms passes 2500.
        chatMessageView.setCurrentShowTime(System.currentTimeMillis() - showTime);
        chatMessageView.setGlobal(true);
        chatMessageView.setChatMessage(globalMessage);

        shownActivities.add(activity.toString());
    }

    /**
     * Changes only the animation flags on the banner; globalMessage is kept, so a later refresh
     * can show it again.
     */
    public void hideMessage(Activity currentActivity) {
        if (currentActivity == null) return;
        if (globalMessage == null) return;
        if (currentActivity.getWindow() == null) return;
        FrameLayout contentView = (FrameLayout) currentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        RecentmsgTopView chatMessageView = contentView.findViewById(R.id.id_global_message);
        if (chatMessageView != null) {
            chatMessageView.setAnimationFlags(false, false);
        }
    }

    /**
     * Only the current activity's banner is dismissed here; banners on other activities stay until
     * refreshForActivity sees the cleared message.
     */
    public void dismiss() {
        if (ActivityStackManager.getInstance().getCurrentActivityRef() != null) {
            Activity mActivity = (Activity) ActivityStackManager.getInstance().getCurrentActivityRef().get();
            if (mActivity != null && mActivity.getWindow() != null) {
                FrameLayout contentView = (FrameLayout) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                RecentmsgTopView chatMessageView = contentView.findViewById(R.id.id_global_message);
                if (chatMessageView != null &&
                        chatMessageView.getVisibility() == View.VISIBLE) {
                    chatMessageView.setAnimationFlags(false, false);
                    chatMessageView.dismissIfShowing();
                }
            }
        }
        // Runs even when no current activity was found, so the message is always forgotten.
        clearMessage();
    }

    /** The same as showMessage. */
    public void show(ChatMessage message) {
        showMessage(message);
    }

    /** Takes the shown banner away and forgets its message; the same as dismiss. */
    public void clear() {
        dismiss();
    }

    /**
     * Only forgets the message; banners already on screen stay until dismissed or refreshed.
     */
    public void clearMessage() {
        globalMessage = null;
    }

    /**
     * Banners already on screen are not removed when this is switched on.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * A null message, comm type 20, or a user extension whose retract value is non-zero each count
     * as filtered.
     */
    public boolean isFiltered(ChatMessage message) {
        if (message == null) return true;
        if (message.getCommType() == 20) return true;
        return message.getUserExt() != null && message.getUserExt().retract != 0;

    }
}
