/*
 * Binds a phone number to the signed-in account, either by typing a number and an SMS verification
 * code or by a carrier one-tap token from OneLoginHelper. onCreate reads two intent extras, and
 * initView uses them to choose the slogan, the title buttons, and whether to pre-fetch a one-tap
 * token. That pre-fetch decides whether the quick layout or the manual layout is shown. Send-code
 * and submit taps start VerifyCodeTask or SetMobileAsyncTask, and their results return through
 * doAfterAscTask, which starts the 30-second resend countdown or closes the screen. In popup mode
 * the screen writes per-user preference flags on skip or success, and the countdown timer is
 * cancelled in onDestroy.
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

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.google.gson.Gson;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.util.ToastUtil;
import com.obdario.model.net.NetworkUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.asynctask.SetMobileAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.SetMobileBean;
import com.obdario.view.model.bean.VerifycodeBean;
import com.dorrerel.http.MyCrpty;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends BaseFragmentActivity implements AsyncTaskCallback, View.OnClickListener {

    /**
     * Value used when the intent has no INDEX_FROM_KEY extra; it shows the configurable slogan and
     * allows the one-tap pre-fetch.
     */
    public static final int INDEX_FROM_DEFAULT = 0;
    /**
     * Source that shows the current decrypted mobile as the description and never pre-fetches a
     * one-tap token.
     */
    public static final int INDEX_FROM_OTHER = 1;

    public static final String INDEX_FROM_KEY = "INDEXFROM";

    /** 标题. */
    private CommonTitleView titleView;

    /** 提交按钮 . */
    private Button submitButton;

    /** 提示信息 . */
    private TextView descText;
    /** 获取验证码 . */
    private Button sendCodeButton;

    /** 验证码 . */
    private EditText smsCodeEdit;

    /** 手机号 . */
    private EditText mobileEdit;

    /** 清除手机号 . */
    private ImageView clearIcon;

    /** 快捷运营商 . */
    private TextView quickTelecomText;

    /** 快捷手机号 . */
    private TextView quickPhoneText;

    /** 手填手机号 .  */
    private LinearLayout editPhoneLayout;

    /** 所有快捷登录 .  */
    private LinearLayout quickPhoneLayout;

    /** 来源页面，0 为默认 . */
    private int fromIndex;

    /**绑定手机号类型 0：设置手机号页面，1：绑定弹窗  */
    private int bindMobileType;

    /**
     * Used only by getVoipConfig to parse the JSON stored under "voip_conf".
     */
    private Gson gson = new Gson();

    /**
     * The running resend timer, or null; cancelCountDown is called before a new one is assigned,
     * so at most one is referenced.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_bind_mobile);
        // Both extras are read before initView because initView branches on fromIndex and
        // bindMobileType.
        fromIndex=getIntent().getIntExtra(INDEX_FROM_KEY, INDEX_FROM_DEFAULT);
        bindMobileType =getIntent().getIntExtra("KEY_BIND_MOBILE_TYPE",0);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onTick and onFinish stop updating the button after the activity is
        // gone.
        cancelCountDown();
    }

    /**
     * Must run before the popup branch in initView, which reuses titleView to hide this back
     * arrow.
     */
    private void initTitle(){
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(fromIndex==0?""  : "");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        submitButton = (Button) findViewById(com.xinmei.android.R.id.btn_submit);
        submitButton.setOnClickListener(this);

        descText = (TextView) findViewById(com.rensavio.im.R.id.tv_desc);
        String slogan="";
        // Popup mode hides the back arrow, and onBackPressed also ignores back, so the screen
        // closes only on a successful bind or through the skip button.
        if (1 == bindMobileType) {
            //弹窗
            submitButton.setText("");
            titleView.getIv_left().setVisibility(View.GONE);
            // The slogan comes from server popup config, and the skip button appears only when its
            // skip flag is "1"; if the config is null, the slogan stays empty and there is no
            // skip.
            AfterBean.BindingNumberPopup binding_number_popup = ApplicationBase.getAfterBean().getBinding_number_popup();
            if (binding_number_popup!=null){
                slogan=binding_number_popup.getSlogan();
                //是否显示跳过按钮
                if("1".equals(binding_number_popup.getSkip_button())){
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                    titleView.getTv_right().setText("");
                    titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writes the same per-user pair as a successful bind in
                            // doAfterAscTask: showed flag 1 and popup switch 0, both keyed by user
                            // id.
                            PreferenceHelper.getInstance().putInt("common_key_bind_mobile_showed_" + UserManager.getInstance().getUserId(),1);
                            //跳过则绑定弹窗开闭置为0
                            PreferenceHelper.getInstance().putInt("common_key_sip_bind_mobile_show_"+UserManager.getInstance().getUserId(),0);
                            finish();
                        }
                    });
                }

            }
        }else{
            submitButton.setText("");
            VoipConfig voipConfig = getVoipConfig();
            // Default source: uses the fixed slogan unless the stored voip config has non-empty
            // set_mobile_tips.
            if (fromIndex == INDEX_FROM_DEFAULT) {
                //默认来源
                slogan="完成绑定即可使用呼叫不通转手机等更多功能";
                if (voipConfig!=null && !TextUtils.isEmpty(voipConfig.getSet_mobile_tips())) {
                    slogan = voipConfig.getSet_mobile_tips();
                }
            }else{
                // Any other source shows the account's current mobile, decrypted from the stored
                // user info.
                slogan =  "当前手机号："+ MyCrpty.serverCrptyDecryp(ApplicationBase.getUserInfo().getMobile(), "YOUR_CRYPT_KEY");
            }

        }
        descText.setText(StringUtils.toDisplayText(slogan));

        sendCodeButton = (Button) findViewById(com.obdario.R.id.btn_send_sms_code);
        sendCodeButton.setOnClickListener(this);
        clearIcon = (ImageView) findViewById(com.rensavio.im.R.id.iv_clear);
        clearIcon.setOnClickListener(this);
        smsCodeEdit = (EditText) findViewById(com.obdario.R.id.et_smsvalicode);
        smsCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        mobileEdit = (EditText) findViewById(com.obdario.R.id.et_mobile);
        // Limits the field to 11 UTF-8 bytes; see mobileInputFilter.
        mobileEdit.setFilters(new InputFilter[]{mobileInputFilter});
        mobileEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear icon is visible only while the field has text, including after a
                // clear, since setText("") fires this watcher.
                if (TextUtils.isEmpty(s.toString())) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        //快捷登录类型
        quickPhoneText = (TextView) findViewById(com.obdario.R.id.quick_phone_tv);
        quickTelecomText = (TextView) findViewById(com.obdario.R.id.quick_telecom_tv);
        editPhoneLayout = (LinearLayout) findViewById(com.obdario.R.id.edit_phone_layout);
        quickPhoneLayout = (LinearLayout) findViewById(com.obdario.R.id.quick_phone_layout);
        findViewById(com.obdario.R.id.quick_bind_tv).setOnClickListener(this);

        // The one-tap path runs only when the per-user phone config is "1" (also the default when
        // unset) and the source is not INDEX_FROM_OTHER. The cached pre-result is deleted first so
        // preGetToken fetches a fresh one while the dialog shows.
        if ("1".equals(PreferenceHelper.getInstance().getUserString("common_key_phone_config", "1"))
                && fromIndex != INDEX_FROM_OTHER) {
            showCustomizeDialog();
            OneLoginHelper.with().deletePreResultCache();
            OneLoginHelper.with()
                    .preGetToken("", new AbstractOneLoginListener() {

                        @Override
                        public void onResult(JSONObject jsonObject) {
                            // The dialog is dismissed on every result, including a null one.
                            dismissCustomizeDialog();
                            if (jsonObject != null) {
                                // Only status 200 switches to the quick layout. Any other status
                                // is logged with its errorCode, and that case and a null result
                                // both fall through to manual input.
                                if (jsonObject.optInt("status") == 200) {
                                    quickPhoneLayout.setVisibility(View.VISIBLE);
                                    editPhoneLayout.setVisibility(View.GONE);
                                    fillCarrierInfo(jsonObject);
                                    return;
                                } else {
                                    String errorCode=jsonObject.optString("errorCode");
                                    BuglyReporter.logError(""+errorCode,"" + jsonObject.toString());
                                    BuglyReporter.reportMessage(""+errorCode);
                                }
                            }
                            showManualInput();
                        }
                    });
        }else {
            showManualInput();
        }
    }

    /**
     * Requests the final one-tap token. A non-empty token is submitted with process_id and
     * authcode, plus whatever the two edit fields hold. An empty token is only logged; the layout
     * stays as it is.
     */
    private void quickBindByToken(){
        OneLoginHelper.with()
                .requestToken(new AbstractOneLoginListener() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            try {
                                String token = jsonObject.optString("token");
                                String processId = jsonObject.optString("process_id");
                                String authcode = jsonObject.optString("authcode");
                                if (StringUtil.isNotEmpty(token)){
                                    // The purpose argument is "binding_mobile" only in popup mode,
                                    // matching the SMS submit path.
                                    new SetMobileAsyncTask(BindMobileActivity.this, "0086",
                                            mobileEdit.getText().toString(),
                                            smsCodeEdit.getText().toString(), bindMobileType == 1 ? "binding_mobile" : "",token,processId,authcode ).execute();
                                }else {
                                    //快捷登录获取token失败
                                    String errorCode=jsonObject.optString("errorCode");
                                    BuglyReporter.logError(""+errorCode,"" + jsonObject.toString());
                                    BuglyReporter.reportMessage(""+errorCode);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取语音配置
     */
    private VoipConfig getVoipConfig() {
        // Returns null when no config is stored; otherwise the stored JSON is parsed by Gson.
        String voipConfigStr;
        voipConfigStr = AppPrefs.getUserString("voip_conf", "");
        if (!TextUtils.isEmpty(voipConfigStr)) {
            return gson.fromJson(voipConfigStr, VoipConfig.class);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored in popup mode so the bind cannot be dismissed except by skip or success.
        if (bindMobileType == 1) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Computes the would-be length in UTF-8 bytes: the current text, minus the replaced range,
     * plus the inserted text. Example: with 10 digits present, typing "12" at the end gives 10 - 0
     * + 2 = 12 > 11, so the whole insertion is rejected rather than truncated.
     */
    InputFilter mobileInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                if (dest.toString().getBytes("UTF-8").length - dest.subSequence(dstart, dend).toString().getBytes("UTF-8").length + source.toString().getBytes("UTF-8").length > 11) {
                    return "";
                } else if (source.length() < 1 && dend - dstart >= 1) {
                    return "";
                } else {
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        }

    };

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Dispatches on the bean type of each finished task; the server's content message is toasted
     * on both success and failure.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof VerifycodeBean) {
            if (baseBean.getErrno() == 0) {
                // Cancels any earlier timer before starting a new one, so repeated successful
                // sends never run two countdowns on the same button.
                cancelCountDown();
                setSendButtonState(false, com.obdario.R.drawable.common_btn_bg2,getResources().getColor( com.obdario.R.color.defaultcolor));
                // Lasts 30 s with 1 s ticks while the button stays disabled with the alternate
                // background; onFinish re-enables it.
                countDownTimer = new SmsCountDownTimer(30 * 1000, 1000);
                countDownTimer.start();
            }
            ToastUtil.show(baseBean.getContent());
        } else if (baseBean instanceof SetMobileBean) {
            // On failure the screen stays open so the user can retry; on success it closes, after
            // clearing the popup flags in popup mode.
            if (baseBean.getErrno() == 0) {
                if (bindMobileType ==1){
                    //绑定手机号成功后不再显示弹窗
                    PreferenceHelper.getInstance().putInt("common_key_bind_mobile_showed_"+UserManager.getInstance().getUserId(),1);
                    //绑定成功，关闭绑定弹窗
                    PreferenceHelper.getInstance().putInt("common_key_sip_bind_mobile_show_"+UserManager.getInstance().getUserId(),0);
                }
                finish();
            }
            ToastUtil.show(baseBean.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obdario.R.id.btn_send_sms_code:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("");
                    return;
                }
                // Together with the 11-byte filter, this passes only when exactly 11 single-byte
                // characters are in the field.
                if (mobileEdit.getText().toString().length() < 11) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                new VerifyCodeTask(this).execute("0086",mobileEdit.getText().toString(), "5", "1");
                break;
            case com.xinmei.android.R.id.btn_submit:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("");
                    return;
                }
                if (mobileEdit.getText().toString().length() < 11) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                // The SMS code must have at least 4 characters; the number check runs first.
                if (smsCodeEdit.getText().toString().length() < 4) {
                    ToastUtil.show("");
                    return;
                }

                // Empty token, process id and authcode mark this as the SMS-code bind rather than
                // the one-tap bind.
                new SetMobileAsyncTask(this, "0086", mobileEdit.getText().toString(),
                        smsCodeEdit.getText().toString(), bindMobileType == 1 ? "binding_mobile" : "","","","").execute();
                break;
            case com.rensavio.im.R.id.iv_clear:
                mobileEdit.setText("");
                break;
            case com.obdario.R.id.quick_bind_tv:
                // Starts the one-tap token request.
                quickBindByToken();
            default:
                break;
        }
    }

    /**
     * 回显运营商信息
     */
    private void fillCarrierInfo(JSONObject jsonObject) {
        // The pre-fetch callback can arrive after the activity is finishing or destroyed, so views
        // are not touched then.
        if (isFinishing() || isDestroyed() || quickPhoneText == null || quickTelecomText == null) {
            return;
        }
        try {
            String number = jsonObject.optString("number");
            String operator = jsonObject.optString("operator");
            // An empty number falls back to manual input, but the operator label is still set
            // below.
            if (!TextUtils.isEmpty(number)) {
                quickPhoneText.setText(number);
            } else {
                showManualInput();
            }
            if (!TextUtils.isEmpty(operator)) {
                // The operator string selects the label text, and an unmatched operator hides the
                // label. An empty operator leaves the label unchanged.
                if (operator.equals("")) {
                    quickTelecomText.setText("中国移动提供认证服务");
                } else if (operator.equals("")) {
                    quickTelecomText.setText("");
                } else if (operator.equals("")) {
                    quickTelecomText.setText("");
                } else {
                    quickTelecomText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure also falls back to manual input.
            showManualInput();
        }
    }

    private void showManualInput() {
        // The keyboard is requested 150 ms later, after the visibility switch below has taken
        // effect.
        mobileEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(BindMobileActivity.this, mobileEdit);
            }
        }, 150);
        quickPhoneLayout.setVisibility(View.GONE);
        editPhoneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies enabled state, background and text color together so the countdown and idle styles
     * stay consistent.
     */
    private void setSendButtonState(boolean enable, int resId, int color) {
        sendCodeButton.setEnabled(enable);
        sendCodeButton.setBackgroundResource(resId);
        sendCodeButton.setTextColor(color);
    }

    /**
     * Non-static inner class, so it can reach sendCodeButton and cancelCountDown.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the activity's reference before restoring the idle, enabled style.
            cancelCountDown();
            sendCodeButton.setText("");
            setSendButtonState(true, com.obdario.R.drawable.common_btn_bg,Color.parseColor(""));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left, e.g. 29999 ms displays as 29.
            sendCodeButton.setText("" + millisUntilFinished / 1000);

        }
    }


    /**
     * Safe to call repeatedly; the null check makes a second call a no-op.
     */
    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
