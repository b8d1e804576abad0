/*
 * Runs an Android screen for do-not-disturb settings, built from the user's stored UserSet and the
 * cached SettingEntity. Switch, time and target edits only change fields and views until the user
 * leaves by the title back arrow or the back key; saveSettings then copies them into userSet and
 * starts a NetworkTask. That task's callback uploads the set, retrying on failure, and passes the
 * response content to the main-thread handler, which writes the values to SettingsDao and
 * broadcasts a setting change. The video and voice switches go to the presenter's setConfig
 * instead, and onSetConfigSuccess applies the confirmed values to the checkboxes, settingEntity
 * and the cache.
 */
package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.obdario.R;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.task.NetworkTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.SettingsRequests;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.more.view.kt.KXQMoreSettingItemView;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.dao.SettingsDao;
import com.obdario.view.BaseActivity;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetNotDisturbActivity extends BaseActivity implements ChargeSettingContract.NotDisturbView {

    /**
     * 消息免打扰开关开启或关闭
     */
    private CheckBox              soundCheckBox;

    /**
     * Holds the start and end time rows; shown only while do-not-disturb is on.
     */
    private RelativeLayout soundTextLayout;
    private RadioButton      radioAll;
    private RadioButton      radioFriends;
    /**
     * Row that opens the target picker; the sound-row click handler shows it when the mode is
     * turned on and hides it when turned off.
     */
    private RelativeLayout objectLayout;
    private TextView objectText;
    /**
     * Rebuilt on every tap of the target row, so it only refers to the last dialog shown.
     */
    CustomObdarioListDialogs dialog;

    /**
     * 开始时间、结束时间文本框
     */
    private TextView              startTimeText, endTimeText;

    /**
     * 日历类，用于获取当前时分
     */
    private Calendar              calendar;

    /**
     * 设置开始、结束时间布局
     */
    private RelativeLayout        startTimeLayout, receiveSoundLayout, endTimeLayout, unusedLayout, unusedLayout2;

    /**
     * 时间选择对话框
     */
    private TimePickerDialog      timePickerDialog;

    /**
     * 消息免打扰开启时间
     */
    private String                startTime             = "22:00";

    /**
     * 消息免打扰结束时间
     */
    private String                endTime               = "08:00";

    /**
     * Replaced in init by the record loaded from SettingsDao, or by a new UserSet when none is
     * stored, so it is never null after onCreate.
     */
    private UserSet               userSet;

    /**
     * 是否开启了消息免打扰，默认关闭
     */
    private int                   notDisturbEnabled;
    /**
     * Title bar whose left icon saves and closes the screen.
     */
    private CommonTitleView       titleView;
    private KXQMoreSettingItemView videoSwitchView;
    private KXQMoreSettingItemView voiceSwitchView;
    private TextView              soundText;
    /**
     * Target of the mode: 1 means everyone, 0 means strangers; the dialog menu id 2 maps to 0, not
     * 2.
     */
    private int                   objectType = 0;

    /**
     * Key used both in the setConfig request map and in the response map read by
     * onSetConfigSuccess.
     */
    private static final String  KEY_VIDEO_SWITCH          = "video_switch";
    /**
     * Same role as the video key, for the switch bound to voiceSwitchView.
     */
    private static final String  KEY_DND_ENABLE         = "dndenable";

    /**
     * Loaded in onCreate before init, because bindSettings reads it to set the initial state of
     * both switches.
     */
    private SettingEntity            settingEntity;
    /**
     * Stays null until setPresenter is called; the switch listeners check for null before calling
     * setConfig.
     */
    private ChargeSettingContract.Presenter presenter;

    /**
     * Routes all four rows to the one shared listener, which tells them apart by view id.
     */
    private void setClickListeners() {
        receiveSoundLayout.setOnClickListener(clickListener);
        startTimeLayout.setOnClickListener(clickListener);
        endTimeLayout.setOnClickListener(clickListener);
        objectLayout.setOnClickListener(clickListener);
    }

    /**
     * 设置消息接收对象
     */
    private void showObjectDialog() {
        // Menu ids 1 and 2 are the values the click switch below matches on.
        dialog = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean > msgTypeList = new ArrayList<>();
        ListDialogBinder.ListDialogBean everyoneItem = new ListDialogBinder.ListDialogBean(1, "所有人");
        ListDialogBinder.ListDialogBean strangersItem = new ListDialogBinder.ListDialogBean(2, "陌生人");
        msgTypeList.add(everyoneItem);
        msgTypeList.add(strangersItem);
        dialog.setItemsSilently(msgTypeList);
        dialog.setTitleText("选择免打扰对象");
        dialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean >() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean msgType) {
                // Sets both the field that saveSettings will send and userSet directly, so the
                // choice is kept even if only userSet is read later.
                switch (msgType.getMenuId()) {
                    case 1:
                        objectType = 1;
                        userSet.m_not_disturb_all = 1;
                        objectText.setText("所有人");
                        break;
                    case 2:
                        objectType = 0;
                        userSet.m_not_disturb_all = 0;
                        objectText.setText("陌生人");
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 初始化控件
     */
    private void init() {
        endTimeLayout = (RelativeLayout) findViewById(R.id.use_not_disturb_of_layout_time);
        startTimeLayout = (RelativeLayout) findViewById(R.id.use_not_disturb_sound_layout_time);
        receiveSoundLayout = (RelativeLayout) findViewById(R.id.receive_not_disturb_sound_layout);
        soundTextLayout = (RelativeLayout) findViewById(R.id.not_disturb_sound_rel_text);
        soundCheckBox = (CheckBox) findViewById(R.id.receive_not_disturb_sound_checkbox);
        startTimeText = (TextView) findViewById(R.id.not_disturb_time_start_text);
        endTimeText = (TextView) findViewById(R.id.not_disturb_time_end_text);
        videoSwitchView = (KXQMoreSettingItemView) findViewById(R.id.set_video_view);
        voiceSwitchView = (KXQMoreSettingItemView) findViewById(R.id.set_voice_view);
        objectText = (TextView) findViewById(R.id.tv_object);
        soundText = (TextView) findViewById(R.id.not_disturb_sound_text);
        calendar = Calendar.getInstance();
        // Needs a logged-in user from ApplicationBase; the record loaded here overrides any
        // UserSet passed in the intent.
        userSet = SettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        // Must be looked up before bindSettings, which changes the target text.
        objectLayout = (RelativeLayout) findViewById(R.id.rl_object_layout);
        /* 绑定个人配置(用户信息) */
        bindSettings(userSet);
    }

    private void initTitle() {
        // Uses the title view id from a separate resource package, not this app's R.
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("勿扰模式");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before finish so the upload starts even though the screen is closing; the
                // result is handled later by the handler.
                saveSettings(notDisturbEnabled, objectType, startTime, endTime);
                finish();
            }
        });
    }

    /**
     * One listener for all rows: the two time rows open a 24-hour picker, the sound row toggles
     * the mode, the target row opens the picker dialog.
     */
    View.OnClickListener           clickListener         = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.use_not_disturb_sound_layout_time:
                    // The text must look like "HH:MM" or parseInt throws; for the default "22:00"
                    // this gives hour 22 and minute 0.
                    String[] time = ((String) startTimeText.getText()).split(":");
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // The calendar only checks the parsed numbers: the values read back equal the
                    // ones just set.
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);// 小时
                    int minute = calendar.get(Calendar.MINUTE);// 分
                    // The picker's callback pads each part to two digits, so hour 9 and minute 5
                    // become "09:05" while 14 and 30 stay "14:30".
                    timePickerDialog = new TimePickerDialog(SetNotDisturbActivity.this, // 设置弹出框
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour_sound, int minute_sound) {
                                    // 判断设置后时间显示的格式（如"09:09"）
                                    if (minute_sound >= 10) {
                                        if (hour_sound >= 10) {
                                            startTime = hour_sound + ":" + minute_sound;
                                        } else {
                                            startTime = "0" + hour_sound + ":" + minute_sound;
                                        }
                                        startTimeText.setText(startTime);
                                    } else {
                                        if (hour_sound >= 10) {
                                            startTime = hour_sound + ":0" + minute_sound;
                                        } else {
                                            startTime = "0" + hour_sound + ":0" + minute_sound;
                                        }
                                        startTimeText.setText(startTime);
                                    }
                                }
                            }, hour, minute, true);
                    // Keeps an outside tap from closing the picker by accident; only its buttons
                    // close it.
                    timePickerDialog.setCanceledOnTouchOutside(false);
                    timePickerDialog.show();
                    break;
                // Same flow as the start row, but writes endTime and endTimeText.
                case R.id.use_not_disturb_of_layout_time:
                    String[] endParts = ((String) endTimeText.getText()).split(":");
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endParts[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(endParts[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    int hour_1 = calendar.get(Calendar.HOUR_OF_DAY);// 小时
                    int minute_1 = calendar.get(Calendar.MINUTE);// 分
                    timePickerDialog = new TimePickerDialog(SetNotDisturbActivity.this, // 设置弹出框
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour_end, int minute_end) {
                                    if (minute_end >= 10) {
                                        if (hour_end >= 10) {
                                            endTime = hour_end + ":" + minute_end;
                                        } else {
                                            endTime = "0" + hour_end + ":" + minute_end;
                                        }
                                        endTimeText.setText(endTime);
                                    } else {
                                        if (hour_end >= 10) {
                                            endTime = hour_end + ":0" + minute_end;
                                        } else {
                                            endTime = "0" + hour_end + ":0" + minute_end;
                                        }
                                        endTimeText.setText(endTime);
                                    }
                                }
                            }, hour_1, minute_1, true);
                    timePickerDialog.setCanceledOnTouchOutside(false);
                    timePickerDialog.show();
                    break;

                // Toggles the checkbox by hand, since the tap lands on the row, and keeps
                // notDisturbEnabled in step: 1 shows the time and target rows, 0 hides them and
                // shows the hint text.
                case R.id.receive_not_disturb_sound_layout:
                    if (soundCheckBox.isChecked()) {
                        notDisturbEnabled = 0;
                        soundCheckBox.setChecked(false);
                        soundText.setVisibility(View.VISIBLE);
                        soundTextLayout.setVisibility(View.GONE);
                        objectLayout.setVisibility(View.GONE);
                    } else {
                        notDisturbEnabled = 1;
                        soundCheckBox.setChecked(true);
                        soundText.setVisibility(View.GONE);
                        soundTextLayout.setVisibility(View.VISIBLE);
                        objectLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.rl_object_layout:
                    showObjectDialog();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread so the upload result, produced inside the task callback, can be
     * handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1 and 2 are accepted and ignored; only code 3 carries an upload result.
                case 1:
                case 2:
                    break;
                case 3:
                    // An empty content string leaves the local store and listeners untouched.
                    if (!StringUtils.isEmpty((String) msg.obj)) {
                        // Stores the values that were uploaded, then broadcasts type 5 with the
                        // on/off flag so other parts can react.
                        SettingsDao.saveNotDisturb(notDisturbEnabled, objectType, startTime, endTime);
                        Intent intent = new Intent(BroadcastActions.ACTION_SETTING_CHANGED);
                        intent.putExtra("type", 5);
                        intent.putExtra("isopen", notDisturbEnabled);
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Callback run by the NetworkTask that saveSettings starts; it expects the task's result data
     * to be the UserSet that was passed in.
     */
    ActivityEventCallback     activityEventCallback = new ActivityEventCallback() {

                                @Override
                                public void onEvent(ActionResult result) {
                                    // A cancelled task uploads nothing and sends no message.
                                    if (!result.cancelled) {
                                        // each upload counts its own retries
                                        int retryCount = 0;
                                        try {
                                            // 提交失败时最多重试两次
                                            ActionResult uploadResult = SettingsRequests.uploadUserSet((UserSet) result.getData());
                                            // The upload result's data must be a Boolean success
                                            // flag; true goes straight to the handler.
                                            if ((boolean) uploadResult.getData()) {
                                                handleResult(uploadResult);
                                            } else if (retryCount < 2) {
                                                retryCount++;
                                                uploadResult = SettingsRequests.uploadUserSet((UserSet) result.getData());
                                                if ((boolean) uploadResult.getData()) {
                                                    handleResult(uploadResult);
                                                } else if (retryCount < 2) {
                                                    retryCount++;
                                                    uploadResult = SettingsRequests.uploadUserSet((UserSet) result.getData());
                                                    // The third attempt hands its result on whether it
                                                    // worked or not, so at most three uploads run per
                                                    // save.
                                                    handleResult(uploadResult);
                                                }
                                            }
                                        } catch (Exception e) {
                                            AppLogs.printException(e);
                                        }
                                    }
                                }

                                /**
                                 * 处理结果
                                 */
                                private void handleResult(ActionResult result) {
                                    // Takes the "content" field from the raw response text and
                                    // sends it as message 3; the handler treats an empty value as
                                    // no change.
                                    String content = ResponseParser.getString(ResponseParser.parse(((String) result.getResponse()), false), "content");
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.obj = content;
                                    handler.sendMessage(msg);
                                }
                            };
    /**
     * Order matters: settingEntity must exist before init calls bindSettings, and the views must
     * be found before the click listeners are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_not_disturb);
        SetActivityBackBound(null);
        userSet = (UserSet) getIntent().getSerializableExtra("userSet");
        // Only constructed here; the reference comes back through setPresenter.
        new MorePresenter(this);
        settingEntity = CommonUtil.getSettingEntity();
        init();
        initTitle();
        setClickListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves on back, then lets the base class handle the key, which closes the screen as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings(notDisturbEnabled, objectType, startTime, endTime);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onSetConfigSuccess(SetConfigAsyncTask.SetConfigBean bean) {
        // Closes the progress dialog opened by the switch listeners.
        dismissCustomizeDialog();
        JsonParser jsonParser = new JsonParser();
        // Only keys present in the response change a checkbox, so a reply for one switch leaves
        // the other alone.
        if(bean != null && bean.getMap() != null) {
            Map<String, String> param = bean.getMap();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if(TextUtils.equals(KEY_VIDEO_SWITCH, entry.getKey())){
                    videoSwitchView.getCheckBox().setChecked("1".equals(entry.getValue()));
                    settingEntity.setVideo_switch(entry.getValue());
                }else if(TextUtils.equals(KEY_DND_ENABLE, entry.getKey())){
                    voiceSwitchView.getCheckBox().setChecked("1".equals(entry.getValue()));
                    settingEntity.setDndenable(entry.getValue());
                }
            }
        }
        // The cache is written and the change broadcast even when the bean or its map is null, in
        // which case settingEntity is stored as it was.
        CacheManager.getInstance().put("KEY_SETTING", jsonParser.toJson(settingEntity));
        Intent intent = new Intent(BroadcastActions.ACTION_SETTING_CHANGED);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    @Override
    public void onRequestError(ErrorItem error) {
        // Also closes the progress dialog; the checkbox keeps its old state because the click
        // handler put it back.
        dismissCustomizeDialog();
        ToastUtils.showToast(error.getMessage());
    }

    @Override
    public void setPresenter(ChargeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 用于绑定用户设置(UserSet)到该页面上
     * 
     * @param userSet
     */
    public void bindSettings(final UserSet userSet) {
        // 消息免打扰UI同步
        notDisturbEnabled = userSet.Not_Disturb_Start_Boolean;
        // Only when the mode is on are times and target read from userSet; when off, the defaults
        // stay in the fields.
        if (1 == notDisturbEnabled) {
            soundCheckBox.setChecked(true);
            soundText.setVisibility(View.GONE);
            // The start time uses isEmpty and the end time uses isBlank, so a whitespace-only end
            // value keeps the default "08:00".
            if (!StringUtils.isEmpty(userSet.m_not_disturb_start)) {
                startTime = userSet.m_not_disturb_start;
            }
            if (!StringUtils.isBlank(userSet.m_not_disturb_end)) {
                endTime = userSet.m_not_disturb_end;
            }
            startTimeText.setText(startTime);
            endTimeText.setText(endTime);
            // Any value other than 1 shows "strangers".
            objectType = userSet.m_not_disturb_all;
            if (1 == objectType) {
                objectText.setText("所有人");
            } else {
                objectText.setText("陌生人");
            }
        } else {
            // Off hides the time rows and shows the hint; the target row is left as the layout set
            // it.
            soundCheckBox.setChecked(false);
            soundText.setVisibility(View.VISIBLE);
            soundTextLayout.setVisibility(View.GONE);
        }
        // The value "1" means on; any other value, null included, leaves the switch off.
        videoSwitchView.getCheckBox().setChecked("1".equals(settingEntity.getVideo_switch()));
        videoSwitchView.getCheckBox().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // A CheckBox flips its own state before onClick runs, so flag is the state before
                // the tap and the box is set back to it until the server confirms.
                boolean flag = !checkBox.isChecked();
                checkBox.setChecked(flag);
                Map<String, String> params = new HashMap<>();
                // Sends the state the user asked for: a box that was off (flag false) sends "1".
                params.put(KEY_VIDEO_SWITCH, !flag ? "1" : "0");
                showCustomizeDialog();
                if (presenter != null) {
                    presenter.setConfig(params);
                }
            }
        });

        // Reads the dnd value from settingEntity, so this switch reflects the server config, not
        // the local mode flag.
        voiceSwitchView.getCheckBox().setChecked("1".equals(settingEntity.getDndenable()));
        voiceSwitchView.getCheckBox().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // Same revert-then-request step as the video switch, using the dnd key.
                boolean flag = !checkBox.isChecked();
                checkBox.setChecked(flag);
                Map<String, String> params = new HashMap<>();
                params.put(KEY_DND_ENABLE, !flag ? "1" : "0");
                showCustomizeDialog();
                if (presenter != null) {
                    presenter.setConfig(params);
                }
            }
        });
    }
    

    /**
     * 保存免打扰设置并提交
     */
    private void saveSettings(int isOpen, int objectType, String startTime, String endTime) {
        // The on/off flag is always written; the target and both times only when the mode is on.
        userSet.Not_Disturb_Start_Boolean = isOpen;
        // Off keeps the target and times saved before: bindSettings reads them only when on.
        if (1 == isOpen) {
            userSet.m_not_disturb_all = objectType;
            userSet.m_not_disturb_start = startTime;
            userSet.m_not_disturb_end = endTime;
        }
        // The task hands userSet back to activityEventCallback, which does the upload and retries
        // off the main thread.
        NetworkTask task = new NetworkTask();
        task.setCallback(activityEventCallback);
        // Wraps the shared userSet object, so later edits to it before the upload runs would be
        // sent as well.
        task.addParam(new ActionResult(this.userSet));
        task.start();
    }
}
