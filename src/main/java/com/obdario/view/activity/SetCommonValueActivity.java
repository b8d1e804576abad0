/*
 * Hosts a one-line or multi-line text editor whose mode, read from the launching Intent, sets the
 * byte budget, title, counter and how the value is saved. onCreate reads every extra first.
 * initTitle then wires the back icon and the right-hand save button, and init binds the field,
 * applies the mode layout, installs the GB18030 length filter and counter watcher, and preloads
 * text. Nickname, signature and custom values go to the server through SetUserInfoMapAsyncTask and
 * remarks through SetRemarkTask; both replies return in doAfterAscTask, which sets a result Intent
 * and finishes. Job mode has no save button and returns its value locally when the user backs out.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.bus.EventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.asynctask.SetRemarkTask;
import com.obdario.me.model.bean.SetRemarkBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.model.net.NetworkUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoMapAsyncTask;
import com.obdario.view.model.bean.UserIdNamePair;
import com.xinmei.android.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: SetCommonValueActivity
 * @Description: 通用输入页面
 */
public class SetCommonValueActivity extends BaseActivity implements View.OnClickListener, AsyncTaskCallback {
    /**
     * Intent extra keys read once in onCreate; the launcher must use these exact strings, and any
     * missing extra leaves its string field null or its int at 0.
     */
    public static final String EXTRA_USER_ID = "userid";
    /** 输入框最大值 */
    public final static String EXTRA_MAX_INPUT = "COMMON_MAX_INPUT";
    /** 输入框最小值 */
    public final static String EXTRA_MIN_INPUT = "COMMON_MIN_INPUT";
    /** 页面标题 */
    public final static String EXTRA_TITLE = "COMMON_TITLE";
    /** 提交按钮文字 */
    public final static String EXTRA_SUBMIT_TEXT = "COMMON_SUBMIT";
    /** 是否多行 */
    public final static String EXTRA_MANY_LINE = "COMMON_MANY_LINE";
    /** 提交字段的key */
    public final static String EXTRA_KEY = "COMMON_KEY";
    /** 输入框暗提示 */
    public final static String EXTRA_DARK_TEXT = "COMMON_DARK_TEXT";
    /** 昵称 */
    public static final int MODE_NICKNAME = 0;
    /** 职业 */
    public static final int MODE_JOB = 1;
    /** 备注 */
    public static final int MODE_REMARK = 2;
    /** 个性签名 */
    public static final int MODE_SIGNATURE = 3;
    /**
     * Free-form mode: the title, hint, save label, field key, line mode and character limit all
     * come from the extras above instead of being fixed per mode.
     */
    public static final int MODE_CUSTOM = 4;
    public static final String EXTRA_EDIT_TEXT = "edit_text";// 原编辑文本
    public static final String EXTRA_NICKNAME = "nickname";// 备注页昵称参数
    /**
     * Carries the mode constant; when absent the page falls back to 0, the nickname mode.
     */
    public static final String EXTRA_INDEX = "index";
    EditText inputField;// 输入框
    TextView countView;// 字数统计
    /**
     * onCreate replaces this empty default with null when EXTRA_EDIT_TEXT is absent; the checks
     * below use TextUtils.isEmpty or equals, which both accept null.
     */
    String originalText = "";// 原字符串
    String originalNickname;// 备注专用
    private ImageView clearButton;// 清空按钮
    private int mode; // 页面模式
    CustomizecLoadingProgress loadingProgress;
    String userId;
    /**
     * The limit is counted in GB18030 bytes, not characters, and the counter shows half of it, so
     * 20 bytes appears as 10 and fits ten two-byte Chinese characters or twenty ASCII letters.
     * setupModeViews overwrites it per mode before the filter first runs.
     */
    private int maxLength = 20; // 最大输入
    private int maxInput;
    private int minInput;
    private String title;
    private String submitText;
    private String manyLine;
    private String key;
    private String darkText;
    private CommonTitleView titleView;
    /**
     * Byte-length gate used by every mode. Example with maxLength 20 and a field holding 9 Chinese
     * characters (18 bytes): one more character (2 bytes) makes 20 and is accepted, while a
     * further letter would make 21 and is refused.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            try {
                // The range of dest being replaced is not counted. An edit that
                // goes over the limit is dropped entirely rather than cut to fit. setText calls
                // this with an empty dest, so there only the new text's own size counts.
                if ((dest.toString()).getBytes("GB18030").length - (dest.subSequence(dstart, dend).toString()).getBytes("GB18030").length + (source.toString()).getBytes("GB18030").length > maxLength) {
                    return "";
                }
                // For a deletion (empty source), the removed range is replaced by nothing, so the
                // whole range goes.
                if (source.length() < 1 && (dend - dstart) >= 1) {
                    return "";
                }
                // Within budget and not a pure deletion, the change is accepted exactly as typed.
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only when GB18030 is unavailable; every edit is then refused and the field
            // stays unchanged.
            return "";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.set_nickname_layout);
        countView = findViewById(com.obdario.R.id.tv_left_count);
        // A missing EXTRA_MAX_INPUT gives 0, which in custom mode makes maxLength 0, so the filter
        // refuses any non-empty input.
        maxInput = getIntent().getIntExtra(EXTRA_MAX_INPUT, 0);
        minInput = getIntent().getIntExtra(EXTRA_MIN_INPUT, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        submitText = getIntent().getStringExtra(EXTRA_SUBMIT_TEXT);
        manyLine = getIntent().getStringExtra(EXTRA_MANY_LINE);
        key = getIntent().getStringExtra(EXTRA_KEY);
        darkText = getIntent().getStringExtra(EXTRA_DARK_TEXT);
        // All extras, mode above all, must be read before initTitle and init, because both branch
        // on mode and setupModeViews sizes the limit from maxInput.
        mode = getIntent().getIntExtra(EXTRA_INDEX, 0);
        originalText = getIntent().getStringExtra(EXTRA_EDIT_TEXT);
        originalNickname = getIntent().getStringExtra(EXTRA_NICKNAME);// 备注专用
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // Opens the keyboard with the page and resizes the window so the field and counter stay
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initTitle has to run before init because setupModeViews, called from init, writes the
        // title text into titleView.
        initTitle();
        init();
    }

    /**
     * Shared by the title back icon and the hardware back key. Only job mode saves here; the other
     * modes discard unsaved edits and close, because they save through the title button instead.
     */
    private void handleBack() {
        AppLogs.log("Morgan", "editText.getText().toString()==" + inputField.getText().toString());
        switch (mode) {
        //退出时保存
        case MODE_JOB:
            if (checkEmptyAndSave("内容不能为空")) {
                return;
            }
            // Reached when checkEmptyAndSave returns false, which happens for changed text and
            // also for blank text after its toast; the cleaned, trimmed text goes back under "job"
            // with result code 18004.
            submitResult("job", 18004);
            break;
        //已有值退出时直接退
        case MODE_NICKNAME:
        case MODE_REMARK:
        case MODE_SIGNATURE:
        default:
            finish();
            break;
        }
    }

