/*
 * Gathers static helpers that check Android runtime permissions, ask for them, and show a
 * PermissionFragmentDialog explaining why they are needed. The dialog variants differ in what the
 * confirm button does: request through ActivityCompat, request through RxPermissions via
 * PermissionDialogListener and PermissionRequestObserver, call back a DialogListener, or open app
 * settings through DensityUtil. Errors while building or showing a dialog are caught and logged
 * through BuglyReporter, not thrown. initIfPermitted and checkAndStartPermissionsActivity share
 * one gate, with phone-state and storage permissions both granted on API 23 or higher, before
 * calling ApplicationBase.initDorrerel when the needInitDorrerel user preference is set.
 */
package com.obdario.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.constant.permission.DialogListener;
import com.rensavio.obdario.commonlibrary.constant.permission.OnPermissionDeniedListener;
import com.rensavio.obdario.commonlibrary.constant.permission.OnPermissionGrantedListener;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.PermissionFragmentDialog;
import com.obdario.view.activity.PermissionsActivity;

public class PermissionHelper {


    public static final int PERMISSION_TYPE_1 = 1;
    public static final int PERMISSION_TYPE_2 = 2;
    public static final int PERMISSION_TYPE_3 = 3;
    public static final int PERMISSION_TYPE_4 = 4;
    public static final int PERMISSION_TYPE_5 = 5;
    public static final int PERMISSION_TYPE_6 = 6;
    public static final int PERMISSION_TYPE_7 = 7;
    public static final int PERMISSION_TYPE_8 = 8;
    public static final int PERMISSION_TYPE_10 = 10;

    /**
     * 检查权限
     *
     * @param context
     * @param permission   应用需要的权限
     * @return
     */
    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, so callers compare the
        // result against PERMISSION_GRANTED instead of treating it as a boolean.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** The same as checkPermission. */
    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /** Shows the permission prompt of the type with the text; the same as showPermissionDialog. */
    public static void requestPermission(Context context, int type, String content, String[] permissions) {
        showPermissionDialog(context, type, content, permissions);
    }

    /**
     * 无任何权限提示，权限已授予时按需初始化
     *
     * @param context
     */
    public static void initIfPermitted(Context context) {
        if (context instanceof Activity) {
            // Runtime permissions exist only above API 22 (LOLLIPOP_MR1), so on older versions
            // both the check and the initialisation are skipped.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Both permissions must be granted; with either one missing, nothing happens and
                // no prompt is shown.
                if (PermissionHelper.checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    boolean needInitDorrerel = AppPrefs.getUserBoolean("needInitDorrerel", false);
                    if (needInitDorrerel) {
                        ApplicationBase.initDorrerel();
                    }
                }
            }

        }
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 权限授权对话框
     *
     * @param context
     * @param type        权限授权类型
     * @param content     内容
     * @param permissions 需要权限
     */
    public static void showPermissionDialog(final Context context, final int type, String content, final String[] permissions) {
        try {
            PermissionFragmentDialog mDialog = new PermissionFragmentDialog();
            mDialog.setTitle("权限申请");
            mDialog.setContent(content);
            mDialog.setCancelText("");
            mDialog.setOkText(type == 0 ? "确定" : "去设置");
            mDialog.setListener(new PermissionFragmentDialog.ButtonListener() {
                @Override
                public void ok() {
                    if (type == 0) {
                        // The result arrives in the activity's onRequestPermissionsResult with
                        // request code 1, not in this listener.
                        requestPermissions((Activity) context, permissions, 1);
                    } else if (type == 1 || AppPrefs.getUserBoolean("AppDetailSettingError", false)) {
                        DensityUtil.openAppSettings(context);
                    } else if (type == 2) {
                        DensityUtil.openAppDetailSettings(context);
                    }
                }

                @Override
                public void cancel() {
                }
            });
            // The casts require a FragmentActivity; any other context throws here, and the catch
            // below turns that into a log line with no dialog.
            mDialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } catch (Exception e) {
            BuglyReporter.logHint("权限", "权限弹框失败:" + e.getLocalizedMessage());
        }
    }

