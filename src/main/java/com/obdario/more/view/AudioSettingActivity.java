/*
 * Shows the audio and video call settings screen: one row reports whether the app may draw over
 * other apps, and one leads to the system permission settings. refreshOverlayStatus updates the
 * status text and arrow in onCreate and again on each later resume. When the permission is missing
 * at create, a dialog that cannot be cancelled offers to open the overlay settings. Its OK branch
 * does not dismiss it; cancel, onDestroy or an event with code chat_EVENT_CODE_037 and data "2"
 * closes it.
 */
package com.obdario.more.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.permission.setting.PermissionSettingManager;
import com.obdario.view.BaseObdaRioActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音视频设置界面
 *
 */
@EventMarker
public class AudioSettingActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private CommonTitleView titleView;
    private View nextArrow;
    private TextView statusText,floatText,permissionText;
    private CustomObdarioDialogs permissionDialog;
    /**
     * False until the first onResume, which runs right after onCreate has already refreshed the
     * status, so that first pass is skipped.
     */
    private boolean resumed = false;

    private FaceGifHelper faceGifHelper;

    /**
     * 显示权限弹框
     */
    private void showFloatPermissionDialog() {
        // Skips the dialog once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            // Without a configured float item and a non-empty message, no dialog is shown and the
            // screen only shows the red status.
            if (ApplicationBase.getConfig().getSetting_float_item() != null && !StringUtils.isEmpty(ApplicationBase.getConfig().getSetting_float_item().getDialog_message())) {
                permissionDialog = new CustomObdarioDialogs(this);
                permissionDialog.setTitle("悬浮窗权限");
                permissionDialog.setMessage(StringUtils.nullToEmpty(ApplicationBase.getConfig().getSetting_float_item().getDialog_message()));

                permissionDialog.setCancelable(false);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setDismissOnClick(false);
                permissionDialog.setButtonTexts("立即开启", "取消", "");
                // OK opens the overlay settings without dismissing, so the dialog is still there
                // when the user comes back; only cancel closes it here.
                permissionDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, data, extra) -> {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        PermissionSettingManager.getInstance().openOverlayPermissionSettings(AudioSettingActivity.this);
                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        dialogs.dismiss();
                    }
                });
                permissionDialog.show();
            }
        }
    }

    private void initFaceGifHelper() {
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setHighlightColor(R.color.common_c_008ef5);
        faceGifHelper.setShowUnderline(false);
        // The helper follows the chat module's enabled flag, read once when the screen is created.
        faceGifHelper.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceGifHelper.init();
    }

    private boolean refreshOverlayStatus() {
        // Before Android 6.0 (API 23), drawing overlays needs no runtime grant, so those devices
        // always count as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ApplicationBase.appContext)) {
            statusText.setText("已开启");
            statusText.setTextColor(getResources().getColor(R.color.light_gray));
            nextArrow.setVisibility(View.INVISIBLE);
            return true;
        } else {
            statusText.setText("未开启");
            statusText.setTextColor(Color.RED);
            nextArrow.setVisibility(View.VISIBLE);
        }
        // Returns true only when drawing overlays is allowed; callers open the settings or show
        // the dialog on false.
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_setting);
        // initFaceGifHelper must come before initView, which uses faceGifHelper, and initView must
        // come before refreshOverlayStatus, which needs statusText and nextArrow.
        initFaceGifHelper();
        initTitle();
        initView();

        if (! refreshOverlayStatus()) {
            showFloatPermissionDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to the ending
        // activity.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
        // Stopped and released after super.onDestroy; the helper is null only if onCreate never
        // reached initFaceGifHelper.
        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // This id comes from com.xinmei.android.R, not com.obdario.R.
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("音视频通话设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener((view) -> finish());
    }

    /**
     * initialize view
     */
    private void initView() {
        View audio_ll = (View) findViewById(R.id.audio_ll);
        View permission_ll = (View) findViewById(R.id.permission_ll);
        statusText = (TextView) findViewById(R.id.tv_setting_right);
        floatText = (TextView) findViewById(R.id.float_text);
        nextArrow = findViewById(R.id.iv_setting_next);
        permissionText = (TextView) findViewById(R.id.permission_text);

        // Each tip text is rendered only when the float item exists and that text is non-empty;
        // otherwise the view is left unchanged.
        if (ApplicationBase.getConfig().getSetting_float_item() != null) {
            String float_tips_text = ApplicationBase.getConfig().getSetting_float_item().getFloat_tips_text();
            String other_tips_text = ApplicationBase.getConfig().getSetting_float_item().getOther_tips_text();
            if (StringUtils.isNotEmpty(float_tips_text)) {
                faceGifHelper.showFaceText(float_tips_text, floatText, float_tips_text, null, null, true);
            }
            if (StringUtils.isNotEmpty(other_tips_text)) {
                faceGifHelper.showFaceText(other_tips_text, permissionText, other_tips_text, null, null, true);
            }
        }

        audio_ll.setOnClickListener(this);
        permission_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.audio_ll) {
            // A tap on the audio row refreshes first and opens the overlay settings only while the
            // permission is still missing.
            if (!refreshOverlayStatus()) {
                PermissionSettingManager.getInstance().openOverlayPermissionSettings(this);
            }
        } else if (view.getId() == R.id.permission_ll) {
            // The permission row always opens the general permission settings, whatever the
            // overlay state.
            DensityUtil.openPermissionSetting(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as a return from the settings screens, re-read the permission so the
        // row reflects any change made there.
        if (resumed) {
            refreshOverlayStatus();
        } else {
            resumed = true;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only event code chat_EVENT_CODE_037 with the String data "2" closes the permission
        // dialog; the base class handles every event first.
        if ("chat_EVENT_CODE_037".equals(event.getCode())) {
            if (event.getData() instanceof String) {
                try {
                    String action = (String) event.getData();
                    if ("2".equals(action)) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Failures while reading the event are printed and not rethrown, so event
                    // delivery continues.
                    e.printStackTrace();
                }
            }
        }
    }
}
