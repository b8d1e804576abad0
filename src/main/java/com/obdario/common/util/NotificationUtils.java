/*
 * Decides whether the app may post notifications, starts push setup, and shows a dialog asking the
 * user to turn notifications on at most once per configured period. The period is the app config's
 * open_push_window time in seconds, and the time of the last prompt is kept in AppPrefs.
 * handleConfirm sends the user to the notification settings through DensityUtil.
 */
package com.obdario.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.obdario.common.dialog.NotificationDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils {

    /**
     * 通知推送权限是否开启，判断步骤：
     * 1、大于等于24==》判断compat返回
     * 2、大于等于19==》反射 OP_POST_NOTIFICATION 常量判断返回
     * 3、默认true
     *
     * @return
     */
    public static boolean isNotificationEnabled() {
        boolean isOpened;
        // From Android 7.0 on, the compat check answers directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isOpened = NotificationManagerCompat.from(ApplicationBase.appContext).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This default stands whenever the reflective check below fails: any of the caught
            // exceptions leaves notifications counted as enabled.
            isOpened = true;
            AppOpsManager manager = (AppOpsManager) ApplicationBase.appContext.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo localApplicationInfo = ApplicationBase.appContext.getApplicationInfo();
            String pkg = ApplicationBase.appContext.getApplicationContext().getPackageName();
            int uid = localApplicationInfo.uid;
            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotification = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The hidden constant is static, so the argument passed to get is ignored;
                // checkOpNoThrow then checks the app's uid and package, and only MODE_ALLOWED
                // counts as enabled.
                int value = (int) opPostNotification.get(Integer.class);
                isOpened = ((int) checkOpNoThrowMethod.invoke(manager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException ignored) {
            } catch (NoSuchMethodException ignored) {
            } catch (NoSuchFieldException ignored) {
            } catch (InvocationTargetException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (RuntimeException ignored) {
            }
        } else {
            // Below Android 4.4 there is no check, so notifications count as enabled.
            isOpened = true;
        }
        return isOpened;
    }

    /**
     * 初始化推送
     *
     * @param context
     */
    public static void initPush(Context context) {
        DensityUtil.initPush(context);
    }

    /**
     * 判断时间，执行推送打开提示框
     *
     * @param context
     */
    public static void showPushPopupIfDue(Context context) {
        // Without a configured window or time, no prompt is shown.
        if (ApplicationBase.getAppConfig().getOpen_push_window() == null || TextUtils.isEmpty(ApplicationBase.getAppConfig().getOpen_push_window().getTime()))
            return;
        //弹窗提示开启通知
        long peroid = Long.parseLong(ApplicationBase.getAppConfig().getOpen_push_window().getTime());
        long lastTime;
        long now = System.currentTimeMillis();
        lastTime = AppPrefs.getUserLong("time_notification_popup", 0);
        // The seconds since the last prompt must exceed the period: with a period of 86400 and a
        // prompt 25 hours ago, 90000 > 86400 shows it again. On the first run lastTime is 0, so
        // the prompt shows.
        if ((now - lastTime) / 1000 > peroid) {
            // The time is saved before the dialog shows, so the prompt counts as shown even if the
            // user dismisses it at once.
            AppPrefs.putUserLong("time_notification_popup", now);
            NotificationDialog dialog = new NotificationDialog(context);
            dialog.show();
        }

    }

    /** The user agreed to the notification prompt: opens the app's notification settings. */
    public static void handleConfirm(Context context) {
        DensityUtil.openNotificationSettings(context);
    }
}
