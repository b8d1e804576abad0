/*
 * Posts, updates and cancels the app's status-bar notifications, creates and prunes notification
 * channels, and opens the system notification settings, all as static calls on
 * NotificationManager. Five show* methods (main, chat message, girl and both boy-searching
 * variants) share one lazily created builder, sharedBuilder, and each edits the built
 * Notification's flags and icon after build(), so those edits win over the builder's own settings.
 * The incoming-call path posts under NOTIFICATION_ID_7 and stores its PendingIntent in
 * PendingIntentSender; cancelChatNotification removes that notification and clears the stored
 * intent. Local chat channels are named as a base id plus a version string, and
 * deleteStaleChannels and deleteLocalChannels remove them by prefix. Many methods read
 * ApplicationBase.appContext directly, so it must be set before they are called.
 */
package com.obdario.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.helper.FloatingWindowManager;
import com.obdario.chat.helper.PendingIntentSender;
import com.obdario.common.message.MessageEventManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.pushlib.RomUtils;
import com.obdario.view.activity.MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.obdario.view.custom.RecentMessageManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NotifyUtil {

    public static final String TAG = "NotifyUtil";
    /**
     * Channel-less builder created by the first of showMainNotification,
     * showChatMessageNotification, showGirlNotification and the two boy-searching methods, then
     * reused by all five. Each of them sets the small icon, title, text, ticker, large icon,
     * ongoing, auto-cancel and content intent before build(), so those values do not carry over
     * between calls; any other setter added to only one of them would persist into the others.
     */
    static NotificationCompat.Builder sharedBuilder;

    // Chat channels
    public static final String CHAT_CHANNEL_1 = "chat_0x1";
    /**
     * Deleted on every showFullScreenCallNotification call on API 26 and above, before that method
     * creates its own channel.
     */
    public static final String CHAT_CHANNEL_2 = "chat_0x2";
    public static final String CHAT_CHANNEL_3 = "chat_0x3";
    public static final String CHAT_CHANNEL_4 = "chat_0x4";
    public static final String CHAT_CHANNEL_5 = "chat_0x5";
    public static final String CHAT_CHANNEL_6 = "chat_0x6";
    /**
     * createChannel attaches a bundled raw sound to a channel with exactly this id; every other id
     * gets the system default sound.
     */
    public static final String CHAT_CHANNEL_7 = "chat_0x7";
    public static final String CHAT_CHANNEL_8 = "chat_0x8";

    /**
     * Base ids for local chat channels: createLocalChannel appends "_" and a version, and
     * deleteStaleChannels and deleteLocalChannels match these as prefixes. createLocalChannel
     * gives 1 sound and vibration, 2 sound only, 3 vibration only, 4 neither. None of them is a
     * prefix of another or of a chat_0x id, so the prefix checks never touch the CHAT_CHANNEL
     * channels.
     */
    public static final String LOCAL_CHAT_CHANNEL_1 = "chat_local_0x1";
    public static final String LOCAL_CHAT_CHANNEL_2 = "chat_local_0x2";
    public static final String LOCAL_CHAT_CHANNEL_3 = "chat_local_0x3";
    public static final String LOCAL_CHAT_CHANNEL_4 = "chat_local_0x4";

    /**
     * deleteStaleChannels keeps a local channel only when its id ends with this suffix plus "1":
     * "chat_local_0x2_v_0x_1" survives, "chat_local_0x2_v_0x_2" is deleted.
     */
    public static final String CHANNEL_VERSION_SUFFIX = "_v_0x_";

    public static final int NOTIFICATION_ID_1 = 100001;
    public static final int NOTIFICATION_ID_2 = 100002;
    public static final int NOTIFICATION_ID_3 = 100003;
    public static final int NOTIFICATION_ID_4 = 100004;
    public static final int NOTIFICATION_ID_5 = 100005;
    public static final int NOTIFICATION_ID_6 = 100006;
    /**
     * Id of the incoming-call notification: posted by showFullScreenCallNotification and cancelled
     * by cancelChatNotification.
     */
    public static final int NOTIFICATION_ID_7 = 100007;
    /**
     * Gives each full-screen call PendingIntent its own request code, so successive FLAG_ONE_SHOT
     * intents are separate PendingIntents instead of one matched entry: the first call gets 0, the
     * next 1, and so on. Being atomic, concurrent calls still get distinct values.
     */
    public static final AtomicInteger pendingIntentCounter = new AtomicInteger(0);

    /**
     * Posts a persistent notification that opens MainTabActivity on tap; posting again with the
     * same notificationId replaces the earlier entry.
     */
    public static void showMainNotification(int notificationId, String content, Bitmap largeIcon) {
        if (sharedBuilder == null) {
            sharedBuilder = new NotificationCompat.Builder(ApplicationBase.appContext);
        }
        sharedBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        sharedBuilder.setContentTitle("晴岚提示您");//设置通知栏标题
        sharedBuilder.setContentText(content); //设置通知栏显示内容
        sharedBuilder.setTicker(content); //通知首次出现在通知栏，带上升动画效果的
        // A null largeIcon falls back to a bitmap decoded from the app icon resource, decoded anew
        // on every call.
        sharedBuilder
                .setLargeIcon(
                        largeIcon == null ? BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.rensavio_icon) : largeIcon);
        //不可清除
        sharedBuilder.setOngoing(true);
        sharedBuilder.setAutoCancel(false);
        Intent intent = new Intent(ApplicationBase.appContext, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//定义下拉通知栏时要启动的意图
        // Request code 0 with MainTabActivity is also what showGirlNotification and
        // showProgressNotification use; extras do not distinguish PendingIntents, so with
        // FLAG_UPDATE_CURRENT the call made last supplies the extras for all three, e.g. the
        // girlActivity extra stays on this tap target until a call without it replaces the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//定义一个启动这个意图的延期意图
        sharedBuilder.setContentIntent(pendingIntent);

        Notification notification = sharedBuilder.build();
        // From here the built Notification is edited directly, so these assignments replace what
        // the builder set: FLAG_AUTO_CANCEL is OR'ed in even though setAutoCancel(false) was
        // called above, and the icon field swaps out the small icon given to the builder.
        notification.defaults = 18;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击之后自动取消
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//正在进行
        notification.icon = R.drawable.ms_logo40;
        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        manager.notify(notificationId, notification);
    }

    /**
     * A call notification on the given channel: tapping it opens {@code intent} (the call screen).
     * One notification per channel; a newer call replaces it.
     */
    public static void showNotification(Context context, Intent intent, String title, String content, String channelId) {
        NotificationManager manager = getNotificationManager(context);
        // The channel is created only when absent, and its name comes from the title of whichever
        // call created it; later titles do not rename it. Below API 26 this step is skipped and
        // the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH));
        }
        // Request code and notification id both come from channelId.hashCode(), so each channel
        // keeps one PendingIntent whose intent extras FLAG_UPDATE_CURRENT replaces on each call;
        // two channel ids with equal hash codes would share both.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, channelId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ms_notice_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(channelId.hashCode(), builder.build());
    }

    /**
     * 获取通知管理对象
     *
     * @param context 上下文信息
     * @return NotificationManager
     */
    public static NotificationManager getNotificationManager(Context context) {
        // A null context throws NullPointerException here, so callers passing their own context
        // must supply a non-null one.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    /**
     * 显示下载的notification
     *
     * @param notificationId 通知ID
     * @param fileName       文件名
     * @param progress       下载进度
     */
    public static Notification showDownloadNotification(int notificationId, String fileName, int progress) {
        NotificationManager manager = (NotificationManager) ApplicationBase.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The legacy constructor takes the small icon, the ticker text and the posting time; the
        // flags assignment below then replaces every flag with FLAG_ONGOING_EVENT alone, so the
        // user cannot swipe this entry away.
        Notification notification = new Notification(R.drawable.ms_logo40, "开始下载",
                System.currentTimeMillis());
        //设置该通知为不可清除 FLAG_ONGOING_EVENT
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(ApplicationBase.appContext.getPackageName(),
                R.layout.notification_progressbar);
        contentView.setTextViewText(com.rensavio.im.R.id.tv_title, fileName);
        // The bar's maximum is fixed at 100, so progress is read as a percentage: progress 42
        // draws the bar at 42/100 and the text line below shows "42%". Values outside 0 to 100 are
        // passed through as given.
        contentView.setProgressBar(R.id.pb_notifiy_progress, 100, progress,
                false);
        contentView.setTextViewText(R.id.tv_progress_text, progress + "%");
        notification.contentView = contentView;
        // Calling again with the same notificationId and a new progress redraws this entry in
        // place; the returned Notification holds the RemoteViews built for this call.
        manager.notify(notificationId, notification);
        return notification;
    }

    /**
     * 显示未接来电通知
     *
     * @param smallIcon      通知图标
     * @param notificationId 通知ID
     * @param title          标题
     * @param content        内容
     * @param requestCode    请求码
     * @param intent         点击后启动的意图
     * @param defaults       声音、闪灯和振动的默认设置
     * @return 通知
     */
    public static Notification showMissedCallNotification(int smallIcon, int notificationId, String title,
                                                          String content, int requestCode, Intent intent, int defaults) {
        // Posts a notification with a custom layout showing title, content and the posting day,
        // and returns it; tapping fires intent through a PendingIntent keyed by requestCode.
        Context context = ApplicationBase.appContext;
        //创建通知管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // With flags 0, an existing PendingIntent that has the same requestCode and an intent
        // equal apart from extras is returned as it is, so its earlier extras stay in effect.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                ApplicationBase.appContext).setSmallIcon(smallIcon).setTicker(title).setWhen(System.currentTimeMillis()).setPriority(2)// 设置该通知优先级
                .setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
                .setDefaults(defaults)// 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                .setContentIntent(PendingIntent.getActivity(context, requestCode,
                        intent, 0));

        RemoteViews remoteViews = new RemoteViews(ApplicationBase.appContext.getPackageName(), R.layout.notification_remote);
        remoteViews.setTextViewText(R.id.misscall_title, title);
        remoteViews.setTextViewText(R.id.misscall_context, content);
        // Formats the posting day as year-month-day with four-, two- and two-digit fields, in the
        // device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        remoteViews.setTextViewText(com.xinmei.android.R.id.tv_date, dateFormat.format(date));
        remoteViews.setViewVisibility(R.id.notification_message, View.GONE);

        mBuilder.setContent(remoteViews);

        //绘制Notification
        Notification notification = mBuilder.build();
        // Overwrites the icon field that build() filled from the smallIcon argument.
        notification.icon = R.drawable.ms_logo40;
        notificationManager.notify(notificationId, notification);
        return notification;
    }


    /**
     * Posts a persistent progress notification that opens MainTabActivity on tap, and returns the
     * builder rather than the Notification.
     */
    public static NotificationCompat.Builder showProgressNotification(int notificationId, String title,
                                                                      String content, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(ApplicationBase.appContext);
        builder.setSmallIcon(R.drawable.ms_notice_logo);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.ms_logo80));
        // Progress appears only as content-info text, e.g. 75 becomes "75%"; no progress bar is
        // attached.
        builder.setContentInfo(progress + "%");
        builder.setWhen(System.currentTimeMillis());

        Intent intent = new Intent(ApplicationBase.appContext, MainTabActivity.class);
        // Request code 0 with MainTabActivity matches the PendingIntents of showMainNotification
        // and showGirlNotification, so all three share one PendingIntent and FLAG_UPDATE_CURRENT
        // gives it this intent's empty extras.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(ApplicationBase.appContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent); // 设置通知栏点击意图

        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setLights(0x00ff0000, 200, 200);
        NotificationManager notificationManager = (NotificationManager) ApplicationBase.appContext.getSystemService
                (Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Set on the built Notification only; a Notification rebuilt from the returned builder
        // lacks this defaults value and the icon override on the next line.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = R.drawable.ms_logo40;
        notificationManager.notify(notificationId, notification);
        return builder;
    }

    /** The same as showProgressNotification. */
    public static NotificationCompat.Builder createProgressNotification(int notificationId, String title,
                                                                        String content, int progress) {
        return showProgressNotification(notificationId, title, content, progress);
    }

    /**
     * Opens the system notification settings page for this app, choosing the intent by API level;
     * a null context falls back to the application context.
     */
    public static void openNotificationSettings(Context context) {
        if (context == null) {
            context = ApplicationBase.appContext;
        }
        ApplicationInfo localApplicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = localApplicationInfo.uid;

        Intent intent = new Intent();

        try {

            // Branches by API level: 26 and above use ACTION_APP_NOTIFICATION_SETTINGS with the
            // package extra; 21 to 25 the same action string with app_package and app_uid extras;
            // 19 to 20 and 15 to 18 the app-details screen for this package. Below 15 no action is
            // set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //这种方案适用于 API 21——25，即 5.0——7.1 之间的版本可以使用
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", packageName);
                    intent.putExtra("app_uid", uid);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //这种方案适用于 API19, 即4.4——5.0 的版本
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    // 这种方案适用于 API 15——19, 即 4.0.3——4.4 的版本
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
            }

            context.startActivity(intent);

        } catch (Exception e) {

            // Any exception, including an activity that cannot be found, is wrapped in a new
            // Exception carrying only its message, so the original stack trace is not reported;
            // then the app settings page is opened with the same context.
            BuglyReporter.reportThrowable(new Exception("直接打开通知设置页面 异常:" + e.getMessage()));
            //如果发生闪退等不可预料的情况 进行跳转新页面
            DensityUtil.openAppSettings(context);
        }


    }

    public static boolean isCustomNotificationEnabled() {

        // Only the exact stored string "0" switches this off; a missing key reads as "1", and any
        // other value counts as on.
        boolean notificationDisabled = "0".equals(PreferenceHelper.getInstance().getStringWithDefault("common_KEY_CUSTOM_NOTIFICATION_OPEN", "1"));
        if (notificationDisabled) {
            return false;
        }

        // Even with the preference on, the two listed ROM types get false: preference "1" on one
        // of them returns false, on any other ROM type true.
        String romType = RomUtils.getRomType();
        if ("sys_oppo".equals(romType) || "sys_miui".equals(romType)) {
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openChannelSettings(Context context, String channelId) {
        NotificationManager manager = getNotificationManager(context);
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        // Returns quietly for an unknown channel id, so nothing opens when the channel was never
        // created or has been deleted.
        if (channel == null) {
            return;

        } else {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            context.startActivity(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(Context context, String channelId) {
        NotificationManager manager = getNotificationManager(context);
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        // True only when the channel exists and its importance is not IMPORTANCE_NONE; an app-wide
        // block of notifications is not checked here.
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Tears down the incoming-call state from showFullScreenCallNotification: cancels its
     * NOTIFICATION_ID_7 entry, clears the PendingIntent it stored in PendingIntentSender, and
     * dismisses the floating call window.
     */
    public static void cancelChatNotification() {
        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        manager.cancel(NOTIFICATION_ID_7);
        PendingIntentSender.getInstance().clear();
        FloatingWindowManager.getInstance().dismissCallFloating();
    }

    /**
     * Posts an ongoing notification that opens NewChatActivity for userid, reusing sharedBuilder.
     */
    public static void showChatMessageNotification(int notificationId, String content, Bitmap largeIcon, String userid) {
        if (sharedBuilder == null) {
            sharedBuilder = new NotificationCompat.Builder(ApplicationBase.appContext);
        }
        sharedBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        sharedBuilder.setContentTitle("正在嗨聊中..");//设置通知栏标题
        sharedBuilder.setTicker("正在嗨聊中..");
        sharedBuilder.setContentText(content); //设置通知栏显示内容
        sharedBuilder
                .setLargeIcon(
                        largeIcon == null ? BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.rensavio_icon) : largeIcon);
        sharedBuilder.setOngoing(true);
        sharedBuilder.setAutoCancel(true);
        Intent intent = new Intent(ApplicationBase.appContext, NewChatActivity.class);
        intent.putExtra("userid",userid);
        // Request code 0 means every call reuses one PendingIntent for NewChatActivity, and
        // FLAG_UPDATE_CURRENT swaps in the latest userid: after calls for user A then user B, any
        // entry built here opens the chat with B.
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//定义一个启动这个意图的延期意图
        sharedBuilder.setContentIntent(pendingIntent);

        Notification notification = sharedBuilder.build();

        // Assigning instead of OR-ing replaces every flag the builder set, including the
        // auto-cancel requested above, leaving FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;//正在进行

        notification.icon = R.drawable.ms_logo40;
        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        manager.notify(notificationId, notification);
    }

    /**
     * Removes every notification this app has posted, then resets RecentMessageManager and clears
     * MessageEventManager's counts and queue.
     */
    public static void cancelAllNotifications() {
        NotificationManager nManager = getNotificationManager(ApplicationBase.appContext);
        nManager.cancelAll();
        RecentMessageManager.getInstance().reset();
        MessageEventManager.getInstance().clearCounts();
        MessageEventManager.getInstance().clearQueue();
    }

    /** The same as cancelAllNotifications. */
    public static void cancelAll() {
        cancelAllNotifications();
    }

    /** The same as cancelNotification. */
    public static void cancel(int notificationId) {
        cancelNotification(notificationId);
    }

    /**
     * Cancelling an id that is not showing does nothing; any exception, such as appContext still
     * being null, is printed and swallowed, so callers never see a failure.
     */
    public static void cancelNotification(int notificationId) {
        try {
            NotificationManager nManager = (NotificationManager) ApplicationBase.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same construction as showMainNotification, with a girlActivity extra on the MainTabActivity
     * intent.
     */
    public static void showGirlNotification(int notificationId, String content, Bitmap largeIcon) {
        if (sharedBuilder == null) {
            sharedBuilder = new NotificationCompat.Builder(ApplicationBase.appContext);
        }
        sharedBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        sharedBuilder.setContentTitle("晴岚提示您");//设置通知栏标题
        sharedBuilder.setContentText(content); //设置通知栏显示内容
        sharedBuilder.setTicker(content); //通知首次出现在通知栏，带上升动画效果的
        sharedBuilder
                .setLargeIcon(
                        largeIcon == null ? BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.rensavio_icon) : largeIcon);
        //不可清除
        sharedBuilder.setOngoing(true);
        sharedBuilder.setAutoCancel(false);
        // This static flag is set when the notification is posted, not when it is tapped, and
        // nothing in this class resets it.
        NewChatActivity.openedFromGirlNotification = true;

        Intent intent = new Intent(ApplicationBase.appContext, MainTabActivity.class);
        intent.putExtra("girlActivity",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//定义下拉通知栏时要启动的意图
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//定义下拉通知栏时要启动的意图
        // Shares the request-code-0 MainTabActivity PendingIntent with showMainNotification and
        // showProgressNotification; FLAG_UPDATE_CURRENT puts girlActivity=true on it until one of
        // those runs again and replaces the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//定义一个启动这个意图的延期意图
        sharedBuilder.setContentIntent(pendingIntent);

        Notification notification = sharedBuilder.build();
        notification.defaults = 18;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击之后自动取消
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//正在进行

        notification.icon = R.drawable.ms_logo40;
        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        manager.notify(notificationId, notification);
    }

    /**
     * Same flow as showMainNotification, but the tap opens BoySearchingActivity with only
     * FLAG_ACTIVITY_NEW_TASK added to the intent.
     */
    public static void showBoySearchingNotification(int notificationId, String content, Bitmap largeIcon) {
        if (sharedBuilder == null) {
            sharedBuilder = new NotificationCompat.Builder(ApplicationBase.appContext);
        }
        sharedBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        sharedBuilder.setContentTitle("晴岚提示您");//设置通知栏标题
        sharedBuilder.setContentText(content); //设置通知栏显示内容
        sharedBuilder.setTicker(content); //通知首次出现在通知栏，带上升动画效果的
        sharedBuilder
                .setLargeIcon(
                        largeIcon == null ? BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.rensavio_icon) : largeIcon);
        //不可清除
        sharedBuilder.setOngoing(true);
        sharedBuilder.setAutoCancel(false);
        Intent intent = new Intent(ApplicationBase.appContext, BoySearchingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//定义下拉通知栏时要启动的意图
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//定义一个启动这个意图的延期意图
        sharedBuilder.setContentIntent(pendingIntent);

        Notification notification = sharedBuilder.build();
        notification.defaults = 18;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击之后自动取消
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//正在进行

        notification.icon = R.drawable.ms_logo40;
        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        manager.notify(notificationId, notification);
    }

    /**
     * Performs the same steps as showBoySearchingNotification, including the shared request-code-0
     * PendingIntent for BoySearchingActivity.
     */
    public static void showBoySearchingNotificationAlt(int notificationId, String content, Bitmap largeIcon) {
        if (sharedBuilder == null) {
            sharedBuilder = new NotificationCompat.Builder(ApplicationBase.appContext);
        }
        sharedBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        sharedBuilder.setContentTitle("晴岚提示您");//设置通知栏标题
        sharedBuilder.setContentText(content); //设置通知栏显示内容
        sharedBuilder.setTicker(content); //通知首次出现在通知栏，带上升动画效果的
        sharedBuilder
                .setLargeIcon(
                        largeIcon == null ? BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), R.drawable.rensavio_icon) : largeIcon);
        //不可清除
        sharedBuilder.setOngoing(true);
        sharedBuilder.setAutoCancel(false);
        Intent intent = new Intent(ApplicationBase.appContext, BoySearchingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//定义下拉通知栏时要启动的意图
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//定义一个启动这个意图的延期意图
        sharedBuilder.setContentIntent(pendingIntent);

        Notification notification = sharedBuilder.build();
        notification.defaults = 18;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击之后自动取消
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//正在进行

        notification.icon = R.drawable.ms_logo40;
        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        manager.notify(notificationId, notification);
    }

    /**
     * Configures but does not post a message notification on MessageEventManager.CHANNEL_ID; the
     * caller builds and posts it. largeIcon is a drawable resource id, decoded to a bitmap here.
     */
    public static NotificationCompat.Builder buildNotificationBuilder(int largeIcon, int notificationId, String title,
                                                                      String content, int requestCode, PendingIntent pendingIntent, int defaults) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                ApplicationBase.appContext, MessageEventManager.CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ms_notice_logo);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), largeIcon));
        //暂时未确定，不展示此类数据
        builder.setContentInfo("");
        //设置通知栏点击意图
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        // 设置这个标志当用户单击面板就可以让通知将自动取消
        builder.setAutoCancel(true);
        // 闪光时间
        builder.setLights(0xFF0000, 200, 200);

        // May add the "msg" category, depending on the app config.
        applyCategory(builder);

        return builder;
    }

    public static void showFullScreenCallNotification(Context context, Intent intent, String title,
                                                      String content, String custom_channel) {
        // Posts the incoming-call notification as a full-screen, ongoing entry on custom_channel
        // under NOTIFICATION_ID_7. On API 26 and above the channel is set up after building but
        // before notify, since a notification posted to a channel that does not exist is not
        // shown.
        Logger.debug("NotifyUtil", "Lumora-notificationQ");
        //创建全屏意图,点击之后跳转目标activity
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(
                context, pendingIntentCounter.getAndIncrement(), intent, PendingIntent.FLAG_ONE_SHOT);
        // Stored in PendingIntentSender before the opt-out check below, so it is kept even when no
        // notification is posted; cancelChatNotification clears it.
        PendingIntentSender.getInstance().setPendingIntent(fullScreenPendingIntent);
        // One one-shot PendingIntent serves as both full-screen and tap intent, so once either
        // fires, the other can no longer launch it.
        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(context, custom_channel)
                        .setSmallIcon(R.drawable.ms_logo40)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setFullScreenIntent(fullScreenPendingIntent, true)
                        .setContentIntent(fullScreenPendingIntent)
                        .setChannelId(custom_channel)
                        .setSound(Uri.parse("android.resource://" + ApplicationBase.appContext
                                        .getPackageName() + "/2131755033"))
                        .setOngoing(true)
                        .setAutoCancel(false);
        applyCategory(notificationCompatBuilder);
        Notification incomingNotification = notificationCompatBuilder.build();
        // On API 30 and below FLAG_INSISTENT repeats the sound until the notification is cancelled
        // or the shade is opened; newer versions skip it.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.R) {
            incomingNotification.flags = incomingNotification.flags | Notification.FLAG_INSISTENT;
        }

        NotificationManager manager = getNotificationManager(ApplicationBase.appContext);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && manager != null) {
            // Removes CHAT_CHANNEL_2 on every call; if custom_channel is that id, it is deleted
            // here and created again below.
            manager.deleteNotificationChannel(CHAT_CHANNEL_2);
            NotificationChannel notificationChannel = null;
            // createNotificationChannel leaves an existing channel's sound and vibration
            // unchanged, so the settings below take effect only when custom_channel does not yet
            // exist.
            notificationChannel = new NotificationChannel(
                    custom_channel, "晴岚来电", NotificationManager.IMPORTANCE_HIGH);
            //NotificationManager.IMPORTANCE_HIGH：渲染优先级高，通知铃声优先级高，通知栏展示优先级高
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .build();
            notificationChannel.setSound(Uri.parse("android.resource://" + ApplicationBase.appContext
                            .getPackageName() + "/2131755033"),
                    audioAttributes);
            // Uses the pattern {700, 250, 700, 250}, alternating off and on durations in
            // milliseconds starting with off, on API 30 and below, and {0} on newer versions.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.R) {
                notificationChannel.setVibrationPattern(new long[]{700, 250, 700, 250});
            } else {
                notificationChannel.setVibrationPattern(new long[]{0});
            }

            manager.createNotificationChannel(notificationChannel);
        }

        // 用户关闭了音视频来电通知时不发通知
        if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_show_voice_video_set", "1"))) {
            // Suppression needs all three: the preference at "1" (its default), non-null user info
            // and voice_video_notice equal to 0. With the preference at any other value the entry
            // is always posted, whatever voice_video_notice holds.
            if (MessageEventManager.getInstance().getUserInfo() != null) {
                if (MessageEventManager.getInstance().getUserInfo().voice_video_notice == 0) {
                    return;
                }
            }
        }
        if (manager != null) {
            manager.notify(NOTIFICATION_ID_7, incomingNotification);
        }

    }

    /**
     * Returns the stored local channel version, "1" when none was saved; setChannelVersion writes
     * the same key.
     */
    public static String getChannelVersion() {
        return PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", "1");
    }

    public static void setChannelVersion(String version) {
        PreferenceHelper.getInstance().putString("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", version);
    }

    public static void createLocalChannel(Context context, String channel, String localVersion, String channelName, int importance) {
        // The id is channel + "_" + localVersion, e.g. LOCAL_CHAT_CHANNEL_3 with "v_0x_1" gives
        // "chat_local_0x3_v_0x_1", which deleteStaleChannels keeps. Below API 26 nothing is
        // created.
        String channelId = channel + "_" + localVersion;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            // Sound and vibration are chosen by the base id, not the versioned one; any channel
            // value other than the four LOCAL constants gets the platform defaults.
            switch (channel) {
                case LOCAL_CHAT_CHANNEL_1:
                    notificationChannel.setSound(Uri.parse("android.resource://" + ApplicationBase.appContext
                                    .getPackageName() + "/raw/2131755028"),
                            null);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 500});
                    break;
                case LOCAL_CHAT_CHANNEL_2:
                    notificationChannel.setSound(Uri.parse("android.resource://" + ApplicationBase.appContext
                                    .getPackageName() + "/raw/2131755028"),
                            null);
                    notificationChannel.enableVibration(false);
                    break;
                case LOCAL_CHAT_CHANNEL_3:
                    notificationChannel.setSound(null, null);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 500});
                    break;
                case LOCAL_CHAT_CHANNEL_4:
                    notificationChannel.setSound(null, null);
                    notificationChannel.enableVibration(false);
                    break;
                default:
                    break;
            }

            // For an id that already exists this does not change its sound or vibration, so the
            // choices above apply only on first creation.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    public static void createChannel(Context context, String channelId, String channelName, int importance) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            // An existing channel keeps its earlier sound; this one applies only when the channel
            // is first created.
            if (CHAT_CHANNEL_7.equals(channelId)) {
                notificationChannel.setSound(Uri.parse("android.resource://" + ApplicationBase.appContext
                                .getPackageName() + "/raw/2131755025"),
                        null);
            }

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void deleteStaleChannels(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getNotificationManager(context);
            List<NotificationChannel> channels = manager.getNotificationChannels();
            if (channels == null) {
                return;
            }
            for (NotificationChannel notificationChannel : channels) {
                String notificationID = StringUtils.nullToEmpty(notificationChannel.getId());
                // Deletes local chat channels of every version except those ending in "_v_0x_1";
                // ids that do not start with a LOCAL_CHAT prefix are left alone.
                if ((notificationID.startsWith(LOCAL_CHAT_CHANNEL_1)
                        || notificationID.startsWith(LOCAL_CHAT_CHANNEL_2)
                        || notificationID.startsWith(LOCAL_CHAT_CHANNEL_3)
                        || notificationID.startsWith(LOCAL_CHAT_CHANNEL_4))
                        && !notificationID.endsWith(CHANNEL_VERSION_SUFFIX + "1")) {
                    manager.deleteNotificationChannel(notificationID);
                }
            }
        }
    }

    public static void deleteLocalChannels(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getNotificationManager(context);
            List<NotificationChannel> channels = manager.getNotificationChannels();
            if (channels == null) {
                return;
            }
            for (NotificationChannel notificationChannel : channels) {
                String notificationID = StringUtils.nullToEmpty(notificationChannel.getId());
                // Deletes every local chat channel whatever its version, so createLocalChannel has
                // to run again before those channels can show notifications.
                if (notificationID.startsWith(LOCAL_CHAT_CHANNEL_1)
                        || notificationID.startsWith(LOCAL_CHAT_CHANNEL_2)
                        || notificationID.startsWith(LOCAL_CHAT_CHANNEL_3)
                        || notificationID.startsWith(LOCAL_CHAT_CHANNEL_4)) {
                    manager.deleteNotificationChannel(notificationID);
                }
            }
        }
    }

    public static void applyCategory(NotificationCompat.Builder builder) {
        // Adds the "msg" category, the same value as NotificationCompat.CATEGORY_MESSAGE, only
        // when the app config exists, its local-notification category setting is exactly "1" and
        // the device runs API 21 or later; otherwise the builder is untouched.
        if (ApplicationBase.getAppConfig() != null &&
                "1".equals(ApplicationBase.getAppConfig().getCategory_local_notification()) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory("msg");
        }
    }
}
