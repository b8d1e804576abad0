/*
 * Keeps one shared instance that reads the app's notification, overlay and coarse-location
 * permission states as "1" or "0" and compares them with the values last stored for the current
 * user. When any state differs, it stores the new values, posts change events and starts an upload
 * task. reportPermissionState does this work; check runs it only while enabled is true, and
 * handlePermissionGranted runs it every time. clearSwitchSettings and reset blank the stored
 * values and switch enabled off.
 */
package com.obdario.permission.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.obdario.common.asynctask.PermissionsReportAsyncTask;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.PermissionHelper;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.AudioSettingActivity;
import com.obdario.view.activity.SystemSettingsActivity;

public class PermissionSettingManager {
    /**
     * Double-checked locking in getInstance relies on volatile, so a thread never sees a partly
     * built instance.
     */
    private static volatile PermissionSettingManager instance;

    private String sourceTag = ""; // 来源
    /**
     * Gates check(); it stays false until setEnabled(true), and clearSwitchSettings sets it back
     * to false.
     */
    private boolean enabled = false;

    private PermissionSettingManager() {

    }

    public static PermissionSettingManager getInstance() {
        if (instance == null) {
            synchronized (PermissionSettingManager.class) {
                if (instance == null) {
                    instance = new PermissionSettingManager();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    public String getSourceTag() {
        return sourceTag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Empty strings never equal the "1" or "0" that reportPermissionState computes, so after this
     * every state counts as changed. For example, stored "" against current notification "1" is a
     * difference, and the next report stores all three states and uploads them.
     */
    public void clearSwitchSettings() {
        // Keys end with the current user id, so each user keeps separate stored states.
        PreferenceHelper.getInstance().putStringAsync("common_key_notification_open_close" + UserManager.getInstance().getUserId(), "");//设置为空
        PreferenceHelper.getInstance().putStringAsync("common_key_floating_open_close" + UserManager.getInstance().getUserId(), "");//设置为空
        PreferenceHelper.getInstance().putStringAsync("common_key_task_location_open_close" + UserManager.getInstance().getUserId(), "");//设置为空
        setEnabled(false);
    }

    /**
     * 打开悬浮窗权限设置界面
     *
     * @param context
     */
    public void openOverlayPermissionSettings(Context context) {
        try {
            // ACTION_MANAGE_OVERLAY_PERMISSION exists only from API 23, so on older devices this
            // method does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The package URI names the application's own package, taken from the application
                // context rather than the context passed in.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ApplicationBase.appContext.getPackageName()));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A failing startActivity, for example when no activity resolves the intent, is
            // printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 设置来源
     *
     * @param sourceTag
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * 上报权限状态
     *
     * @param context
     * @param tag     来源
     */
    public void reportPermissionState(Context context, String tag) {
        try {
            // Reporting goes on only when the stored upload type is "1"; a missing key defaults to
            // "1", so reporting is on until another value is stored.
            if (!"1".equals(PreferenceHelper.getInstance().getStringWithDefault("KEY_UPLOAD_PERMISSION_TYPE", "1"))) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            String isNotification = "";
            if (NotificationUtils.isNotificationEnabled()) {
                isNotification = "1";
            } else {
                isNotification = "0";
            }
            String isLocation = "";
            // Location counts as on only when ACCESS_COARSE_LOCATION is granted.
            if (PermissionHelper.checkPermission(ApplicationBase.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isLocation = "1";
            } else {
                isLocation = "0";
            }

            // Starts at "0", so below API 23 the overlay state always reports as off.
            String isFloating = "0";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    isFloating = "1";
                }
            }


            String old_isNotification = PreferenceHelper.getInstance().getStringWithDefault("common_key_notification_open_close" + UserManager.getInstance().getUserId(), "");
            String old_isFloating = PreferenceHelper.getInstance().getStringWithDefault("common_key_floating_open_close" + UserManager.getInstance().getUserId(), "");
            String old_isLocation = PreferenceHelper.getInstance().getStringWithDefault("common_key_task_location_open_close" + UserManager.getInstance().getUserId(), "");

            // Nothing is stored or uploaded unless at least one state differs from its stored
            // value; each differing state is then stored on its own below.
            if ((!StringUtil.safeString(isNotification).equals(old_isNotification) || !StringUtils.safeString(isFloating).equals(old_isFloating) || !StringUtils.safeString(isLocation).equals(old_isLocation))) {
                //判断是否通知开关权限改变
                if (!StringUtil.safeString(isNotification).equals(old_isNotification)) {
                    PreferenceHelper.getInstance().putStringAsync("common_key_notification_open_close" + UserManager.getInstance().getUserId(), isNotification);
                    // A notification change posts this event code with "1" and an overlay change
                    // posts it with "2"; a location change is stored but posts no event.
                    EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_037", "1"));
                }
                //悬浮窗开关权限改变
                if (!StringUtils.safeString(isFloating).equals(old_isFloating)) {
                    PreferenceHelper.getInstance().putStringAsync("common_key_floating_open_close" + UserManager.getInstance().getUserId(), isFloating);
                    EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_037", "2"));
                }

                //位置开关权限改变
                if (!StringUtils.safeString(isLocation).equals(old_isLocation)) {
                    PreferenceHelper.getInstance().putStringAsync("common_key_task_location_open_close" + UserManager.getInstance().getUserId(), isLocation);
                }

                // The tag argument is replaced when the foreground activity is the audio or system
                // settings screen, so reports started there name that screen.
                String sourceTag = tag;
                if (ActivityStackManager.getInstance().getCurrentActivity() != null && ActivityStackManager.getInstance().getCurrentActivity().get() != null) {
                    Activity activity = (Activity) ActivityStackManager.getInstance().getCurrentActivity().get();
                    if (activity instanceof AudioSettingActivity) {
                        sourceTag = "audiosetting";
                    } else if (activity instanceof SystemSettingsActivity) {
                        sourceTag = "systemsettings";
                    }
                }
                // Arguments run location, notification, floating, then source, and the upload
                // carries all three current states, not only the changed ones. Example: with
                // stored notification "1", floating "0" and location "1", turning notifications
                // off stores notification "0" and posts one event with "1". It then uploads
                // location "1", notification "0" and floating "0".
                new PermissionsReportAsyncTask(null, isLocation, isNotification, isFloating, sourceTag).executeTask(new String[0]);
            }
        } catch (Exception e) {
            // Any exception ends the report after printing, and states stored before the failure
            // stay stored.
            e.printStackTrace();

        }
    }

    // 进入任务列表的标志，默认为0
    public String getEnterTaskListFlag(){
        // Per-user flag that reads as "0" when it was never set.
        return PreferenceHelper.getInstance().getStringWithDefault("KEY_ENTER_TASK_LIST" + UserManager.getInstance().getUserId(),"0");
    }

    public void setEnterTaskListFlag(String flag){
        PreferenceHelper.getInstance().putStringAsync("KEY_ENTER_TASK_LIST" + UserManager.getInstance().getUserId(),flag);
    }

    /** Forgets the reported states (on logout). */
    public void reset() {
        // This also turns enabled off, so check() stays silent until setEnabled(true) is called.
        clearSwitchSettings();
    }

    /** Reports changed permission states, when enabled. */
    public void check(Context context, String tag) {
        // Unlike handlePermissionGranted, this does nothing while enabled is false.
        if (enabled) {
            reportPermissionState(context, tag);
        }
    }

    /** A permission was granted: report the new states. */
    public void handlePermissionGranted(Context context, String tag) {
        reportPermissionState(context, tag);
    }

    /** The next report names this trigger as its source. */
    public void handleTrigger(String trigger) {
        // Only stores the tag; it neither starts a report nor changes the source that
        // reportPermissionState sends.
        setSourceTag(trigger);
    }
}
