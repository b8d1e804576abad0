/*
 * Shows and edits the user's new-message notification settings. Switch state comes from three
 * stores: a UserSet row from SettingsDao, a SettingEntity that is written back as JSON to
 * CacheManager under "KEY_SETTING", and per-user PreferenceHelper keys. onCreate sets the layout,
 * loads the SettingEntity, then calls initTitle, init, bindClickListeners and initData in that
 * order, since the later steps use views found by the earlier ones. It then starts
 * MsgNotifySettingAsyncTask, whose result returns to onTaskResult. Most UserSet edits are saved
 * through SettingsDao, announced through MessageEventManager.onUserSetChanged, and some are also
 * uploaded through a NetworkTask.
 */
package com.obdario.view.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.AppConstants;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.helper.FloatingWindowManager;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.model.bean.ConfigData;
import com.obdario.common.model.bean.MsgNotifySettingBean;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.AudioPlayer;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.task.NetworkTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.dao.SettingsDao;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.SettingsRequests;
import com.obdario.more.asynctask.MsgNotifySettingAsyncTask;
import com.obdario.more.view.kt.KXQMoreSettingItemView;
import com.obdario.pushlib.RomUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.notice.UserFeatureConfig;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the TaskCallback for MsgNotifySettingAsyncTask, which supplies the server-driven
 * "user_feature" row. The View.OnClickListener it implements only serves the notice-help entry;
 * the other rows use the clickListener field.
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener, TaskCallback<MsgNotifySettingBean> {
    public static final String SETTING_TITLE = "手机及时收消息设置";
    /**
     * Request codes for the system overlay-permission screen. onActivityResult tells them apart to
     * decide whether the message (false) or call (true) floating setting gets the outcome.
     */
    public static final int REQUEST_CODE_OVERLAY_MSG = 1000;
    public static final int REQUEST_CODE_OVERLAY_CALL = 1001;
    /**
     * Loaded once in onCreate and possibly null, so every read and write of it is guarded. Each
     * change reserializes the whole entity into CacheManager under "KEY_SETTING".
     */
    private SettingEntity settingEntity;
    private CommonTitleView titleView;
    private JsonParser settingSerializer = new JsonParser();
    private KXQMoreSettingItemView userFeatureSetting;
    /**
     * Decides the outcome when the user_feature switch is tapped and reports the new state back
     * through its Listener.
     */
    private UserFeatureConfig userFeatureHelper = new UserFeatureConfig();
    private KXQMoreSettingItemView dailyLuckySetting;
    private TextView dailyLuckyText;
    /**
     * 悬浮窗消息设置
     */
    private KXQMoreSettingItemView floatingMsgSetting;
    /**
     * Its listener and refresh calls are set up in init, but the last statement of init sets it to
     * GONE whichever branch ran.
     */
    private KXQMoreSettingItemView floatingCallSetting;
    /**
     * 开启通知设置
     */
    private TextView noticeSetText;
    /**
     * 声音开关
     */
    private KXQMoreSettingItemView soundSetting;
    /**
     * 震动开关
     */
    private KXQMoreSettingItemView shakeSetting;
    /**
     * 是否接收消息
     */
    private KXQMoreSettingItemView receiveMsgSetting;
    /**
     * 消息置顶
     */
    private KXQMoreSettingItemView topMsgSetting;
    /**
     * 视频通话提醒
     */
    private KXQMoreSettingItemView systemNoticeSetting;
    /**
     * 接收无消息通知
     */
    private RelativeLayout receiveMessageNoMessageLayout;
    /**
     * Mirrors UserSet.m_receive_message_nomessage (1 checked, 0 unchecked). It is toggled by
     * clicks on its parent layout, not by the box itself.
     */
    private CheckBox receiveMessageNoMessageCheckBox;
    private LinearLayout noticeSetLayout;

    /**
     * Backed by SettingEntity.getGoldSound, stored as "1" or "0".
     */
    private RelativeLayout getGoldSoundLayout;
    private CheckBox getGoldSoundCheckBox;
    /**
     * 设置消息提示音
     */
    private RelativeLayout useSoundOfLayout;

    /**
     * The outer layout is hidden when custom notifications are disabled. The inner one triggers
     * the full reset in clickListener.
     */
    private LinearLayout systemResetAllLayout;
    private LinearLayout systemResetLayout;

    /**
     * 铃声通知
     */
    private RelativeLayout ringNotifyLayout;
    /**
     * Its state is kept per user in PreferenceHelper under "KEY_RING_NOTIFY_DEFAULT_SWITCH_" plus
     * the user id.
     */
    private CheckBox ringNotifyCheckBox;
    private TextView ringTitleText;
    private TextView ringNotifyDescText;

    /**设置对象*/
    private UserSet userSet;
    /**空结果callback*/
    ActivityEventCallback emptyResultCallBack = new ActivityEventCallback() {
        // Ignores every result. It is registered through setActivityResultCallBack in
        // bindClickListeners.
        @Override
        public void onResult(ActionResult actionResult) {
        }
    };

    /**绑定点击事件*/
    private void bindClickListeners() {
        //接收无消息通知
        receiveMessageNoMessageLayout.setOnClickListener(clickListener);
        //设置消息提示音
        useSoundOfLayout.setOnClickListener(clickListener);
        //空监听
        setActivityResultCallBack(emptyResultCallBack);
    }

    /**根据不同的手机品牌设置通知设置入口的文案*/
    private void updateNoticeTitle(){
        // The ROM type string picks the label, and any value not listed falls to the default text.
        // A switch on a String throws NullPointerException if the value is null, so getRomType
        // must return non-null.
        switch (RomUtils.getRomType()){
            //华为
            case "sys_emui":
                noticeSetText.setText("华为手机及时收消息设置");
                break;
            //魅族
            case "sys_flyme":
                noticeSetText.setText("魅族手机及时收消息设置");
                break;
            //小米
            case "sys_miui":
                noticeSetText.setText("小米手机及时收消息设置");
                break;
            //OPPO
            case "sys_oppo":
                noticeSetText.setText("OPPO手机及时收消息设置");
                break;
            //vivo
            case "sys_vivo":
                noticeSetText.setText("VIVO手机及时收消息设置");
                break;
            //其他手机
            default:
                noticeSetText.setText("其他品牌手机及时收消息设置");
                break;
        }

    }

    /**
     * Does nothing while userSet is null. Otherwise it wraps the current UserSet in an
     * ActionResult and hands it to a NetworkTask, which calls userSetCallBack.
     */
    private void  uploadUserSet(){
        if (userSet == null) return;
        NetworkTask networkTask = new NetworkTask();
        networkTask.setCallback(userSetCallBack);
        networkTask.setParams(new ActionResult(userSet));
        networkTask.start();
    }
    /**
     * Posts the UserSet carried in the ActionResult through SettingsRequests.postUserSet, but only
     * when the task was not cancelled.
     */
    ActivityEventCallback  userSetCallBack = new ActivityEventCallback() {
        @Override
        public void onResult(ActionResult actionResult) {
            if(!actionResult.cancelled){
                boolean result = (boolean) SettingsRequests.postUserSet(((UserSet) actionResult.getData())).getResult();
            }
        }
    };

    /**
     * Finds every view, attaches listeners, sets visibility from app config and API level, then
     * loads UserSet from SettingsDao and applies it. The sound and shake listeners are attached
     * before applyUserSet runs. Any checkbox that applyUserSet changes therefore fires them, and
     * they write the same values back through updateSoundAndShake.
     */
    private void init() {
        userFeatureSetting = findViewById(R.id.setting_user_feature);
        // The box is made non-clickable and ACTION_DOWN is handled here, so the box never toggles
        // itself. userFeatureHelper decides the outcome, and onFeatureChanged sets the checked
        // state.
        userFeatureSetting.getCheckBox().setClickable(false);
        userFeatureSetting.getCheckBox().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch only when the box carries a ConfigData tag
                // keyed "user_feature". onTaskResult sets that tag, so before the server answers
                // the touch falls through unused.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Object tag = v.getTag();
                    if (v instanceof CheckBox) {
                        if (tag instanceof ConfigData) {
                            ConfigData data = (ConfigData) tag;
                            switch (data.getKey()) {
                                case "user_feature":
                                    userFeatureHelper.onToggle(SystemSettingsActivity.this, data);
                                    return true;
                                default:
                                    break;
                            }
                        }
                    }
                }
                return false;
            }
        });
        userFeatureHelper.setListener(new UserFeatureConfig.Listener() {
            @Override
            public void onFeatureChanged(boolean switchOn) {
                userFeatureSetting.getCheckBox().setChecked(switchOn);
            }

            @Override
            public void onSetConfigResult(SetConfigAsyncTask.SetConfigBean setConfigBean) {

            }
        });
        dailyLuckySetting = findViewById(R.id.setting_daily_lucky);
        dailyLuckyText = findViewById(R.id.tv_daily_lucky);
        // The daily-lucky row and its caption are shown only when the app config flag is exactly
        // "1". A null or other value hides both.
        if ("1".equals(ApplicationBase.getAppConfig().getShow_accept_today_luck())) {
            dailyLuckySetting.setVisibility(View.VISIBLE);
            dailyLuckyText.setVisibility(View.VISIBLE);
        } else {
            dailyLuckySetting.setVisibility(View.GONE);
            dailyLuckyText.setVisibility(View.GONE);
        }
        if (settingEntity != null) {
            dailyLuckySetting.getCheckBox().setChecked("1".equals(settingEntity.getAccept_today_luck()));
        }
        dailyLuckySetting.getCheckBox().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomizeDialog();
                // A click has already toggled the box, so this flips it back to its old state
                // until the server confirms. For example, a box that was unchecked is unchecked
                // again, updateDailyLucky(true) is sent, and only a successful reply checks it.
                dailyLuckySetting.getCheckBox().setChecked(!dailyLuckySetting.getCheckBox().isChecked());
                if (dailyLuckySetting.getCheckBox().isChecked()) {
                    updateDailyLucky(false);
                } else {
                    updateDailyLucky(true);
                }
            }
        });
        //声音开关
        soundSetting = findViewById(R.id.setting_sound);
        soundSetting.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sound uses inverted values: checked stores 0 and unchecked stores 1.
                // applyUserSet and the reset follow the same mapping.
                if (isChecked) {
                    userSet.m_system_sound = 0;
                } else {
                    userSet.m_system_sound = 1;
                }
                /*同步声音、震动开关状态*/
                SettingsDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                /*发送通知修改状态*/
                MessageEventManager.getInstance().onUserSetChanged(userSet);
            }
        });
        //振动开关
        shakeSetting = findViewById(R.id.setting_shake);
        shakeSetting.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shake uses 1 for on. The same state is mirrored as a boolean under
                // "set2VibratorMode" in SharePreferenceHelp.
                if (isChecked) {
                    userSet.m_shake = 1;
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("set2VibratorMode", true);
                } else {
                    userSet.m_shake = 0;
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("set2VibratorMode", false);
                }
                /*同步声音、震动开关状态*/
                SettingsDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                /*发送通知修改状态*/
                MessageEventManager.getInstance().onUserSetChanged(userSet);
            }
        });
        receiveMsgSetting = findViewById(R.id.setting_receive_msg);
        // The row is hidden, but its listener stays attached, and applyUserSet and the reset still
        // set its checkbox.
        receiveMsgSetting.setVisibility(View.GONE);
        receiveMsgSetting.getCheckBox().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the click's toggle, so isChecked holds the state before the tap. true
                // means receiving is on and the user is turning it off.
                receiveMsgSetting.getCheckBox().setChecked(!receiveMsgSetting.getCheckBox().isChecked());
                final boolean isChecked = receiveMsgSetting.getCheckBox().isChecked();
                if (receiveMsgSetting.getCheckBox().isChecked()){
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(SystemSettingsActivity.this);
                    dialogs.setContentText("关闭后您将无法及时接收新消息通知，强烈建议不要关闭！");
                    dialogs.setCancelable(true);
                    dialogs.setButtonText("取消", "关闭", null);
                    // The ok pick only dismisses the dialog and leaves the setting as is. Any
                    // other pick goes on to updateReceiveMessage with the earlier state.
                    dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (pick, dialog, row_checked, click_cancel) -> {
                        if (pick == DialogEnum.DialogPick.ok) {
                            dialog.dismiss();
                        } else {
                            updateReceiveMessage(isChecked);
                        }
                    });
                    dialogs.show();
                } else {
                    updateReceiveMessage(isChecked);
                }
            }
        });
        topMsgSetting = findViewById(R.id.setting_top_msg);
        // Saves "1" or "0" as the SettingEntity config_val. initData prefers this stored value
        // over the server default once it is non-blank.
        topMsgSetting.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingEntity != null){
                    String value = isChecked?"1":"0";
                    settingEntity.setConfig_val(value);
                    CacheManager.getInstance().put("KEY_SETTING", settingSerializer.toJson(settingEntity));
                }
            }
        });
        systemNoticeSetting = findViewById(R.id.setting_notice_system);
        systemNoticeSetting.getCheckBox().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked is the new state. It is
                // saved, broadcast and uploaded.
                userSet.voice_video_notice = systemNoticeSetting.getCheckBox().isChecked() ? 1 : 0;
                SettingsDao.saveUserSet(userSet);
                MessageEventManager.getInstance().onUserSetChanged(userSet);
                uploadUserSet();
            }
        });
        getGoldSoundLayout = findViewById(R.id.rel_get_gold_sound);
        getGoldSoundLayout.setOnClickListener(clickListener);
        getGoldSoundCheckBox = findViewById(R.id.cb_get_gold_audio);
        noticeSetLayout = findViewById(R.id.ll_notice_set);
        // This row uses the activity's own onClick rather than clickListener.
        noticeSetLayout.setOnClickListener(this);
        noticeSetText = findViewById(R.id.tv_notice_set);
        receiveMessageNoMessageLayout = findViewById(R.id.receive_message_nomessage_layout);
        receiveMessageNoMessageCheckBox = findViewById(R.id.receive_message_nomessage_checkbox);
        ringNotifyLayout = findViewById(R.id.rel_ring_notify);
        ringNotifyLayout.setOnClickListener(clickListener);
        ringNotifyCheckBox = findViewById(R.id.cb_ring_notify);
        ringTitleText = findViewById(R.id.tv_ring_title);
        ringNotifyDescText = findViewById(R.id.tv_ring_notify_desc);
        useSoundOfLayout = findViewById(R.id.use_sound_of_layout);
        systemResetAllLayout = findViewById(R.id.ll_notice_system_reset_all);
        systemResetLayout = findViewById(R.id.ll_notice_system_reset);
        systemResetLayout.setOnClickListener(clickListener);
        // Hides the reset section when custom notifications are off. The reset handler checks the
        // same flag again.
        if (!NotifyUtil.isCustomNotificationEnabled()) {
            systemResetAllLayout.setVisibility(View.GONE);
        }
        // Hides the voice/video switch on API 28 and below, or when the preference
        // "common_key_show_voice_video_set" is "0" (its default "1" keeps it shown). A
        // still-visible reset section then gets a 20dp top margin.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || (
                "0".equals(PreferenceHelper.getInstance().
                        getStringWithDefault("common_key_show_voice_video_set", "1")))
        ) {
            systemNoticeSetting.setVisibility(View.GONE);
            if (systemResetAllLayout.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) systemResetAllLayout.getLayoutParams();
                lp.topMargin = DensityUtils.dp2px(this, 20);
                systemResetAllLayout.setLayoutParams(lp);
            }
        }
        floatingMsgSetting = findViewById(R.id.setting_floating_msg);
        // Shows the floating-message switch only when off_site_conf exists, its message flag is
        // neither "0" nor "3", and the API is 23 or higher. A null flag passes both string checks
        // and counts as enabled.
        if (ApplicationBase.getAppConfig().getOff_site_conf() != null
                && !"0".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_message_enable())
                && !"3".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_message_enable())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            floatingMsgSetting.setVisibility(View.VISIBLE);
            floatingMsgSetting.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The first argument of setFloatingSetting is false for messages. Turning on
                    // without overlay permission opens the system settings screen, and
                    // onActivityResult records the outcome instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!isChecked) {
                            FloatingWindowManager.getInstance().setFloatingSetting(false, false);
                            refreshFloatingMsgSwitch(true);
                        } else {
                            if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, REQUEST_CODE_OVERLAY_MSG);
                            } else {
                                FloatingWindowManager.getInstance().setFloatingSetting(false, true);
                                refreshFloatingMsgSwitch(true);
                            }
                        }
                    }
                }
            });
            // Syncs the box with the stored setting without uploading. If the state changes, the
            // listener above fires.
            refreshFloatingMsgSwitch(false);
        } else {
            floatingMsgSetting.setVisibility(View.GONE);
        }
        // Replaces any UserSet passed in the intent with the stored row. A fresh default UserSet
        // is used when the user has none.
        userSet = SettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        applyUserSet(userSet);
        floatingCallSetting = findViewById(R.id.setting_floating_call);
        if (ApplicationBase.getAppConfig().getOff_site_conf() != null
                && !"0".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_audio_video_enable())
                && !"3".equals(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_audio_video_enable())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            floatingCallSetting.setVisibility(View.VISIBLE);
            floatingCallSetting.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!isChecked) {
                            FloatingWindowManager.getInstance().setFloatingSetting(true, false);
                            refreshFloatingCallSwitch(true);
                        } else {
                            if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, REQUEST_CODE_OVERLAY_CALL);
                            } else {
                                FloatingWindowManager.getInstance().setFloatingSetting(true, true);
                                refreshFloatingCallSwitch(true);
                            }
                        }
                    }
                }
            });
            refreshFloatingCallSwitch(false);
        } else {
            floatingCallSetting.setVisibility(View.GONE);
        }
        floatingCallSetting.setVisibility(View.GONE);
    }

    /**
     * Sets up the server-configured rows: ring notification, gold-coin sound and message pinning.
     * It relies on views that init has already found.
     */
    private void initData() {
        AfterBean.MessageConf message_conf = ApplicationBase.getAppConfig().getMessage_conf();
        if (message_conf != null && message_conf.getRing_notification() != null) {
            if ("1".equals(message_conf.getRing_notification().getIs_show())) {
                ringNotifyLayout.setVisibility(View.VISIBLE);
                ringNotifyDescText.setVisibility(View.VISIBLE);
                ringTitleText.setText(StringUtils.nonNull(message_conf.getRing_notification().getButton_desc()));
                ringNotifyDescText.setText(StringUtils.nonNull(message_conf.getRing_notification().getDesc()));
                // An empty per-user value means the user never toggled it, so the server
                // default_switch decides. For example, a stored "0" with default "1" leaves the
                // box unchecked.
                String switchStr = PreferenceHelper.getInstance().getStringWithDefault(
                        "KEY_RING_NOTIFY_DEFAULT_SWITCH_" +
                                UserManager.getInstance().getUserId(), "");
                if (StringUtils.isEmpty(switchStr)) {
                    if ("1".equals(message_conf.getRing_notification().getDefault_switch())) {
                        ringNotifyCheckBox.setChecked(true);
                    } else {
                        ringNotifyCheckBox.setChecked(false);
                    }
                } else {
                    if ("1".equals(switchStr)) {
                        ringNotifyCheckBox.setChecked(true);
                    } else {
                        ringNotifyCheckBox.setChecked(false);
                    }
                }
            } else {
                ringNotifyLayout.setVisibility(View.GONE);
                ringNotifyDescText.setVisibility(View.GONE);
            }
        }
        if (settingEntity != null) {
            getGoldSoundCheckBox.setChecked("1".equals(settingEntity.getGetGoldSound()));
        }
        // The pin-message switch is shown only when show_popup and show_config are both "1". Its
        // state comes from the locally stored config_val if non-blank, otherwise from the server
        // config_val.
        MsgPopupConfig msgPopupConfig = CommonUtil.getMsgPopupConfig();
        /* 判断是否展示消息置顶开关 */
        if ("1".equals(msgPopupConfig.getShow_popup()) && "1".equals(msgPopupConfig.getShow_config())) {
            topMsgSetting.setVisibility(View.VISIBLE);
            if (settingEntity != null && !StringUtils.isBlank(settingEntity.getConfig_val())){ //在用户调整了消息置顶开关后用他自己的状态，否则用接口返回的状态
                topMsgSetting.getCheckBox().setChecked("1".equals(settingEntity.getConfig_val()));
            } else {
                topMsgSetting.getCheckBox().setChecked("1".equals(msgPopupConfig.getConfig_val()));
            }
        } else {
            topMsgSetting.setVisibility(View.GONE);
        }
    }

    /**
     * The back arrow just finishes the activity. The switches save their state as they change, so
     * there is nothing else to store.
     */
    private void initTitle() {
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("新消息通知");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on return from the overlay-permission screen. It stores the permission actually granted
     * for the matching kind, then refreshes both boxes, and only the call refresh uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OVERLAY_MSG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    FloatingWindowManager.getInstance().setFloatingSetting(false, false);
                } else {
                    FloatingWindowManager.getInstance().setFloatingSetting(false, true);
                }
                refreshFloatingCallSwitch(true);
                refreshFloatingMsgSwitch(false);
            }
        } else if (requestCode == REQUEST_CODE_OVERLAY_CALL) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    FloatingWindowManager.getInstance().setFloatingSetting(true, false);
                } else {
                    FloatingWindowManager.getInstance().setFloatingSetting(true, true);
                }
                refreshFloatingCallSwitch(true);
                refreshFloatingMsgSwitch(false);
            }
        }
    }

    /**按手机品牌打开对应的通知设置帮助页*/
    @Override
    public void onClick(View v) {
        // Opens SetHelpActivity with the help URL matching the ROM type, falling back to the
        // generic one.
        if (v.getId() == R.id.ll_notice_set) {
            String url;
            switch (RomUtils.getRomType()) {
                //华为
                case "sys_emui":
                    url = AppConstants.HelpUrl.HUAWEI;
                    break;
                //魅族
                case "sys_flyme":
                    url = AppConstants.HelpUrl.MEIZU;
                    break;
                //小米
                case "sys_miui":
                    url = AppConstants.HelpUrl.XIAOMI;
                    break;
                //OPPO
                case "sys_oppo":
                    url = AppConstants.HelpUrl.OPPO;
                    break;
                //vivo
                case "sys_vivo":
                    url = AppConstants.HelpUrl.VIVO;
                    break;
                //其他手机
                default:
                    url = AppConstants.HelpUrl.OTHER;
                    break;
            }
            Intent intent = new Intent(this, SetHelpActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**点击事件*/
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /* 重置消息通知设置*/
                case R.id.ll_notice_system_reset:
                    // Drops rapid repeat taps, and does nothing when custom notifications are
                    // disabled.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (!NotifyUtil.isCustomNotificationEnabled()) return;
                    // The progress dialog stays up for the whole reset and is dismissed just
                    // before the sample sound plays.
                    showCustomizeDialog();
                    //重置--是否接收消息
                    receiveMsgSetting.getCheckBox().setChecked(true);
                    userSet.m_receive_message = 1;
                    //重置--接收无消息通知
                    receiveMessageNoMessageCheckBox.setChecked(false);
                    userSet.m_receive_message_nomessage = 0;
                    //重置--振动开关
                    shakeSetting.getCheckBox().setChecked(true);
                    userSet.m_shake = 1;
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("set2VibratorMode", true);
                    //重置--声音开关
                    soundSetting.getCheckBox().setChecked(true);
                    userSet.m_system_sound = 0;
                    //重置--视频提醒开关
                    systemNoticeSetting.getCheckBox().setChecked(true);
                    userSet.voice_video_notice = 1;
                    //重置--相关数据更新
                    SettingsDao.saveUserSet(userSet);
                    SettingsDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    MessageEventManager.getInstance().onUserSetChanged(userSet);
                    //重置--悬浮窗设置
                    applyFloatingPermission(false);
                    applyFloatingPermission(true);
                    //重置--上传数据
                    uploadUserSet();
                    //修改渠道信息
                    // Android 8.0以上系统相关设置
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // Bumps the stored channel version to build a new group id. For example, a
                        // stored "3" gives 4 and "4_v_0x_1", and the new version is saved only
                        // after all four channels are created.
                        String strChannelVersion = NotifyUtil.getChannelVersion();
                        int curVersion = StringUtils.toInt(strChannelVersion);
                        int newVersion = curVersion + 1;

                        //渠道id
                        String channelGroupId = newVersion + "_v_0x_1";

                        // 删除渠道
                        NotifyUtil.deleteLocalChannels(SystemSettingsActivity.this);
                        // 创建渠道
                        NotifyUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x1",
                                channelGroupId,
                                "消息通知", NotificationManager.IMPORTANCE_HIGH);
                        NotifyUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x2",
                                channelGroupId,
                                "响铃模式", NotificationManager.IMPORTANCE_HIGH);
                        NotifyUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x3",
                                channelGroupId,
                                "振动模式", NotificationManager.IMPORTANCE_HIGH);
                        NotifyUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x4",
                                channelGroupId,
                                "安静模式", NotificationManager.IMPORTANCE_HIGH);
                        NotifyUtil.setChannelVersion(String.valueOf(newVersion));
                    }
                    dismissCustomizeDialog();
                    // Plays the message sound once as a sample of the reset, then shows a toast.
                    AudioPlayer.playResource(ApplicationBase.appContext, R.raw.msg_recv, false);
                    ToastUtils.show("铃声已设置");
                    break;
                case R.id.receive_message_nomessage_layout://接收无消息通知
                    // Flips the box, stores 1 or 0, saves and announces it. notifyUpdate is also
                    // called so message lists refresh, then the row is uploaded.
                    if (receiveMessageNoMessageCheckBox.isChecked()) {
                        receiveMessageNoMessageCheckBox.setChecked(false);
                        userSet.m_receive_message_nomessage = 0;
                    } else {
                        receiveMessageNoMessageCheckBox.setChecked(true);
                        userSet.m_receive_message_nomessage = 1;
                    }
                    SettingsDao.saveUserSet(userSet);
                    MessageEventManager.getInstance().onUserSetChanged(userSet);
                    MessageEventManager.getInstance().notifyUpdate();
                    //上传数据
                    uploadUserSet();
                    break;
                    /* 设置消息提示音*/
                case R.id.use_sound_of_layout:
                    Intent intent = new Intent(SystemSettingsActivity.this, SetMuteActivity.class);
                    // Request code 1 has no branch in onActivityResult, so only super sees that
                    // result. onResume reloads the UserSet when the user comes back.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.rel_get_gold_sound:
                    // Toggled by hand, then saved to SettingEntity only when it exists. Without it
                    // the box changes for this screen only.
                    if (getGoldSoundCheckBox.isChecked()) {
                        getGoldSoundCheckBox.setChecked(false);
                    } else {
                        getGoldSoundCheckBox.setChecked(true);
                    }
                    if (settingEntity != null) {
                        String value = getGoldSoundCheckBox.isChecked() ? "1" : "0";
                        settingEntity.setGetGoldSound(value);
                        CacheManager.getInstance().put("KEY_SETTING", settingSerializer.toJson(settingEntity));
                    }
                    break;
                case R.id.rel_ring_notify://铃声通知开关
                    // Defaults to "0" and becomes "1" only when the box ends up checked. The value
                    // is then stored under the per-user key that initData reads.
                    String value = "0";
                    if (ringNotifyCheckBox.isChecked()) {
                        ringNotifyCheckBox.setChecked(false);
                    } else {
                        ringNotifyCheckBox.setChecked(true);
                        value = "1";
                    }
                    PreferenceHelper.getInstance().putString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + UserManager.getInstance().getUserId(), value);
                    break;
            }
        }
    };

    /**下次打开时的初始化数据*/
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the UserSet from SettingsDao on every resume, including right after onCreate.
        // Changes saved by other screens while this one was paused are then shown.
        userSet = SettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        applyUserSet(userSet);
    }

    /**onCreate 数据初始化*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetActivityBackBound(null);
        // This intent value is replaced in init by the stored row, so it only matters for code
        // that runs before init.
        userSet = (UserSet) getIntent().getSerializableExtra("userSet");
        setContentView(R.layout.layout_system_set);
        settingEntity = CommonUtil.getSettingEntity();
        initTitle();
        init();
        bindClickListeners();
        initData();
        // Fetches the server-driven rows. The result arrives in onTaskResult, and errors go to the
        // empty onTaskError.
        new MsgNotifySettingAsyncTask(this).executeTask(new String[0]);
    }

    /**
     * isChecked is the state before the tap. true turns receiving off (0, highlight color) and
     * false turns it on (1, normal color). The box ends at !isChecked, the server gets
     * "msgaccept", and a broadcast carries the new value as the int extra "isOpen".
     */
    private void updateReceiveMessage(boolean isChecked) {
        if (isChecked) {
            userSet.m_receive_message = 0;
            receiveMsgSetting.getTv_setting_name().setTextColor(getResources().getColor(R.color.common_c_ff1556));
        } else {
            userSet.m_receive_message = 1;
            receiveMsgSetting.getTv_setting_name().setTextColor(getResources().getColor(R.color.common_c_1a1a1a));
        }
        SettingsDao.saveUserSet(userSet);
        MessageEventManager.getInstance().onUserSetChanged(userSet);
        receiveMsgSetting.getCheckBox().setChecked(!isChecked);
        HashMap<String, String> map = new HashMap<>();
        map.put("msgaccept", String.valueOf(userSet.m_receive_message));
        sendConfigMap(map);
        sendBroadcast(new Intent(BroadcastActions.ACTION_RECEIVE_MESSAGE_CHANGED).putExtra("isOpen", userSet.m_receive_message));
    }

    /**
     * Sends accept_today_luck as 1 or 0 through SetConfigAsyncTask. The checkbox changes only
     * after a successful reply.
     */
    private void updateDailyLucky(final boolean isSetOpen) {
        Map map = new HashMap<>();
        map.put("accept_today_luck", isSetOpen ? 1 : 0);
        new SetConfigAsyncTask(map, new TaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void dobeforeAscTask() {

            }
            @Override
            public void onTaskResult(SetConfigAsyncTask.SetConfigBean setConfigBean) {
                // On errno 0 the box is flipped to its new state and the cache gets "1" if
                // checked, else "0". The progress dialog is dismissed on every reply and on error.
                if (setConfigBean.getErrno() == 0) {
                    dailyLuckySetting.getCheckBox().setChecked(!dailyLuckySetting.getCheckBox().isChecked());
                    if (settingEntity != null) {
                        String value = !dailyLuckySetting.getCheckBox().isChecked() ? "0" : "1";
                        settingEntity.setAccept_today_luck(value);
                        CacheManager.getInstance().put("KEY_SETTING", settingSerializer.toJson(settingEntity));
                    }
                }
                dismissCustomizeDialog();
            }

            @Override
            public void onTaskError(ErrorItem errorItem) {
                ToastUtils.show(errorItem.getMessage());
                dismissCustomizeDialog();
            }
        }).executeTask();
    }

    /**
     * Resets one floating setting to the off-site default, where only "1" counts as on, then
     * refreshes that box without uploading.
     */
    private void applyFloatingPermission(boolean isCall) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isOpen = "1".equals(FloatingWindowManager.getInstance().getOffSiteDefault(isCall));
            FloatingWindowManager.getInstance().setFloatingSetting(isCall, isOpen);
            if (isCall) {
                refreshFloatingCallSwitch(false);
            } else {
                refreshFloatingMsgSwitch(false);
            }
        }
    }

    /**
     * Without overlay permission the box shows off whatever is stored. With it, "1" means on.
     * upload true also sends the UserSet.
     */
    private void refreshFloatingCallSwitch(boolean upload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
                floatingCallSetting.getCheckBox().setChecked(false);
            } else {
                String floatingSetting = FloatingWindowManager.getInstance().getFloatingSetting(true);
                floatingCallSetting.getCheckBox().setChecked("1".equals(floatingSetting));
            }
            if(upload) {
                uploadUserSet();
            }
        }
    }

    /**
     * Same as the call version but reads the message setting (false). Both are called from the
     * listeners, the reset and onActivityResult.
     */
    private void refreshFloatingMsgSwitch(boolean upload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ApplicationBase.appContext)) {
                floatingMsgSetting.getCheckBox().setChecked(false);
            } else {
                String floatingSetting = FloatingWindowManager.getInstance().getFloatingSetting(false);
                floatingMsgSetting.getCheckBox().setChecked("1".equals(floatingSetting));
            }
            if(upload) {
                uploadUserSet();
            }
        }
    }


    /**
     * Sends config keys to the server and ignores the outcome. updateReceiveMessage has already
     * saved the change locally.
     */
    private void sendConfigMap(final HashMap<String, String> map) {
        new SetConfigAsyncTask(map, new TaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void dobeforeAscTask() {

            }
            @Override
            public void onTaskResult(SetConfigAsyncTask.SetConfigBean setConfigBean) {

            }

            @Override
            public void onTaskError(ErrorItem errorItem) {

            }
        }).executeTask();
    }

    /**
     * Maps the stored ints to the boxes: 1 means checked, except sound, where 0 means checked. It
     * ends by refreshing the notice label from the ROM type.
     */
    private void applyUserSet(UserSet userSet) {
        if (1 == userSet.m_receive_message) {
            receiveMsgSetting.getCheckBox().setChecked(true);
            receiveMsgSetting.getTv_setting_name().setTextColor(getResources().getColor(R.color.common_c_1a1a1a));
        } else {
            receiveMsgSetting.getCheckBox().setChecked(false);
            receiveMsgSetting.getTv_setting_name().setTextColor(getResources().getColor(R.color.common_c_ff1556));
        }
        if (1 == userSet.m_receive_message_nomessage) {
            receiveMessageNoMessageCheckBox.setChecked(true);
        } else {
            receiveMessageNoMessageCheckBox.setChecked(false);
        }
        if (userSet.m_system_sound == 0) {
            soundSetting.getCheckBox().setChecked(true);
        } else {
            soundSetting.getCheckBox().setChecked(false);
        }
        if (1 == userSet.m_shake) {
            shakeSetting.getCheckBox().setChecked(true);
        } else {
            shakeSetting.getCheckBox().setChecked(false);
        }
        if (1 == userSet.voice_video_notice) {
            systemNoticeSetting.getCheckBox().setChecked(true);
        } else {
            systemNoticeSetting.getCheckBox().setChecked(false);
        }
        updateNoticeTitle();
    }

    /**
     * Skips null data, missing config or nonzero errno. Only "user_feature" entries are applied:
     * the row is shown and named, its ConfigData is tagged on the checkbox for the touch handler,
     * the status is saved in userFeatureHelper, and the box is set.
     */
    @Override
    public void onTaskResult(MsgNotifySettingBean msgNotifySettingBean) {
        if (msgNotifySettingBean == null || msgNotifySettingBean.getConfig() == null || msgNotifySettingBean.errno != 0) return;
        List<List<ConfigData>> configs = msgNotifySettingBean.getConfig();
        for (List<ConfigData> configDataList : configs) {
            for (int i = 0; i < configDataList.size(); i++) {
                ConfigData config = configDataList.get(i);
                switch (config.getKey()) {
                    case "user_feature":
                        userFeatureSetting.setVisibility(View.VISIBLE);
                        userFeatureSetting.getTv_setting_name().setText(StringUtil.safeText(config.getName()));
                        userFeatureSetting.getCheckBox().setTag(config);
                        userFeatureHelper.saveFeatureStatus(config);
                        userFeatureSetting.getCheckBox().setChecked(config.isChecked());
                        break;
                }
            }
        }
    }

    /**
     * Errors are ignored, so the user_feature row keeps the state the layout gave it.
     */
    @Override
    public void onTaskError(ErrorItem errorItem) {

    }

    @Override
    public void dobeforeAscTask() {

    }
}