    /**
     * Applies the per-mode byte limit, counter and title. Each fixed mode stores bytes, twice the
     * characters shown; custom mode goes the other way and doubles maxInput, so maxInput 15 gives
     * maxLength 30 and a counter of 0/15.
     */
    private void setupModeViews() {
        switch (mode) {
        case MODE_NICKNAME:// 修改昵称
            maxLength = 20;
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength / 2);
            titleView.getTv_title().setText("昵称");
            break;
        case MODE_JOB:// 修改职业
            maxLength = 12;
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength / 2);
            titleView.getTv_title().setText("职业");
            break;
        case MODE_SIGNATURE:// 修改个人签名
            maxLength = 100;
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength / 2);
            titleView.getTv_title().setText("个性签名");
            applyMultiLineLayout();
            break;
        case MODE_REMARK:// 修改备注名
            maxLength = 20;
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength / 2);
            titleView.getTv_title().setText("备注名");
            break;
        case MODE_CUSTOM:
            maxLength = 2 * maxInput;
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxInput);
            titleView.getTv_title().setText(StringUtils.safeString(title));
            // Only the exact string "1" turns on the tall multi-line layout; any other value or a
            // missing extra keeps one line.
            if ("1".equals(manyLine)) {
                applyMultiLineLayout();
            }
            break;
        default:
            break;
        }

        // This provisional count uses characters; init then calls setText with the same text, and
        // the watcher replaces it with the byte-based count.
        if (!TextUtils.isEmpty(originalText)) {// 进入编辑模式
            countView.setText(originalText.length() + "/" + maxLength / 2);
        }
    }

    /**
     * Makes the field 135 dp tall with text anchored at the top, and moves the counter from
     * vertical centre to the bottom edge. Both casts require the field and the counter to sit
     * directly in a RelativeLayout.
     */
    private void applyMultiLineLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputField.getLayoutParams();
        params.height = DensityUtil.dip2px(this, 135.0F);
        inputField.setGravity(Gravity.TOP);
        int padding = DensityUtil.dip2px(this, 15.0F);
        inputField.setPadding(padding, padding, padding, padding);
        inputField.setLayoutParams(params);

        RelativeLayout.LayoutParams countParams = (RelativeLayout.LayoutParams) countView.getLayoutParams();
        countParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        countView.setPadding(0, 0, 0, DensityUtil.dip2px(this, 12.0F));
        countView.setLayoutParams(countParams);
    }

    /**
     * Builds the header. The right-hand button appears for every mode except job, which relies on
     * handleBack to save. It is styled as a 60 x 28 dp white-text chip and labelled with
     * EXTRA_SUBMIT_TEXT or the default save label.
     */
    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        switch (mode) {
        case MODE_NICKNAME:// 修改昵称
        case MODE_REMARK:// 修改备注名
        case MODE_SIGNATURE:// 修改个性签名
        case MODE_CUSTOM:
            if (StringUtils.isNotEmpty(submitText)){
                titleView.getTv_right().setText(submitText);
            }else {
                titleView.getTv_right().setText("保存");
            }
            titleView.getTv_right().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            titleView.getTv_right().setBackgroundResource(com.obdario.R.drawable.kxq_shape_title_right_tv_bg);
            ViewGroup.LayoutParams titleRightTextParams = titleView.getTv_right().getLayoutParams();
            titleRightTextParams.width = DensityUtil.dip2px(this, 60.0F);
            titleRightTextParams.height = DensityUtil.dip2px(this, 28.0F);
            titleView.getTv_right().setLayoutParams(titleRightTextParams);
            titleView.getTv_right().setPadding(DensityUtils.dp2px(this, 0), DensityUtils.dp2px(this, 0), DensityUtils.dp2px(this, 0), DensityUtils.dp2px(this, 0));
            titleView.getTv_right().setTextColor(getResources().getColor(com.obdario.R.color.white));
            titleView.getTv_right().setVisibility(View.VISIBLE);

            titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh map per click holds the fields sent to the server; doAfterAscTask
                    // later matches the reply map's keys against "nickname", "signtext" and key.
                    HashMap<String, String> map = new HashMap<>();
                    String job = inputField.getText().toString();
                    // Nickname and signature reject only a truly empty field; whitespace-only text
                    // is still sent.
                    if (mode == MODE_NICKNAME) {// 修改昵称
                        if (TextUtils.isEmpty(job)) {
                            ToastUtils.show("昵称不能为空");
                        }else {
                            map.put("nickname", job);
                            submitUserInfo(map);
                        }
                    } else if (mode == MODE_SIGNATURE) {// 修改个性签名
                        if (TextUtils.isEmpty(job)) {
                            ToastUtils.show("签名不能为空");
                        }else {
                            map.put("signtext", job);
                            submitUserInfo(map);
                        }
                    } else if (mode == MODE_REMARK) {// 修改备注名
                        // The remark is trimmed and may be empty, which doAfterAscTask reports as
                        // a removed remark. Without a target user id the click does nothing.
                        if (!TextUtils.isEmpty(userId)) {
                            SetRemarkTask setRemarkTask = new SetRemarkTask(SetCommonValueActivity.this);
                            setRemarkTask.startTask(userId, job.trim());
                        }
                    } else if (mode == MODE_CUSTOM) {// 自定义入口
                        // Custom mode sends the value under the caller's key plus a "key" entry
                        // naming it, so key "city" gives {city: text, key: city}. Unlike nickname
                        // and signature, an empty value is submitted here.
                        map.put(key, StringUtils.safeString(job));
                        map.put("key",key);
                        submitUserInfo(map);
                    }
                }
            });
            break;
        case MODE_JOB:// 修改职业

            break;
        default:
            break;
        }
    }

    private boolean checkEmptyOrUnchanged(String hint) {
        if (TextUtils.isEmpty(com.obdario.common.util.StringUtils.cleanString(inputField.getText().toString()).trim())) {
            ToastUtil.show(hint);
            return true;
        }
        if (inputField.getText().toString().equals(originalText)) {
            finish();
            return true;
        }
        return false;
    }

    /** @return 是否跳出当次点击事件 */
    private boolean checkEmptyAndSave(String hint) {
        // Returns true only when the text equals originalText, after finishing with an empty "job"
        // extra and result code 18004 so the caller sees no new value; blank text shows the hint
        // but still returns false.
        if (TextUtils.isEmpty(com.obdario.common.util.StringUtils.cleanString(inputField.getText().toString()).trim())) {
            ToastUtil.show(hint);
        } else if (inputField.getText().toString().equals(originalText)) {
            Intent intent = new Intent();
            intent.putExtra("job", "");
            setResult(18004, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Overload used by the user-info reply: it sends back a single string extra under the given
     * name with the given code and closes the page.
     */
    private void setResult(String put,int resultCode,String message){
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        intent.putExtra(put, message);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Single callback for both server tasks, told apart by the reply bean type.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof SetRemarkBean) {
            // Read from the field at reply time, cleaned and trimmed, rather than taken from the
            // request.
            String remark = com.obdario.common.util.StringUtils.cleanString(inputField.getText().toString()).trim();
            if (result.getErrno() == 0 && !TextUtils.isEmpty(userId)) {
                // A blank remark falls back to the original nickname in the cached data, while the
                // event below still carries the blank remark.
                CommonUtil.updateRemark(userId, TextUtils.isEmpty(remark) ? originalNickname : remark);
                // Notifies the friend and follower list fragments, each addressed by its class
                // name, so that their data can reflect the new remark.
                EventBus.getInstance().post(FriendListFragment.class.getName(), new EventMsg(1, null));
                EventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));

                UserIdNamePair userIdNamePair = new UserIdNamePair(userId, remark);
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028", userIdNamePair));

            }
            // A refused remark shows the server text and keeps the page and what was typed.
            if (result.getErrno() != 0) {
                ToastUtils.show(result.getContent());
                return;
            }
            // A blank remark means the remark was removed, so a fixed message replaces the server
            // text.
            if (TextUtils.isEmpty(remark) || CommonUtil.isBlankText(remark)) {
                ToastUtil.showWithIcon(this, "已删除备注", com.obdario.R.drawable.ms_success_icon);
            } else {
                ToastUtil.showWithIcon(this, result.getContent(), com.obdario.R.drawable.ms_success_icon);
            }

            finish();
        } else if (result instanceof SetUserInfoBean) {
            // On failure the server text is shown and the page stays open with the input kept.
            if (result.errno != 0) {
                ToastUtils.show(result.getContent());
            } else {
                SetUserInfoBean setUserInfoBean = (SetUserInfoBean) result;
                // Each non-null entry picks its own result: "nickname" returns code 1 with extra
                // "nickName", "signtext" returns 18006, and the custom key returns 18007 carrying
                // basic_conf from the reply data instead of the typed text.
                if (setUserInfoBean.getMap() != null) {
                    Set<Map.Entry<String, String>> set = setUserInfoBean.getMap().entrySet();
                    for(Map.Entry<String, String> entry : set){
                        if (entry.getValue() != null){
                            if (TextUtils.equals(entry.getKey(), "nickname")){
                                setResult("nickName",1,entry.getValue());
                            } else if (TextUtils.equals(entry.getKey(), "signtext")){
                                setResult("signtext",18006,entry.getValue());
                            } else if (TextUtils.equals(entry.getKey(), key)){
                                // Without reply data nothing is returned and the page stays open.
                                if (setUserInfoBean.getData() != null){
                                    Intent intent = new Intent();
                                    intent.putExtra(entry.getKey(), setUserInfoBean.getData().getBasic_conf());
                                    setResult(18007, intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    // ------------------------------------初始化-----------------------------------

    public void init() {
        inputField = findViewById(com.obdario.R.id.et_input);
        clearButton = findViewById(com.obdario.R.id.clearNumberImageView);
        // Needs both inputField and titleView, and must set maxLength before the setText below
        // runs through the filter.
        setupModeViews();
        inputField.setHint(StringUtils.safeString(darkText));
        clearButton.setOnClickListener(this);
        // The filter and watcher are installed before the initial setText, so preloaded text is
        // held to the byte limit (text over it is dropped whole) and the counter is recomputed
        // from bytes.
        inputField.setFilters(new InputFilter[]{lengthFilter});
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets the text colour to black.
                inputField.setTextColor(Color.BLACK);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int showMaxLength = maxLength / 2;

                if (!TextUtils.isEmpty(inputField.getText())) {
                    try {
                        // 计算输入字符串的字节数
                        int currentLength = (inputField.getText().toString()
                                .trim()).getBytes("GB18030").length / 2;
                        // Leading and trailing spaces are not counted, and odd byte totals round
                        // down. In nickname mode "ab中" is 4 bytes and shows 2/10, while "abc" is 3
                        // bytes and shows 1/10. The cap keeps the shown figure at the maximum.
                        int leftLength = currentLength >= showMaxLength ? showMaxLength : currentLength;
                        countView.setText(leftLength + "/" + showMaxLength);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    countView.setText("0/" + showMaxLength);
                }
            }
        });
        // Existing text takes priority; otherwise remark mode prefills the user's current
        // nickname. Either way the cursor is placed at the end.
        if (com.obdario.common.util.StringUtils.isNotEmpty(originalText)) {
            inputField.setText(originalText);
            if (inputField.getText().length() > 0) {
                inputField.setSelection(inputField.getText().length());
            }
        } else {
            if (mode == MODE_REMARK) {// 备注显示原昵称
                inputField.setText(StringUtils.safeString(originalNickname));
                if (inputField.getText().length() > 0) {
                    inputField.setSelection(inputField.getText().length());
                }
            }
        }
        inputField.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Clearing passes through the filter and watcher, so the counter drops back to 0.
        if (v.getId() == com.obdario.R.id.clearNumberImageView) {// 清空按钮
            inputField.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it follows the same path as the title back icon, including
        // the job-mode save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the value locally without a network call. Line breaks are removed, so "a\nb" comes
     * back as "ab".
     */
    private void submitResult(String key, int resultCode) {
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        String value = com.obdario.common.util.StringUtils.cleanString(inputField.getText().toString()).trim();
        if (!TextUtils.isEmpty(value)) {
            value = value.replace("\n", "");
        }
        intent.putExtra(key, value);
        setResult(resultCode, intent);
        finish();
    }

    public void submitUserInfo(HashMap<String, String> map) {
        // The network check runs before the task is created, so an offline click only shows a
        // toast and leaves the page as it is; the reply comes back through doAfterAscTask.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }

        SetUserInfoMapAsyncTask setUserInfoAsyncTask = new SetUserInfoMapAsyncTask(this, map);
        setUserInfoAsyncTask.startTask(new UserInfo[0]);
    }
}
