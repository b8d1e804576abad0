/*
 * Binds a mobile number to the account, either by one-tap carrier authentication through
 * OneLoginHelper or by typing a number and an SMS code. initView picks the starting layout: when
 * the phone-config preference is "1" it pre-fetches a token and shows the quick layout only on
 * status 200, otherwise it falls back to the manual edit layout. Both paths submit through
 * SetMobileAsyncTask, and results come back through doAfterAscTask. A successful code request
 * there starts a 30-second resend countdown, and a successful bind closes the screen. The
 * countdown timer is shared state, cancelled before each restart and in onDestroy.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.model.net.NetworkUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.asynctask.SetMobileAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.SetMobileBean;
import com.obdario.view.model.bean.VerifycodeBean;
import com.xinmei.android.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 手机绑定界面
 */
public class BindMobileActivityNew extends BaseFragmentActivity implements AsyncTaskCallback, View.OnClickListener {

    /**
     * Running resend countdown, or null when none is active; doAfterAscTask creates it and
     * cancelCountDown clears it.
     */
    private BindMobileActivityNew.SmsCountDownTimer countDownTimer;

    private EditText    smsCodeEditText;
    private EditText    mobileEditText;          // 输入的发送短信的手机号

    //标题
    private CommonTitleView    titleView;
    //验证码
    private Button             sendSmsButton;
    //修改绑定手机号
    private CommonButton       submitButton;