    /**
     * 权限授权对话框
     *
     * @param activity
     * @param rxPermissions 申请权限
     * @param permissions   需要的权限
     * @param buttonType    0 第一次权限申请（缺省）；1 已拒绝权限申请
     * @param content       内容
     * @param OnGranted     OnPermissionGrantedListener 授权成功的操作
     * @param OnDenied      OnPermissionDeniedListener 授权失败的操作
     */
    public static void showRxPermissionDialog(final FragmentActivity activity, final RxPermissions rxPermissions, final String[] permissions, final int buttonType, final String content, final OnPermissionGrantedListener OnGranted, final OnPermissionDeniedListener OnDenied) {
        // Returns without showing anything and without calling OnGranted or OnDenied.
        if (rxPermissions == null || activity == null) {
            return;
        }
        try {
            String preText = "";
            // buttonType 1 means the permission was already refused, so the text gains a hint
            // about enabling it in system settings and the title and confirm label change too.
            if (buttonType == 1) {
                preText = "\n\n请在设置-应用-心美-权限中开启相关权限";
            }
            PermissionFragmentDialog mDialog = new PermissionFragmentDialog();
            mDialog.setTitle(buttonType == 0 ? "权限申请" : "提示");
            mDialog.setContent(content + preText);
            mDialog.setCancelText("取消");
            mDialog.setOkText(buttonType == 0 ? "确定" : "去设置");
            // content is handed on without preText, so when PermissionRequestObserver re-shows
            // this dialog as buttonType 1 the hint is appended once, not twice.
            mDialog.setListener(new PermissionDialogListener(buttonType, rxPermissions, permissions, OnGranted, OnDenied, activity, content));
            mDialog.show(activity.getSupportFragmentManager().beginTransaction(), "PermissionFragmentDialog");
        } catch (Exception e) {
            BuglyReporter.logHint("权限", "权限弹框失败2:" + e.getLocalizedMessage());
        }
    }

    /**
     * 权限授权对话框2
     *
     * @param activity
     * @param permissions
     * @param buttonType
     * @param content
     * @param listener
     */
    public static void showPermissionDialogWithCallback(final FragmentActivity activity, final String[] permissions, final int buttonType, String content, final DialogListener listener) {
        // Only the activity is checked; a null listener is allowed and simply skips the callbacks.
        if (activity == null) {
            return;
        }
        try {
            String preText = "";
            if (buttonType == 1) {
                preText = "\n\n请在设置-应用-心美-权限中开启相关权限";
            }
            PermissionFragmentDialog mDialog = new PermissionFragmentDialog();
            mDialog.setTitle(buttonType == 0 ? "权限申请" : "提示");
            mDialog.setContent(content + preText);
            mDialog.setCancelText("取消");
            mDialog.setOkText(buttonType == 0 ? "确定" : "去设置");
            mDialog.setListener(new PermissionFragmentDialog.ButtonListener() {
                @Override
                public void ok() {
                    // For buttonType 0 the request itself is left to listener.ok. For any other
                    // type the confirm press opens settings and the listener hears nothing.
                    if (buttonType == 0) {
                        if (listener != null) {
                            listener.ok();
                        }
                    } else {
                        DensityUtil.openAppSettings(activity);
                    }
                }

                @Override
                public void cancel() {
                    // Cancel is reported for every buttonType, unlike the confirm press.
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
            mDialog.show(activity.getSupportFragmentManager().beginTransaction(), "PermissionFragmentDialog");
        } catch (Exception e) {
            BuglyReporter.logHint("权限", "权限弹框失败2:" + e.getLocalizedMessage());
        }
    }



    /**
     * 权限检查入口，检查开关为关闭状态，因此不会触发任何操作。
     * @param context
     */
    public static void ensurePermissions(Context context) {
        checkAndStartPermissionsActivity(context,false, false);
    }

    /**
     * Acts only when preventLaunch is true and the context is an Activity; otherwise it returns
     * without checking anything.
     */
    public static void checkAndStartPermissionsActivity(Context context,boolean checkCom, boolean preventLaunch) {
        if (preventLaunch) {
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (PermissionHelper.checkPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                            PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        ) {
                        // With either permission missing, PermissionsActivity is started for
                        // result code 9911 and receives checkCom under KEY_REQUIRED, and the
                        // initialisation in the else branch is not run on this path.
                        Intent i = new Intent(context, PermissionsActivity.class);
                        i.putExtra("KEY_REQUIRED",checkCom);
                        ((Activity) context).startActivityForResult(i, 9911);
                    } else{
                        boolean needInitDorrerel = AppPrefs.getUserBoolean("needInitDorrerel", false);
                        if (needInitDorrerel) {
                            ApplicationBase.initDorrerel();
                        }
                        // delayReady is set on both paths that find no prompt is needed:
                        // permissions already granted, or an API level without runtime
                        // permissions.
                        PermissionsActivity.delayReady = true;
                    }
                } else {
                    PermissionsActivity.delayReady = true;
                }

            }
        }
    }
}
