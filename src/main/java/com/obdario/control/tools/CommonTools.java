/*
 * Static helpers used across the app for message dialogs, device and version strings, activity
 * launches, view styling, exit prompts and back-press handling. Most methods stand alone, but some
 * chain together. getVersionName and getFormattedVersion both end in buildVersionString. The
 * startActivity variants funnel into two methods that fall back to the application context when
 * none is given. The static lastBackPressTime is read and written by handleBackPress to tell a
 * first back press from a second one within two seconds. Several methods catch exceptions and
 * return a default such as 0, null or an empty string instead of throwing.
 */
package com.obdario.control.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.dialog.ExitGuideDialog;
import com.obdario.common.dialog.ExitGuideEnsureDialog;
import com.obdario.common.dialog.ExitGuideMessageDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.common.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.util.BitmapLoader;
import com.obdario.common.util.StringHelper;
import com.obdario.control.util.SystemEnum;
import com.obdario.model.net.ApnUtils;
import com.obdario.model.net.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonTools {

    /**
     * Wall-clock time in milliseconds of the back press that last showed the exit hint. It starts
     * at 0, so the first press always shows the hint.
     */
    private static long lastBackPressTime;

    private static String sharedText;

    /**
     * 弹出消息对话框
     *
     * @param message 消息内容
     */
    public static void showMessageDialog(final Context act, String message) {
        // Any failure while building or showing the dialog is caught and dropped, so the caller
        // gets no sign that nothing appeared.
        try {
            // A null message becomes a dash, so the dialog always has text to show.
            if (message == null) {
                message = "-";
            }
            DialogUtils dialogUtils = new DialogUtils(act, false);
            dialogUtils.setMessage(message);
            dialogUtils.show(1);
        } catch (Exception e) {
        }
    }

    /**
     * 判断字符串是否完全匹配指定的正则表达式
     */
    public static boolean matchesPattern(String regex, String input) {
        // The pattern is compiled on every call. matches() needs the whole input to match, not
        // just part of it: regex \d+ accepts "123" but not "a123". A null input makes matcher
        // throw, and that is not caught here.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * 获取网络名称
     */
    public static String getNetworkType() {

        // getNetType() returning 1 is reported as wifi. Otherwise the first APN field,
        // lower-cased, names the network. The Chinese word for unknown is returned when there is
        // no APN info.
        if (NetworkUtils.getNetType() == 1)
            return "wifi";
        String[] nettype = ApnUtils.getApnInfo();
        if (nettype != null && nettype.length > 0)
            return nettype[0].toLowerCase();
        return "未知";
    }

    /**
     * 获取包名
     */
    public static String getAppPackageName() {
        // Returns an empty string rather than null when the application object has not been set
        // yet.
        return ApplicationBase.application != null ? ApplicationBase.application
                .getPackageName() : "";
    }

    /**
     * 返回手机设备的信息
     *
     * @return 设备型号
     */
    public static String getDeviceInfo() {
        // Joins manufacturer and model with a colon and strips hyphens from the model. The board
        // name is used when the model is null or empty: manufacturer X with model AB-12 gives
        // X:AB12.
        StringBuilder sb = new StringBuilder();
        sb.append(android.os.Build.MANUFACTURER);
        sb.append(":");
        String brand = android.os.Build.MODEL;
        if (brand == null || "".equals(brand))
            brand = android.os.Build.BOARD;
        sb.append(brand.replace("-", ""));

        return sb.toString();
    }

    /**
     * 获取软件版本号
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup fails, so 0 means the version code could not be read.
        int verCode = 0;
        PackageInfo pi;
        try {
            pi = AppConfig.context.getPackageManager().getPackageInfo(
                    AppConfig.context.getPackageName(), 0);
            verCode = pi.versionCode;
        } catch (Exception e) {
        }
        return verCode;
    }

    /**
     * 获取软件版本名称
     */
    public static String getVersionName() {
        // Plain version name from the package, with no android prefix.
        return getFormattedVersion(false);
    }


    /**
     * 获取App版本号
     */
    public static String getAppVersion() {
        // Fixed string, not read from the installed package, so it can differ from getVersionName.
        return "5.9.4";
    }


    /**
     * 获取App版本号
     *
     * @param tag 是否添加android字符串在version字符串前
     * @return 带android前缀或纯版本号
     */
    public static String getFormattedVersion(boolean tag) {
        return buildVersionString(tag, false);
    }


    /**
     * 格式化版本号
     *
     * @param tag    是否添加android前缀
     * @param typeid 是否在版本号前添加V
     */
    public static String buildVersionString(boolean tag, boolean typeid) {
        // Both start empty, so a failed package lookup yields "" or "android()" rather than null.
        String VersionName = "", VersionType = "";
        PackageInfo pi;
        try {
            pi = AppConfig.context.getPackageManager().getPackageInfo(AppConfig.context.getPackageName(), 0);
            VersionName = pi.versionName;
        } catch (Exception e) {
        }

        // With tag and typeid both true, version name 5.9.4 becomes android(V5.9.4). With tag
        // only, it becomes android(5.9.4). typeid has no effect when tag is false.
        if (tag) {
            if (typeid) {
                VersionType = "android(V" + VersionName + ")";
            } else {
                VersionType = "android(" + VersionName + ")";
            }
            return VersionType;
        }
        return VersionName;
    }

    public static void setViewBackground(final View view, final int drawable,
                                         Context context) {
        view.setBackgroundResource(drawable);
    }


    /**
     * String型转float
     */
    public static float parseRoundedFloat(String value) {
        float result;
        try {
            // Rounds to two decimals by scaling by 100, rounding to the nearest integer and
            // dividing back. For example, "3.14159" gives 314.159, which rounds to 314 and returns
            // 3.14. Null or non-numeric input makes valueOf throw, and the method then returns 0.
            result = Math.round(Float.valueOf(value) * 100) / 100f;
        } catch (Exception e) {
            return 0;
        }
        return result == 0 ? 0 : result;
    }


    /**
     * 返回手机设备的详细信息
     *
     * @return 设备型号
     */
    public static StringBuilder getDeviceDetail() {
        // Builds the manufacturer, then -p: and the product, then -m: and the model. Hyphens are
        // stripped from the product and model values, and each falls back to the board name when
        // empty. Manufacturer M, product P-1 and model Q give M-p:P1-m:Q. The builder itself is
        // returned so callers can keep appending to it.
        StringBuilder sb = new StringBuilder();
        sb.append(android.os.Build.MANUFACTURER);
        String brand = android.os.Build.PRODUCT;
        if (brand == null || "".equals(brand)) {
            brand = android.os.Build.BOARD;
        }
        sb.append("-p:");
        sb.append(brand.replace("-", ""));

        brand = android.os.Build.MODEL;
        if (brand == null || "".equals(brand)) {
            brand = android.os.Build.BOARD;
        }
        sb.append("-m:");
        sb.append(brand.replace("-", ""));

        brand = android.os.Build.DISPLAY;
        if (brand == null || "".equals(brand)) {
            brand = android.os.Build.ID;
        }

        return sb;
    }

    public static void startActivity2(Context c, Class<?> clz) {
        // -1 is not positive, so no flags are set on the intent.
        startActivityWithFlags(c, clz, -1);
    }

    public static void startActivityWithFlags(Context c, Class<?> clz, int flag) {
        Context cc = c;
        // A null context falls back to the global application context. Android generally requires
        // FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context, and this method adds
        // it only if the caller passes it in flag.
        if (cc == null)
            cc = AppConfig.context;

        Intent intent = new Intent();
        intent.setClass(cc, clz);
        // Only positive values are applied. setFlags replaces any flags already on the intent
        // rather than adding to them.
        if (flag > 0) {
            intent.setFlags(flag);
        }

        cc.startActivity(intent);
    }

    public static void startActivityWithIntent(Context c, Class<?> clz, Intent intent) {
        startActivityWithIntentFlags(c, clz, intent, -1);
    }

    public static void startActivityWithIntentFlags(Context c, Class<?> clz, Intent intent, int flag) {
        Context cc = c;
        if (cc == null)
            cc = AppConfig.context;

        // The caller's intent is changed in place: its target component is set to clz, and extras
        // already on it are kept.
        intent.setClass(cc, clz);
        if (flag > 0) {
            intent.setFlags(flag);
        }

        cc.startActivity(intent);
    }


    /**
     * 提示当前网络不可用，并跳转到设置界面
     */
    public static CustomizeDialogs showNetworkSettingsDialog(final Activity act) {
        // Passes no listener, so choosing OK only opens the settings screen and no result is
        // reported back.
        return showNetworkSettingsDialogWithListener(act, null, 0);
    }

    /**
     * 提示当前网络不可用，并跳转到设置界面，结果通过listener回调
     */
    public static CustomizeDialogs showNetworkSettingsDialogWithListener(final Activity act,
                                                                         final AnimationEventListener listener, final int listenerMsg) {
        CustomizeDialogs cd = new CustomizeDialogs(act);
        cd.setIcon(SystemEnum.DialogsIco.Logo);
        cd.setTitle(R.string.diao_title_string);
        cd.setMessage("您手机当前的网络不可用,是否马上设置？");
        // OK opens the system wireless settings with request code 0 and reports ok. Any other
        // button reports its own pick. listenerMsg is passed back unchanged, so one listener can
        // tell several dialogs apart.
        cd.setDialogType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.OnPickListener() {
            @Override
            public void onPick(SystemEnum.DialogPick pick, CustomizeDialogs dialog, Object tag,
                               Object back) {
                if (SystemEnum.DialogPick.ok.equals(pick)) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS); // 系统设置页
                    act.startActivityForResult(intent, 0);

                    if (listener != null) {
                        listener.onResult(listenerMsg, SystemEnum.DialogPick.ok);
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(listenerMsg, pick);
                    }
                }
            }
        });

        // The cancel listener is added only when there is a listener to notify. It covers
        // dismissals that bypass the buttons, which are reported as cancel.
        if (listener != null) {
            cd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onResult(listenerMsg, SystemEnum.DialogPick.cancel);
                }
            });
        }

        // Captions for the OK and cancel buttons.
        cd.setButtonText("设置", "取消", null);
        cd.show();
        // The shown dialog is returned so the caller can dismiss it later.
        return cd;
    }

    @SuppressWarnings("deprecation")
    public static void handleBackPress(Activity act) {
        if (act != null) {
            // A press more than 2000 ms after the recorded time shows the exit hint and records
            // the time. A press within that window sends the user to the home screen without
            // finishing the activity, and the time is not updated. For example, presses at t=10000
            // and t=11500 go home, while presses at t=10000 and t=12500 show the hint twice. A
            // null activity does nothing.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show("再按一次退出心美");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                act.startActivity(intent);
            }
        }
    }

    /**
     * 时间差获取
     *
     * @param dt 起始时间戳
     * @return 距今的小时数
     */
    public static int hoursSince(long dt) {
        // Returns the whole hours from dt to now, truncated: a timestamp 5,400,000 ms (90 minutes)
        // in the past gives 1. A timestamp equal to now or in the future gives 0.
        try {
            long d = 0;
            Date d1 = new Date(dt);
            Date d2 = new Date(System.currentTimeMillis());
            try {
                d = d2.getTime() - d1.getTime();
            } catch (Exception ex) {
            }

            if (d > 0) {
                return ((int) (d / (60 * 60 * 1000)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Returns the first of seven fixed region names found anywhere in s, checked in this order.
     * The order only matters when s contains more than one of them. An empty s, or one with no
     * match, gives an empty string.
     */
    public static String detectCity(String s) {
        if (!StringHelper.isEmpty(s)) {
            if (s.indexOf("北京") > -1)
                return "北京";

            if (s.indexOf("上海") > -1)
                return "上海";

            if (s.indexOf("天津") > -1)
                return "天津";

            if (s.indexOf("重庆") > -1)
                return "重庆";

            if (s.indexOf("香港") > -1)
                return "香港";

            if (s.indexOf("澳门") > -1)
                return "澳门";

            if (s.indexOf("台湾") > -1)
                return "台湾";
        }

        return "";
    }


    /**
     * Copies the array into a new list sized to fit. A null or empty array yields null, not an
     * empty list, so callers must check for null.
     */
    public static ArrayList<String> toList(String[] array) {
        if (array != null && array.length > 0) {
            ArrayList<String> al = new ArrayList<String>(array.length);
            for (int i = 0; i < array.length; i++) {
                al.add(array[i]);
            }

            return al;
        }

        return null;
    }


    /**
     * 分割xml节点
     *
     * @param data    xml文本
     * @param pickXml 节点名
     * @return 节点内容
     */
    public static String extractXmlTag(String data, String pickXml) {
        // Finds the first opening and the first closing tag of the given name and returns the text
        // between them. The opening tag is skipped by the name length plus 2 for its angle
        // brackets. For example, "<a><sn>42</sn></a>" with "sn" gives "42". A tag with attributes
        // is not matched. A missing tag, a closing tag before the opening one, or empty data gives
        // "".
        if (!StringHelper.isEmpty(data)) {
            int snStart = data.indexOf("<" + pickXml + ">");
            int snEnd = data.indexOf("</" + pickXml + ">");
            if (snStart > -1 && snEnd > -1 && snEnd > snStart)
                return data.substring(snStart + pickXml.length() + 2, snEnd);
        }
        return "";
    }

    /**
     * 显示某个视图的动作
     *
     * @param ll      要播放的层
     * @param actId   动作ID
     */
    public static Animation startViewAnimation(Context context, View ll,
                                               int actId) {
        try {
            // Loads the animation, attaches it to the view and makes the view visible.
            // setAnimation lets it play when the view next draws instead of starting it at once.
            // Any failure, such as a bad resource id, is logged and null is returned.
            Animation animation = AnimationUtils.loadAnimation(context, actId);
            ll.setAnimation(animation);
            ll.setVisibility(View.VISIBLE);

            return animation;
        } catch (Exception ex) {
            AppLogs.logException(ex);
        }
        return null;
    }

    /**
     * 为Button设置背景和背景色
     */
    public static void setButtonStyle(View view, int background, int textColor, Context context) {
        // The view must be a Button or the cast throws. textColor is a color resource id, resolved
        // through the context's resources.
        Button btn = (Button) view;
        btn.setBackgroundResource(background);
        btn.setTextColor(context.getResources().getColor(textColor));
    }

    /**
     * 截屏
     */
    public static Bitmap getViewBitmap(View view) {
        // Turns on the drawing cache just long enough to read it, then copies it into a new
        // immutable ARGB_8888 bitmap. This way the result does not depend on the cache once it is
        // turned off. Returns null for a null view, for a cache that BitmapLoader rejects, or on
        // any exception.
        Bitmap bitmap = null;
        if (view != null) {
            try {
                view.setDrawingCacheEnabled(true);
                Bitmap drawingCache = view.getDrawingCache();
                if (!BitmapLoader.isInvalid(drawingCache))
                    bitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, false);
                view.setDrawingCacheEnabled(false);
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * 为TextView设置颜色
     */
    public static void setTextColorResource(View view, int textColor, Context context) {
        // Any TextView or subclass, Button included, is accepted; other views make the cast throw.
        TextView btn = (TextView) view;
        btn.setTextColor(context.getResources().getColor(textColor));
    }

    public static void backupDatabase() {
        // Runs only in debug builds, copying the database file named public to the backup path
        // from MediaManager.
        if (AppConfig.isDebug) {
            String filename = MediaManager.getBackupFilePath("public");
            FileUtils2.copyFile("/data/data/com.ailiaoicall/databases/" + "public", filename);
        }
    }

    /**
     * Records the current time, then picks one of three dialogs by the popup type: other,
     * unread_messages, or anything else. In each dialog, cancel sends the user to the home screen.
     * The ok button keeps the user in the app or opens a related screen. Analytics events record
     * the choice.
     */
    private static void showQuitPopup(Activity activity, AfterBean.QuitPopup quitPopup) {
        // The key ends with the popup type, so each type's last display time is stored separately.
        PreferenceHelper.getInstance().putLong("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_" + quitPopup.getType(), System.currentTimeMillis());
        if ("other".equals(quitPopup.getType())) {
            if (quitPopup == null) return;
            if (activity == null) return;
            ExitGuideEnsureDialog dialog = new ExitGuideEnsureDialog(activity);
            dialog.setQuitPopup(quitPopup);
            dialog.setListener(new ExitGuideEnsureDialog.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, Object data) {
                    // Cancel logs the leave event, dismisses and goes home. Ok only dismisses and
                    // logs that the user stayed.
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            dialog.dismiss();
                            AnalyticsUtil.onEvent(AnalyticsUtil.exitDetainLeave);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            activity.startActivity(intent);
                            break;
                        case com.xinmei.android.R.id.tv_ok:
                            dialog.dismiss();
                            AnalyticsUtil.onEvent(AnalyticsUtil.exitDetainGo);
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();
        } else if ("unread_messages".equals(quitPopup.getType())) {
            ExitGuideMessageDialog dialog = new ExitGuideMessageDialog(activity);
            dialog.setQuitPopup(quitPopup);
            dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup quitPopup) {
                    switch (view.getId()) {
                        case com.rensavio.im.R.id.iv_avatar:
                        case com.xinmei.android.R.id.tv_ok:
                            // The avatar and ok share this branch. The chat screen opens only when
                            // the popup's user id is not blank, and the dialog is dismissed either
                            // way.
                            AnalyticsUtil.onEvent(AnalyticsUtil.exitNewsGo);
                            if (quitPopup != null) {
                                switch (StringUtils.nullToEmpty(quitPopup.getType())) {
                                    case "unread_messages":
                                        if (!StringHelper.isBlank(quitPopup.getUserid())) {
                                            // Started from the clicked view's context, with the
                                            // user id passed as the userid extra.
                                            Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                                            intent.putExtra("userid", quitPopup.getUserid());
                                            view.getContext().startActivity(intent);
                                        }
                                        break;
                                }
                            }
                            dialog.dismiss();
                            break;
                        case R.id.tv_cancel: {
                            AnalyticsUtil.onEvent(AnalyticsUtil.exitNewsLeave);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            activity.startActivity(intent);
                            dialog.dismiss();
                            break;
                        }
                        // Any other clicked view only closes the dialog.
                        default:
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            // Handles match_video, match_voice and any unknown type. Only the two match types open
            // a link or log events. Other types just dismiss on ok or go home on cancel.
            ExitGuideDialog dialog = new ExitGuideDialog(activity);
            dialog.setQuitPopup(quitPopup);
            dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup quitPopup) {
                    switch (view.getId()) {
                        case com.xinmei.android.R.id.tv_ok:
                            if (quitPopup != null) {
                                switch (StringUtils.nullToEmpty(quitPopup.getType())) {
                                    case "match_video":
                                        AnalyticsUtil.onEvent(AnalyticsUtil.exitVideoGo);
                                        // Opens an in-app link through LinkOpener, using the
                                        // activity as context.
                                        LinkOpener.open("obdario://randomVideoChat", activity);
                                        break;
                                    case "match_voice":
                                        AnalyticsUtil.onEvent(AnalyticsUtil.exitVoiceGo);
                                        LinkOpener.open("obdario://randomchat", activity);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            dialog.dismiss();
                            break;
                        case R.id.tv_cancel:
                            if (quitPopup != null) {
                                switch (StringUtils.nullToEmpty(quitPopup.getType())) {
                                    case "match_video":
                                        AnalyticsUtil.onEvent(AnalyticsUtil.exitVideoLeave);
                                        break;
                                    case "match_voice":
                                        AnalyticsUtil.onEvent(AnalyticsUtil.exitVoiceLeave);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            activity.startActivity(intent);
                            dialog.dismiss();
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the app to the background by showing the phone's home screen; the app keeps
     * running.
     */
    public static void goHome(Context context) {
        // Same home intent as the second back press in handleBackPress. NEW_TASK allows it to
        // start from a non-activity context.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
