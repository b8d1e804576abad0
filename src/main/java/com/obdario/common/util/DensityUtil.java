package com.obdario.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Screen and device helpers: dp/px/sp conversion, screen and view sizes, clipboard, system
 * settings screens, camera capture, wake locks. It also carries the codec of the server's encoded
 * fields (gift list data, message history data, live room ids): plain Base64 of the UTF-8 text;
 * the replacement server encodes those fields the same way.
 */
public class DensityUtil {
    /** ROM kinds for {@link #isRom(int)} / {@link #isDeviceType(int)}. */
    public static final int ROM_HUAWEI = 1, ROM_OPPO = 2, ROM_VIVO = 3, ROM_MEIZU = 4, ROM_MIUI = 5;

    private static PowerManager.WakeLock wakeLock;
    private static String wakeLockTag;

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /** Sets the density of this context's resources from the screen width, a 360dp design. */
    public static void adaptDensity(Context context) {
        DisplayMetrics dm = metrics(context);
        float density = dm.widthPixels / 360f;
        dm.scaledDensity = dm.scaledDensity * density / dm.density;
        dm.density = density;
        dm.densityDpi = (int) (160 * density);
    }

    /** Keeps the (system) display metrics of the given context in step; see {@link #adaptDensity}. */
    public static void init(Context context) {
        DisplayMetrics dm = metrics(context);
        Resources.getSystem().getDisplayMetrics().setTo(dm);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(null);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : (int) (24 * res.getDisplayMetrics().density + 0.5f);
    }

    /** The laid-out width, or the measured width when the view is not laid out yet. */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) return view.getWidth();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) return view.getHeight();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    // ---- the server's encoded fields ----

    /** Base64 (UTF-8) of the text; "" for null. */
    public static String encode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Reverses {@link #encode}; text that is not Base64 gives "". */
    public static String decode(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            return new String(Base64.decode(text.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String decodeData(String text) {
        return decode(text);
    }

    /** A live room id as the server sends it (encoded) to its plain form. */
    public static String convertId(String id) {
        return decode(id);
    }

    public static String formatId(String id) {
        return decode(id);
    }

    /** "hub.room" to "room": drops what stands before the last dot. */
    public static String stripRoomPrefix(String roomId) {
        if (roomId == null) return "";
        int i = roomId.lastIndexOf('.');
        return i < 0 ? roomId : roomId.substring(i + 1);
    }

    public static String formatUserId(String userId) {
        return userId == null ? "" : userId.trim();
    }

    // ---- device and app state ----

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppBackground(Context context) {
        return isAppInBackground(context);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isRom(int rom) {
        String m = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        switch (rom) {
            case ROM_HUAWEI: return m.contains("huawei") || m.contains("honor");
            case ROM_OPPO: return m.contains("oppo");
            case ROM_VIVO: return m.contains("vivo");
            case ROM_MEIZU: return m.contains("meizu");
            case ROM_MIUI: return m.contains("xiaomi") || m.contains("redmi");
            default: return false;
        }
    }

    public static boolean isDeviceType(int rom) {
        return isRom(rom);
    }

    /** Crash-report scene tags are set only on release builds (not debuggable). */
    public static boolean isSceneTagEnabled(Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** A device id for requests: the Android id (the IMEI is not readable by apps any more). */
    public static String getImei() {
        Context context = AppContexts.get();
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void initPush(Context context) {
        // push itself is a stand-in service here: only the channel its notifications use is made
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.createNotificationChannel(new android.app.NotificationChannel("push", "push",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static boolean isScreenOn(String tag) {
        Context context = AppContexts.get();
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** Keeps the screen on (a screen wake lock under the given tag); released on the next call with another tag. */
    public static void acquireWakeLock(String tag) {
        Context context = AppContexts.get();
        if (context == null) return;
        if (wakeLock != null && wakeLock.isHeld()) {
            if (tag.equals(wakeLockTag)) return;
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) return;
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
        wakeLockTag = tag;
        wakeLock.acquire(10 * 60 * 1000L);
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setSoftInputVisible(Context context, View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- screens of the system ----

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAppDetailSettings(Context context) {
        openAppSettings(context);
    }

    public static void openPermissionSetting(Context context) {
        openAppSettings(context);
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openNotificationSetting(Context context) {
        openNotificationSettings(context);
    }

    /** Shares the invite text with any app that takes plain text. */
    public static void openInvite(Activity activity, Object inviteInfo) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, inviteInfo == null ? "" : inviteInfo.toString());
        activity.startActivity(Intent.createChooser(send, null));
    }

    /** Starts the camera to take a photo into the given file; the result comes to requestCode. */
    public static void openCamera(Activity activity, String path, int requestCode) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    public static void startCamera(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }
}
