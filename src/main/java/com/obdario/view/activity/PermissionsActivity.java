/*
 * Runs a full-screen permission flow: each resume either starts a request or, when a request
 * result is pending, re-checks the grants and offers to open the app settings. The permission to
 * ask for arrives as an intent extra. It is either a single platform name or several names joined
 * by '-'; with none given, the phone-state and storage grants are checked instead.
 * showPermissionPrompt and checkPendingPermission pick a message and a reason code.
 * showPermissionDialog then shows a PermissionFragmentDialog whose OK button maps that code to a
 * system request or the settings screen, and handleEvent broadcasts the change, sets the result
 * and finishes. Every system request uses request code 1, which onRequestPermissionsResult stores
 * for the next onResume.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.AppStateUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.live.view.PermissionFragmentDialog;
import com.obdario.permission.setting.PermissionSettingManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/PermissionsActivity")
public class PermissionsActivity extends FragmentActivity {

    /**
     * Composite key for camera plus microphone: the two platform names joined by '-', matched by
     * plain string equality in showPermissionPrompt, where the other composite keys use the same
     * join.
     */
    public static final String CAMERA_AUDIO_PERMISSIONS = "android.permission.CAMERA" +
            "-android.permission.RECORD_AUDIO";
    public static final String TAG = "PermissionsActivity";

    /**
     * 是否必填，如果为true,则必须要获取指定权限
     */
    private boolean required = false;
    /**
     * 权限
     */
    private String permission = "";
    /**
     * Read from preferences in onCreate; when true, a first-stage dialog (from 0) gets no cancel
     * label and the preference is cleared so later dialogs do get one.
     */
    private boolean firstTime = false;
    private String description = "";
    private View maskView;
    /**
     * Info panel shown behind the system prompt after OK in a first-stage dialog; onResume and
     * showPermissionDialog hide it again.
     */
    private View infoContent;
    /**
     * Stops a second dialog from stacking on the first while onResume runs again with one open;
     * either dialog button clears it.
     */
    private boolean dialogShowing;
    // -1 until a permission request result has arrived
    private int requestCode = -1;
    private TextView titleView;
    private TextView subTitleView;

    /**
     * Static, so one value is shared by every instance and is readable from other classes;
     * onCreate sets it back to true 600 ms after creation.
     */
    public static boolean delayReady = true;

    /**
     * Runs from onResume after a system request has returned. Only code 1 is handled, and every
     * request here uses it. Each branch that still finds a grant missing shows the from 1 dialog,
     * whose OK opens the app settings. Resetting requestCode at the end makes the next resume,
     * such as the return from settings, start over with from 0.
     */
    private void checkPendingPermission() {

        switch (requestCode) {
            case 1:
                // An explicit permission is re-checked through the same message table, now with
                // the hint pointing to the settings screen.
                if (StringUtils.isNotEmpty(permission)) {
                    showPermissionPrompt(1);
                    break;
                }
                // With no explicit permission, this first branch needs phone state, storage and
                // coarse location all missing (reason 3). Otherwise phone plus storage missing
                // gives reason 0, phone alone gives 1 and storage alone gives 2. A missing
                // coarse-location grant with the other two held falls through to RESULT_OK.
                if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(1, "心美需要使用存储权限，以帮助您缓存在心美中的照片、视频等内容，节省流量。", 3);
                } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(1, "心美需要获取 设备信息 和 储存空间权限，以保证你能正常使用本应用。\n\n请在设置-应用-心美-权限中开启相关权限", 0);
                } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(1, "心美需要获取 设备信息权限，以保证你能正常使用本应用。\n\n请在设置-应用-心美-权限中开启相关权限", 1);
                } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(1, "心美需要获取 储存空间，以保证你能正常使用本应用。\n\n请在设置-应用-心美-权限中开启相关权限", 2);
                } else {
                    handleEvent(Activity.RESULT_OK);
                }
                break;
        }
        requestCode=-1;
    }

    /**
     * Common exit for grant (RESULT_OK) and for a non-required cancel (RESULT_CANCELED). It runs
     * ApplicationBase.initDorrerel when the user flag needInitDorrerel is set and refreshes
     * AppStateUtils. It then broadcasts PERMISSIONS_CHANGED through the application context and,
     * for a coarse-location request, lets PermissionSettingManager react. Last, it sets the result
     * with an empty Intent and finishes.
     */
    private void handleEvent(int result) {
        if (AppPrefs.getUserBoolean("needInitDorrerel", false)) {
            ApplicationBase.initDorrerel();
        }
        AppStateUtils.refresh();

        ApplicationBase.appContext.sendBroadcast(
                new Intent(BroadcastActions.PERMISSIONS_CHANGED));
        // Only the exact coarse-location name triggers this; a fine-location request does not.
        if (!StringUtils.isEmpty(permission) && Manifest.permission.ACCESS_COARSE_LOCATION
                .equals(permission)) {
            PermissionSettingManager.getInstance().handlePermissionGranted(this, "permission");
        }
        setResult(result, new Intent());
        finish();
    }

    /**
     * Maps the requested permission to a rationale message and a reason code. from 0 is the first
     * explanation before a system request; from 1 appends the hint pointing to the settings
     * screen. Reason -1 tells the OK handler to derive the request from the permission field
     * itself. Composite keys check which part is already held, so only the missing part is asked
     * for. A permission matching no branch shows no dialog.
     */
    private void showPermissionPrompt(int from) {
        // Already held: finish at once with RESULT_OK and show no dialog.
        if (PermissionUtils.hasPermission(this, permission)) {
            handleEvent(Activity.RESULT_OK);
        } else {
            String adtr = "";
            if (from == 1) {
                adtr = "\n\n请在设置-应用-心美-权限中开启相关权限";
            }
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                showPermissionDialog(from, "心美需要开启存储权限，以便保存你在心美中的照片、视频等内容。" + adtr, -1);
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                showPermissionDialog(from, "心美需使用相机权限，以正常使用拍照、视频等功能。" + adtr, -1);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                showPermissionDialog(from, "心美需使用麦克风权限，以正常使用语音、视频等功能。" + adtr, -1);
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                    || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                // The caller may supply the location rationale through KEY_PERMISSION_DESC; the
                // default text is used only when that is empty, and it is written back into the
                // field.
                if (StringUtils.isEmpty(description)) {
                    description = "为了基于地理位置向你推荐用户，请授权我们获取位置权限。";
                }
                showPermissionDialog(from, description + adtr, -1);
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                showPermissionDialog(from, "通过电话权限确认本机设备ID，以保证给您推荐个性化内容。" + adtr, -1);
            } else if (CAMERA_AUDIO_PERMISSIONS.equals(permission)) {
                // Example: camera held and microphone missing gives reason 9, asking for the
                // microphone only; the reverse gives 8; any other state gives 4, asking for both.
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) && !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    showPermissionDialog(from, "心美需使用麦克风权限，以正常使用语音、视频等功能。" + adtr, 9);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) && !PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    showPermissionDialog(from, "心美需使用相机权限，以正常使用拍照、视频等功能。" + adtr, 8);
                } else {
                    showPermissionDialog(from, "心美需使用麦克风及相机权限，以正常使用语音、视频等功能。" + adtr, 4);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO + "-" +
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permission)) {
                showPermissionDialog(from, "心美需开启存储权限、麦克风及相机权限，以正常使用语音、视频等功能。" + adtr, 5);
            } else if ((Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission
                    .RECORD_AUDIO).equals(permission)) {
                // Example for storage plus microphone: microphone held and storage missing gives
                // reason 2; storage held and microphone missing gives 9; otherwise 6.
                if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) && !PermissionUtils
                        .hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(from, "心美需开启存储权限，以正常使用语音、视频等功能。" + adtr, 2);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    showPermissionDialog(from, "心美需使用麦克风权限，以正常使用语音、视频等功能。" + adtr, 9);
                } else {
                    showPermissionDialog(from, "心美需开启存储权限、麦克风权限，以正常使用语音、视频等功能。" + adtr, 6);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission
                    .WRITE_EXTERNAL_STORAGE).equals(permission)) {
                // Example for camera plus storage: camera held and storage missing gives reason 2;
                // storage held and camera missing gives 8; otherwise 7.
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) && !PermissionUtils
                        .hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(from, "心美需开启存储权限，以便保存你在心美中的照片、视频等内容。" + adtr, 2);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        !PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    showPermissionDialog(from, "心美需开启相机权限，以便保存你在心美中的照片、视频等内容。" + adtr, 8);
                } else {
                    showPermissionDialog(from, "心美需开启存储权限、相机权限，以便保存你在心美中的照片、视频等内容。" + adtr, 7);
                }
            }
        }

    }

    /**
     * Reads the extras KEY_REQUIRED, KEY_PERMISSION and KEY_PERMISSION_DESC. getStringExtra
     * returns null for an absent extra, and the later emptiness checks go through StringUtils. No
     * dialog is shown here; the onResume that follows starts the flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        StatusBarHelper.setStatusBarTransparent(this);
        required = getIntent().getBooleanExtra("KEY_REQUIRED", false);
        permission = getIntent().getStringExtra("KEY_PERMISSION");
        maskView = findViewById(R.id.view_mask);
        infoContent = findViewById(R.id.ll_info_content);
        titleView = findViewById(com.rensavio.im.R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        description = getIntent().getStringExtra("KEY_PERMISSION_DESC");
        firstTime = PreferenceHelper.getInstance().getBoolean2("common_key_permission_first", false);

        // The Handler is created on the main thread and so posts to its looper, running the
        // delayReady reset 600 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayReady = true;
            }
        }, 600);
    }

    /**
     * Only records the code. The grant check happens in onResume, which the platform calls after
     * delivering this result once the system prompt closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.requestCode = requestCode;
    }

    /**
     * Entry point of each round: it runs on start and after every system prompt or visit to
     * settings. A stored requestCode means a result has just come back. Otherwise an explicit
     * permission goes through showPermissionPrompt(0), and with none the phone-state and storage
     * grants are checked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != infoContent) {
            // Hides the info panel that OK in a first-stage dialog made visible before the system
            // prompt.
            infoContent.setVisibility(View.GONE);
        }
        if (requestCode > -1) {
            checkPendingPermission();
        } else {
            if (StringUtils.isNotEmpty(permission)) {
                showPermissionPrompt(0);
            } else {
                // Both missing gives reason 0, phone missing with storage held gives 1, and
                // storage missing alone gives 2. Both held finishes with RESULT_OK. Location is
                // not checked on this path.
                if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(0, "为了完成必要的账号安全检查及存储内容，心美需要获取设备信息和存储权限。", 0);
                    } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(0, "心美需要获取 设备信息权限，以保证你能正常使用本应用。", 1);
                    }
                } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(0, "心美需要获取 储存空间，以保证你能正常使用本应用。", 2);
                } else {
                    handleEvent(Activity.RESULT_OK);
                }
            }
        }
    }

    /**
     * Ignores the request for translucent or floating windows, since the platform can throw
     * IllegalStateException when such an activity asks for a fixed orientation; other windows pass
     * through normally.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.isTranslucentOrFloating(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Shows one PermissionFragmentDialog that back and outside touches cannot dismiss, or does
     * nothing while one is already shown. from 0 titles it as a request with a confirm button and
     * copies msg into the info panel's subtitle. from 1 titles it as a notice with a settings
     * button. reason selects which permissions ok() sends to the system request.
     */
    private void showPermissionDialog(final int from, String msg, final int reason) {
        infoContent.setVisibility(View.GONE);
        if (!dialogShowing) {
            final PermissionFragmentDialog dialog = new PermissionFragmentDialog();
            dialog.setCancelOnBack(false);
            dialog.setCancelOnTouchOutside(false);

            if (from == 0) {
                dialog.setTitleText("权限申请");
                dialog.setOkText("确定");
                subTitleView.setText(StringUtils.nullToEmpty(msg));
            } else {
                dialog.setTitleText("提示");
                dialog.setOkText("去设置");
            }
            dialog.setContentText(msg);
            // The cancel label is cleared first and set only when a cancel choice is offered:
            // always for from 1, and for from 0 unless firstTime is set.
            dialog.setCancelText("");
            if (!firstTime || from == 1) {
                dialog.setCancelText("取消");
            } else {
                // First-run path: no cancel label this once, and the flag is cleared so later
                // dialogs offer cancel.
                PreferenceHelper.getInstance().putBoolean("common_key_permission_first", false);
            }
            dialog.setOnDialogClickListener(new PermissionFragmentDialog.OnDialogClickListener() {
                @Override
                public void cancel() {
                    // When required is set, the activity neither returns a result nor finishes; it
                    // stays open with no dialog until the next onResume prompts again.
                    dialogShowing = false;
                    maskView.setVisibility(View.GONE);
                    infoContent.setVisibility(View.GONE);
                    if (!required) {
                        handleEvent(Activity.RESULT_CANCELED);
                    }
                }

                @Override
                public void ok() {
                    dialogShowing = false;
                    maskView.setVisibility(View.GONE);
                    // First stage: show the info panel, then request by reason code. Every request
                    // uses code 1, which checkPendingPermission handles. Example: reason 2 asks
                    // for write and read storage together.
                    if (from == 0) {
                        infoContent.setVisibility(View.VISIBLE);
                        switch (reason) {
                            case 0:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                return;
                            case 1:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                                return;
                            case 2:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                return;
                            case 3:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                return;
                            case 4:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest
                                                .permission.CAMERA}, 1);
                                return;
                            case 5:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.RECORD_AUDIO, Manifest
                                                .permission.CAMERA}, 1);
                                return;
                            case 6:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.RECORD_AUDIO}, 1);
                                return;
                            case 7:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest
                                                .permission.WRITE_EXTERNAL_STORAGE, Manifest
                                                .permission.READ_EXTERNAL_STORAGE}, 1);
                                return;
                            case 8:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest
                                                .permission.CAMERA}, 1);
                                return;
                            case 9:
                                PermissionHelper.requestPermissions(PermissionsActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                                return;
                            default:
                                // Reason -1: storage asks for read and write together, location
                                // asks only for whichever of coarse and fine is missing, and
                                // anything else asks for the permission field as given.
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                                        || Manifest.permission.READ_EXTERNAL_STORAGE.equals
                                        (permission)) {
                                    PermissionHelper.requestPermissions(PermissionsActivity.this,
                                            new String[]{Manifest.permission
                                                    .READ_EXTERNAL_STORAGE,
                                                    Manifest.permission
                                                            .WRITE_EXTERNAL_STORAGE}, 1);
                                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals
                                        (permission)
                                        || Manifest.permission.ACCESS_FINE_LOCATION.equals
                                        (permission)) {
                                    // Example: coarse held and fine missing yields params
                                    // containing only ACCESS_FINE_LOCATION. On any exception the
                                    // raw permission name is requested instead.
                                    try {
                                        List<String> params = new ArrayList<>();
                                        if (!PermissionUtils.hasPermission(PermissionsActivity.this,
                                                Manifest.permission
                                                        .ACCESS_COARSE_LOCATION)) {
                                            params.add(Manifest.permission
                                                    .ACCESS_COARSE_LOCATION);
                                        }
                                        if (!PermissionUtils.hasPermission(PermissionsActivity.this, Manifest
                                                .permission.ACCESS_FINE_LOCATION)) {
                                            params.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                        }
                                        String[] array = new String[params.size()];
                                        PermissionHelper.requestPermissions
                                                (PermissionsActivity.this, params.toArray(array), 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PermissionHelper.requestPermissions(PermissionsActivity
                                                .this, new String[]{permission}, 1);
                                    }
                                } else {
                                    PermissionHelper.requestPermissions(PermissionsActivity.this,
                                            new String[]{permission}, 1);
                                }
                                return;
                        }
                    } else if (from == 1) {
                        DensityUtil.openAppSettings(PermissionsActivity.this);
                        return;
                    } else {
                        return;
                    }
                }
            });
            // dialogShowing is set only after show, so any later call ignores new dialogs until a
            // button clears it.
            dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            maskView.setVisibility(View.GONE);
            dialogShowing = true;

        }
    }
}
