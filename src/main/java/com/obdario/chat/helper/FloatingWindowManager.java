/*
 * Decides whether an incoming chat message or call may pop up as a system overlay while the app is
 * in the background, and shows it if so. Each attempt checks the remote off-site config, the
 * overlay permission and the current user's stored switch, then builds a fresh view with the
 * shared overlay layout and adds it to the WindowManager. Each view removes itself through its
 * dismiss listener. Only the latest call view is kept in a field, so that later clicks or
 * dismissals from outside can reach it.
 */
package com.obdario.chat.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.view.FloatingCallDialogView;
import com.obdario.chat.view.FloatingMessageDialogView;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.notice.GlobalMessageManager;

/**
 * 悬浮窗显示。
 */

public class FloatingWindowManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FloatingWindowManager instance;

    /**
     * The call overlay most recently added, or null. clickCallFloating and dismissCallFloating act
     * on it, and its own onDismiss clears it.
     */
    private FloatingCallDialogView callFloatingView;

    private FloatingWindowManager() {

    }

    /**
     * Lazy singleton: the first check skips the lock once the instance exists, and the second
     * check inside the lock stops two threads from each creating one.
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by all three overlay kinds: a full-width, content-high strip anchored at the top-left
     * of the screen.
     */
    private void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Android O and later only accept TYPE_APPLICATION_OVERLAY for app overlays, so older
        // releases fall back to TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE keeps key input with whatever app is in front, and NOT_TOUCH_MODAL passes
        // touches outside the strip to the windows below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Default for the user switch when nothing is stored: "1" if the config block is missing or
     * the matching enable flag is "1" or "3", otherwise "0". For example, a message flag of "2"
     * gives "0", so the feature starts off until the user turns it on.
     */
    public String getOffSiteDefault(boolean isCall){
        if (isCall) {
            if (ApplicationBase.getAppConfig().getOff_site_conf() == null) {
                return "1";
            } else if ("1".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_audio_video_enable())) {
                return "1";
            } else if ("3".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_audio_video_enable())) {
                return "1";
            } else {
                return "0";
            }
        }else if (ApplicationBase.getAppConfig().getOff_site_conf() == null){
            return "1";
        }else{
            if ("1".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_message_enable())) {
                return "1";
            } else if ("3".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_message_enable())) {
                return "1";
            } else {
                return "0";
            }
        }
    }

    //------------------------------新消息悬浮---------------------------------------

    public boolean canShowMessageFloating(){
        // A flag of "0" or a missing config always blocks. "3" allows the overlay whatever the
        // user chose. Any other value defers to the stored user switch, whose default comes from
        // getOffSiteDefault.
        if (ApplicationBase.getAppConfig().getOff_site_conf()==null
                || "0".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_message_enable())) {
            return false;
        }
        // Settings.canDrawOverlays only exists from API 23, so this check must come before it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
            return false;
        }
        if ("3".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_message_enable())) {
            return true;
        }

        // For a flag of "1" with nothing stored, this reads the default "1", so the overlay is on
        // until the user turns it off.
        if ("1".equals(getFloatingSetting(false))){
            return true;
        }
        return false;
    }

    /**
     * 尝试显示
     * @return true-已经显示，false-未显示。
     */
    public boolean tryShowMessage(ChatMessage message) {
        // The checks run from cheapest to most specific. The app must be in the background, the
        // sender must allow notifications, and system greetings are never shown.
        if (!canShowMessageFloating()){
            return false;
        }
        if (!ActivityStackManager.getInstance().isAppBackground()) {
            return false;
        }
        if (!CommonUtil.canNotify(CommonUtil.getFriendId(message))) {
            return false;
        }
        //不是系统招呼才会弹窗
        if (StringUtils.isNotEmpty(message.getAccostText())
                && message.getUserExt() !=null
                && "1".equals(message.getUserExt().getSystem_accost())){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
            return false;
        }
        // An off-site style of "1" uses the list-style top view and reports true without checking
        // whether that view was added. Any other style uses the message dialog, whose own result
        // is returned.
        if (ApplicationBase.getAppConfig().getOff_site_conf()!=null
                && "1".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_style())){
            showRecentTopFloating(message);
            return true;
        }else{
            return showMessageFloating(message);
        }
    }

    //显示列表的悬浮内容
    private void showRecentTopFloating(final ChatMessage message) {
        // Messages filtered by the global message manager produce no overlay.
        if (GlobalMessageManager.getInstance().isFiltered(message)) {
            return;
        }
        final RecentmsgTopView dialog = new RecentmsgTopView(ApplicationBase.appContext);
        dialog.setFloatingMode(true);
        dialog.setChatMessage(message);
        final WindowManager windowManager = (WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        applyLayoutParams(layoutParams);
        dialog.setVisibility(View.VISIBLE);
        // The dismiss callback captures this exact view and window manager, so each overlay
        // removes only itself. Removal errors, such as the view already being gone, are swallowed.
        dialog.setFloatMessageViewListener(new FloatMessageListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                try {
                    if (windowManager != null) {
                        windowManager.removeView(dialog);
                    }
                } catch (Exception ignored) {

                }
            }
        });
        // If addView fails, for example because the permission was revoked in the meantime, the
        // failure is ignored and nothing is shown.
        try {
            if (windowManager != null) {
                windowManager.addView(dialog, layoutParams);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 显示。
     * @return true-已经显示，false-未显示。
     */
    private boolean showMessageFloating(final ChatMessage message) {
        final FloatingMessageDialogView dialog = new FloatingMessageDialogView(ApplicationBase.appContext);
        // The view decides from the message whether it has anything to show. If it returns false,
        // nothing is added to the window.
        if (!dialog.showMessage(message)) {
            return false;
        }
        final WindowManager windowManager = (WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        applyLayoutParams(layoutParams);
        dialog.setVisibility(View.VISIBLE);
        dialog.setFloatMessageViewListener(new FloatMessageListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                try {
                    if (windowManager != null) {
                        windowManager.removeView(dialog);
                    }
                } catch (Exception ignored) {

                }
            }
        });
        try {
            if (windowManager != null) {
                windowManager.addView(dialog, layoutParams);
            }
        } catch (Exception ignored) {

        }
        // Returns true even when addView threw or no window manager was available.
        return true;
    }

    //--------------------------语音悬浮  start-----------------------------------------

    /**
     * 获取当前是否满足条件
     */
    public boolean canShowCallFloating(){
        if (ApplicationBase.getAppConfig().getOff_site_conf()==null
                || "0".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_audio_video_enable())) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
            return false;
        }
        if ("3".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_audio_video_enable())) {
            return true;
        }
        if ("1".equals(getFloatingSetting(true))){
            return true;
        }
        return false;
    }

    /**
     * Same gating as for messages, without the per-friend and greeting checks.
     */
    public boolean tryShowCall(String userId, String userName, Intent intent) {
        if (!canShowCallFloating()){
            return false;
        }
        if (!ActivityStackManager.getInstance().isAppBackground()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
            return false;
        }
        return showCallFloating(userId, userName, intent);
    }

    /**
     * 显示。
     * @return true-已经显示，false-未显示。
     */
    private boolean showCallFloating(String userId, String userName, Intent intent) {
        final FloatingCallDialogView dialog = new FloatingCallDialogView(ApplicationBase.appContext);
        // False from showCall means no view is added and callFloatingView keeps its previous
        // value.
        if (!dialog.showCall(userId, userName, intent)) {
            return false;
        }
        final WindowManager windowManager = (WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        applyLayoutParams(layoutParams);
        dialog.setVisibility(View.VISIBLE);
        dialog.setFloatMessageViewListener(new FloatMessageListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                try {
                    if (windowManager != null) {
                        windowManager.removeView(dialog);
                    }
                    // Cleared only if this view is still the current one, so dismissing an older
                    // call overlay does not drop a newer one.
                    if (callFloatingView == dialog) {
                        callFloatingView = null;
                    }
                } catch (Exception ignored) {

                }
            }
        });
        try {
            if (windowManager != null) {
                windowManager.addView(dialog, layoutParams);
            }
            // Assigned only after addView returns, so a view that failed to attach is never
            // remembered. It is still assigned when the window manager is null.
            callFloatingView = dialog;
        } catch (Exception ignored) {

        }
        return true;
    }

    /**
     * Keyed by the current user id, so each account on the device has its own switch. The write is
     * asynchronous and stores "1" or "0".
     */
    public void setFloatingSetting(boolean isCall, boolean isChecked){
        if (isCall) {
            PreferenceHelper.getInstance().putStringAsync("common_KEY_CALL_FLOATING_" + UserManager.getInstance().getUserId(), isChecked ? "1" : "0");
        }else{
            PreferenceHelper.getInstance().putStringAsync("common_KEY_MSG_FLOATING_" + UserManager.getInstance().getUserId(), isChecked ? "1" : "0");
        }
    }

    /**
     * Returns the stored "1"/"0" for the current user, or the config-derived default when none is
     * stored.
     */
    public String getFloatingSetting(boolean isCall) {

        if (isCall) {
            return PreferenceHelper.getInstance().getStringWithDefault("common_KEY_CALL_FLOATING_" + UserManager.getInstance().getUserId(), getOffSiteDefault(true));
        }else{
            return PreferenceHelper.getInstance().getStringWithDefault("common_KEY_MSG_FLOATING_" + UserManager.getInstance().getUserId(), getOffSiteDefault(false));
        }
    }

    /**
     * Does nothing when no call overlay is showing.
     */
    public void clickCallFloating() {
        if (callFloatingView != null) {
            callFloatingView.performClick();
        }
    }

    /**
     * Asks the current call overlay to hide. Any exception it throws is ignored.
     */
    public void dismissCallFloating() {
        try {
            if (callFloatingView != null) {
                callFloatingView.hideView();
            }
        } catch (Exception ignored) {

        }
    }

    //--------------------------语音悬浮  end-----------------------------------------

}
