/*
 * Collects a contact string and a feedback description and sends both through SetFanngkAsyncTask
 * when the submit button is pressed. submitFeedback checks for a description and a network
 * connection, records analytics event 50, shows a loading dialog and starts the task. The reply
 * arrives in onSuccess22, which closes the dialog, parses the JSON errno and content, and shows a
 * tip. Only the description is held to a limit, counted in GB18030 bytes.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.json.JsonHelper;
import com.obdario.more.asynctask.SetFanngkAsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;
import com.xinmei.android.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SetFanngkActivity
 * @Description: 反馈内容页面
 */
public class SetFanngkActivity extends BaseActivity implements ResultListener, View.OnClickListener {

    /**
     * Task id for the feedback request; onSuccess22 compares taskId against the literal 1, which
     * is the same value.
     */
    public static final int TYPE_FEEDBACK = 1;// 反馈提交标识

    Object sending = false;

    private Button submitButton;
    private EditText contactInput;// 联系方式录入框
    private EditText descriptionInput;// 反馈内容录入框
    /**
     * Budget in GB18030 bytes: 400 fits 200 Chinese characters or 400 ASCII letters.
     */
    private int maxLength = 400; // 最大输入
    private CommonTitleView titleView;
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Same byte gate as the common input page: the length after the edit is the old text minus the
     * replaced range plus the new text. Example: with 398 bytes present, one Chinese character (2
     * bytes) brings it to 400 and is accepted, after which any single letter would reach 401 and
     * is refused.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            try {
                if ((dest.toString()).getBytes("GB18030").length - (dest.subSequence(dstart, dend).toString()).getBytes("GB18030").length + (source.toString()).getBytes("GB18030").length > maxLength) {
                    return "";
                }
                if (source.length() < 1 && (dend - dstart) >= 1) {
                    return "";
                }
                // Within budget and not a pure deletion, the edit is accepted unchanged.
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only if GB18030 is unavailable; every edit is then refused.
            return "";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.layout_set_fangkuei);
        init();
    }

    /**
     * Nulling the field makes repeat calls do nothing.
     */
    private void dismissLoading(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Creates a new dialog per submit and keeps it in loadingDialog for dismissLoading.
     */
    private void showLoading(){
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.setupDialog();
        loadingDialog.showDialog();
    }

    private void submitFeedback() {
        // The description must be non-empty, but the contact field may be empty. Either check
        // returns before the dialog opens, so nothing needs dismissing.
        if (StringUtils.isEmpty(descriptionInput.getText().toString())) {
            ToastManager.getInstance().show(this, "请输入反馈内容");
            return;
        } else if (!NetworkUtils.isNetworkAvailable()) {
            ToastManager.getInstance().show(this, "网络异常，请检查网络");
            return;
        }

        AnalyticsUtil.recordEventCode(50);

        showLoading();
        // Both fields are sent as they stand, untrimmed; the outcome comes back through
        // onSuccess22.
        new SetFanngkAsyncTask(this).startTask(contactInput.getText().toString(), descriptionInput.getText().toString());
    }

    private ActivityEventCallback requestCallback = new ActivityEventCallback() {
        @Override
        public void onAction(ActionResult aResult) {
            if (!aResult.isResult) {
                ActionResult actionResult = new ActionResult(false);
                NetResult.NetResponse response = NetApi.sendFeedback(contactInput.getText().toString(), descriptionInput.getText().toString());
                if (response.success){
                    NetResult.ResponseParser parser = NetResult.ResponseParser.parse(response.body, 0);
                    if (parser.errno == 0) {
                        actionResult.setSuccess(true);
                        actionResult.setData(response.body);
                    } else {
                        actionResult.setData(parser.message);
                    }
                }else {
                    actionResult.setData(response.body);
                }
                aResult.getHandler().setResult(actionResult);
                aResult.getHandler().dispatch();
            } else {
                try {
                    if (aResult.getSuccess().equals(true) && aResult.getData() != null) {
                        contactInput.setText("");
                        descriptionInput.setText("");
                        String feedback = JsonHelper.getString(JsonHelper.parse((String) aResult.getData(), false), "content");
                        ToastManager.getInstance().show(SetFanngkActivity.this, feedback);
                        SystemClock.sleep(1 * 1000);
                        finish();
                    } else if (aResult.getSuccess() != null && aResult.getData() != null) {
                        String feedback = JsonHelper.getString(JsonHelper.parse((String) aResult.getData(), false), "content");
                        ToastManager.getInstance().show(SetFanngkActivity.this, StringUtils.isEmpty(feedback) ? "反馈失败！" : feedback);
                    }

                    sending = false;
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        }
    };

    private void init() {
        initTitle();
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        contactInput = (EditText) findViewById(com.obdario.R.id.editText_contact);
        descriptionInput = (EditText) findViewById(com.obdario.R.id.editText_description);
        descriptionInput.setFilters(new InputFilter[]{lengthFilter});

        // Posted on the field's queue with a 200 ms delay, so the keyboard is requested after
        // onCreate has returned rather than during it.
        contactInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(SetFanngkActivity.this, contactInput);
            }
        }, 200);
    }

    private void initTitle(){
        titleView = findViewById(R.id.commonTitleView);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("投诉与建议");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right icon stays hidden, though its click would open SetHelpActivity if it were
        // shown.
        titleView.getIv_right().setVisibility(View.GONE);
        titleView.getIv_right().setImageResource(com.obdario.R.drawable.mywallet_question_bg);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity(new Intent(SetFanngkActivity.this, SetHelpActivity.class));
            }
        });
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> returnParams) {
    }

    @Override
    public void onSuccess22(int taskId, Map<String, Object> returnParams) {
        // The dialog closes for every task id before the id is checked.
        dismissLoading();
        if (taskId == 1) {
            String json = (String) returnParams.get("result");
            // A blank reply is treated as a network failure.
            if (StringUtils.isBlank(json)) {
                ToastManager.getInstance().show(this, "网络异常，请检查网络");
                return;
            }
            try {
                JSONObject data = new JSONObject(json);
                if (data.has("errno")) {
                    int errno = data.getInt("errno");
                    if (errno == 0) {
                        // Success without a content field shows nothing and leaves the page open.
                        if (data.has("content")) {
                            DialogUtils.showTip(this,
                                    data.getString("content"), 0);
                            finish();
                        }

                    } else {
                        // Any non-zero errno gets the same fixed tip; the server's own message is
                        // not shown.
                        DialogUtils.showTip(this,
                                "\u53c2\u6570\u9519\u8bef", 0);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON shows the failure toast, whereas a reply lacking errno shows
                // nothing at all.
                e.printStackTrace();
                ToastManager.getInstance().show(this, "反馈失败！");
            }
        }
    }

    @Override
    public void onProgress(int taskId, Map<String, Object> returnParams) {
    }

    @Override
    public void onFailure2(int taskId, Map<String, Object> returnParams) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {// 反馈提交
            submitFeedback();
        }
    }
}