    /**
     * The two layouts are switched so that one is visible at a time: the pre-token callback shows
     * the quick layout, and showEditPhoneLayout shows the manual one.
     */
    private LinearLayout quickPhoneLayout;
    private LinearLayout editPhoneLayout;
    private TextView     otherBindText;
    private TextView     quickPhoneText;
    private TextView     quickTelecomText;
    /**
     * Visible only while the mobile field holds text; tapping it empties the field through
     * onClick.
     */
    private ImageView     clearMobileIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_bind_mobile_tag);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its onTick and onFinish no longer change the send button after the
        // activity is gone.
        cancelCountDown();
    }

    /**
     * Title bar with an empty title and a back arrow that just finishes the activity.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every field used by the OneLogin callback and by showEditPhoneLayout is assigned before the
     * layout decision at the end, because either one may run as soon as that branch starts.
     */
    private void initView() {
        initTitle();

        submitButton = (CommonButton) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        sendSmsButton = (Button) findViewById(com.obdario.R.id.btn_send_sms_code);
        sendSmsButton.setOnClickListener(this);

        clearMobileIcon = (ImageView) findViewById(com.rensavio.im.R.id.iv_clear);
        clearMobileIcon.setOnClickListener(this);

        //短信值验证码
        smsCodeEditText = (EditText) findViewById(com.obdario.R.id.et_smsvalicode);
        // The watcher only calls through to SimpleTextWatcher and adds no behaviour of its own.
        smsCodeEditText.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });

        //手机号
        mobileEditText = (EditText) findViewById(com.obdario.R.id.et_mobile);
        //限制输入11位
        mobileEditText.setFilters(new InputFilter[] {mobileInputFilter});
        // Keeps the clear icon in step with the field: it is hidden when the field is empty and
        // shown as soon as any character is present.
        mobileEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (TextUtils.isEmpty(s.toString())) {
                    clearMobileIcon.setVisibility(View.GONE);
                } else {
                    clearMobileIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        otherBindText = (TextView) findViewById(com.obdario.R.id.other_bind_tv);
        otherBindText.setOnClickListener(this);

        quickPhoneText = (TextView) findViewById(com.obdario.R.id.quick_phone_tv);
        quickTelecomText = (TextView) findViewById(com.obdario.R.id.quick_telecom_tv);
        editPhoneLayout = (LinearLayout) findViewById(com.obdario.R.id.edit_phone_layout);
        quickPhoneLayout = (LinearLayout) findViewById(com.obdario.R.id.quick_phone_layout);
        findViewById(com.obdario.R.id.quick_bind_tv).setOnClickListener(this);

        // The preference defaults to "1" when unset, so the quick path is tried unless the config
        // explicitly holds another value.
        if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_phone_config", "1"))) {
            // The dialog covers the wait for the pre-token and is dismissed first in the callback,
            // whatever the outcome.
            showCustomizeDialog();
            // Drops any cached pre-fetch result, so the status below comes from this request.
            OneLoginHelper.with().deletePreResultCache();
            OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject result) {
                    dismissCustomizeDialog();
                    if (result != null) {
                        // Only status 200 shows the quick layout, and the return skips the
                        // fallback. Any other status is logged with its errorCode to
                        // BuglyReporter, and a null result goes straight to the manual layout.
                        int status = result.optInt("status");
                        if (status == 200) {
                            quickPhoneLayout.setVisibility(View.VISIBLE);
                            editPhoneLayout.setVisibility(View.GONE);
                            showQuickPhone(result);
                            return;
                        } else {
                            String errorCode = result.optString("errorCode");
                            BuglyReporter.logError("" + errorCode, result.toString());
                            BuglyReporter.reportMessage("" + errorCode);
                        }
                    }
                    showEditPhoneLayout();
                }
            });

            // The link that switches to manual entry appears only when this preference equals "1".
            // Otherwise the quick layout offers no switch.
            String enableShow = PreferenceHelper.getInstance().getString("common_key_bind_phone_show_manual");
            if (TextUtils.equals(enableShow, "1")) {
                otherBindText.setVisibility(View.VISIBLE);
            } else {
                otherBindText.setVisibility(View.GONE);
            }
        } else {
            showEditPhoneLayout();
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * Dispatches on the result type. The toast shows the server content whether the request
     * succeeded or failed. On success, a code request restarts the countdown and a bind request
     * closes the screen.
     */
    @Override
    public void doAfterAscTask(BaseBean resultBean) {
        if (resultBean instanceof VerifycodeBean) {
            if (resultBean.getErrno() == 0) {
                // Any earlier timer is cancelled first, so two timers never write to the button at
                // once.
                cancelCountDown();
                setSendButtonState(false, com.obdario.R.drawable.common_btn_bg2, getResources().getColor(com.obdario.R.color.defaultcolor));
                // Runs for 30000 ms with a tick every 1000 ms. The button stays disabled until
                // onFinish re-enables it.
                countDownTimer = new BindMobileActivityNew.SmsCountDownTimer(30000, 1000);
                countDownTimer.start();
            }
            ToastUtil.showToast(resultBean.getContent());
        } else if (resultBean instanceof SetMobileBean) {
            if (resultBean.getErrno() == 0) {
                finish();
            }
            ToastUtil.showToast(resultBean.getContent());
        }
    }

    /**
     * Every clickable view registered in initView is routed here by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obdario.R.id.btn_send_sms_code:         //发送短信验证码
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show("");
                    return;
                }

                // Only the length is checked. The input filter caps the field at 11, so anything
                // shorter counts as an incomplete number.
                if (mobileEditText.getText().toString().length() < 11) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }

                // Sends the code request with country code "0086" and the typed number. The reply
                // arrives in doAfterAscTask.
                new VerifyCodeTask(this).executeTask("0086", mobileEditText.getText().toString(), "5", "1");

                break;
            case R.id.btn_submit:                //提交
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show("");
                    return;
                }

                if (mobileEditText.getText().toString().length() < 11) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }

                // The SMS code must be at least four characters long before a bind is attempted.
                if (smsCodeEditText.getText().toString().length() < 4) {
                    ToastUtil.showToast("");
                    return;
                }

                // Manual binding passes empty token, process id and auth code. quickBind fills
                // these slots from OneLogin instead.
                new SetMobileAsyncTask(this, "0086", mobileEditText.getText().toString(),
                        smsCodeEditText.getText().toString(), "binding_mobile", "", "", "").executeTask();
                break;
            case com.rensavio.im.R.id.iv_clear:
                mobileEditText.setText("");
                break;
            case com.obdario.R.id.quick_bind_tv:
                quickBind();
                break;
            case com.obdario.R.id.other_bind_tv:
                showEditPhoneLayout();
                break;
        }
    }

    /**
     * Asks OneLogin for a token. A non-empty token is submitted with process_id and authcode,
     * along with whatever the two text fields currently hold. An empty token logs the errorCode,
     * and a null result is ignored.
     */
    private void quickBind() {
        OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject result) {
                if (result != null) {
                    try {
                        String token = result.optString("token");
                        String processId = result.optString("process_id");
                        String authCode = result.optString("authcode");
                        if (StringUtils.isNotEmpty(token)) {
                            new SetMobileAsyncTask(BindMobileActivityNew.this, "0086", mobileEditText.getText().toString(),
                                    smsCodeEditText.getText().toString(), "binding_mobile",
                                    token, processId, authCode).executeTask();
                        } else {
                            String errorCode = result.optString("errorCode");
                            BuglyReporter.logError("" + errorCode, result.toString());
                            BuglyReporter.reportMessage("" + errorCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs from the asynchronous pre-token callback, so it first returns if the activity is
     * finishing or destroyed.
     */
    private void showQuickPhone(JSONObject result) {

        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (quickPhoneText == null || quickTelecomText == null) {
            return;
        }

        try {
            String phone = result.optString("number");
            String telecom = result.optString("operator");

            // A missing number switches to manual entry; otherwise the masked number from the
            // result is shown.
            if (!TextUtils.isEmpty(phone)) {
                quickPhoneText.setText(phone);
            } else {
                showEditPhoneLayout();
            }

            if (!TextUtils.isEmpty(telecom)) {
                // 根据运营商代码的哈希值匹配对应运营商
                int operatorType = -1;
                // Maps the operator string to an operator type by matching its hashCode first and
                // then confirming with equals. A string that matches no case leaves the type at
                // -1.
                switch (telecom.hashCode()) {
                    case 2154:
                        if (telecom.equals("")) {
                            operatorType = 0;
                        }
                        break;
                    case 2161:
                        if (telecom.equals("")) {
                            operatorType = 2;
                        }
                        break;
                    case 2162:
                        if (telecom.equals("")) {
                            operatorType = 1;
                        }
                        break;
                }
                // Types 0 to 2 set the provider line. Any other type hides the provider text
                // instead.
                switch (operatorType) {
                    case 0:
                        quickTelecomText.setText("中国移动提供认证服务");
                        break;
                    case 1:
                        quickTelecomText.setText("");
                        break;
                    case 2:
                        quickTelecomText.setText("");
                        break;
                    default:
                        quickTelecomText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the result falls back to manual entry.
            e.printStackTrace();
            showEditPhoneLayout();
        }
    }

    /**
     * Makes the manual layout visible and opens the keyboard on the mobile field. The keyboard
     * request is posted 150 ms ahead, so the visibility swap below has already run by the time it
     * fires.
     */
    private void showEditPhoneLayout() {
        mobileEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(BindMobileActivityNew.this, mobileEditText);
            }
        }, 150);
        quickPhoneLayout.setVisibility(View.GONE);
        editPhoneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drives the resend button: each tick shows the whole seconds left, and finishing restores the
     * enabled style.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the field so a later doAfterAscTask starts from a null timer.
            cancelCountDown();
            sendSmsButton.setText("");
            setSendButtonState(true, com.obdario.R.drawable.common_btn_bg, Color.parseColor(""));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 12500 ms left shows "12".
            sendSmsButton.setText(millisUntilFinished / 1000 + "");
        }

    }

    /**
     * Does nothing when no timer is running, so onDestroy, onFinish and doAfterAscTask can all
     * call it.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Used in both directions: disabling with the grey style when a countdown starts, and
     * re-enabling when it ends.
     */
    private void setSendButtonState(boolean isEnable, int btnBgRs, int textColor) {
        sendSmsButton.setEnabled(isEnable);
        sendSmsButton.setBackgroundResource(btnBgRs);
        sendSmsButton.setTextColor(textColor);
    }

    /**
     * Limits the mobile field to 11 by comparing the byte length of the current text plus the
     * inserted text. For example, 10 bytes present plus 2 pasted gives 12, so the insertion is
     * replaced by nothing. A deletion, where the source is empty and the range is non-empty,
     * returns an empty replacement, so the removal goes through. An encoding error rejects the
     * input.
     */
    InputFilter mobileInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {

                int destlen = dest.toString().getBytes("").length;
                int sourcelen = source.toString().getBytes("").length;

                if (destlen + sourcelen > 11) {
                    return "";
                }
                if (source.length() < 1) {
                    if (dend - dstart >= 1) {
                        return "";
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return source;
        }

    };
}
