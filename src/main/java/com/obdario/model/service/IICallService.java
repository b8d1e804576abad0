package com.obdario.model.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.view.activity.AppStartPager;

/**
 * Keeps the process alive for calls and messages while the app is in the background: a foreground
 * service that brings up IICallReceiver, the app's message and call hub. Its static flags are the
 * call and app state the screens share.
 */
public class IICallService extends Service {
    private static final String CHANNEL_ID = "iicall_service";
    private static final int NOTIFICATION_ID = 0x11CA;

    /** True from onCreate to onDestroy. */
    public static boolean isCreated;
    public static boolean isRunning;
    /** IICallReceiver's components are built. */
    public static boolean initialized;
    /** The local user and profile have been loaded. */
    public static boolean userLoaded;
    public static boolean isLogin;
    public static boolean isInCall;
    /** 0: no call; 1: a call is going on. */
    public static int callStatus;
    /** 1 in the foreground, 0 in the background (as IICallReceiver hears it). */
    public static int appState = 1;
    /** 1 while an activity of the app is started, 0 otherwise. */
    public static int foregroundState;

    static {
        // Counting starts when the call layer is first used (the main screen), before that
        // screen itself starts. The screen in front set the flag of its base: isForeground (the
        // newer bases, as the login screens), isAppForeground (the older BaseActivity).
        if (ApplicationBase.instance != null) {
            foregroundState = ApplicationBase.isForeground || ApplicationBase.isAppForeground ? 1 : 0;
            ApplicationBase.instance.registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
    }

    /** Counts the started activities: in front while at least one is started. */
    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private int started = foregroundState;

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            foregroundState = 1;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started > 0) {
                started--;
            }
            foregroundState = started > 0 ? 1 : 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isCreated = true;
        isRunning = true;
        startForeground(NOTIFICATION_ID, buildNotification());
        IICallReceiver.getInstance().register(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_MIN));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent open = new Intent(this, AppStartPager.class);
        open.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent content = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return builder.setSmallIcon(R.drawable.ms_notice_logo)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentIntent(content)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        isCreated = false;
        isRunning = false;
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
