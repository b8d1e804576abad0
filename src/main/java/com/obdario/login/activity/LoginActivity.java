/*
 * Runs a phone-number login and registration screen: the user types a mobile number, asks the
 * presenter to send a verification code, then submits the code for comparison. Results come back
 * through onVerifyCodeSent, which starts a 60-second countdown on the code button, and
 * onVerifyCodeComparison, which either registers a new number and then logs in with the password
 * the server returns, or logs an existing number in with the code. A successful login response is
 * written into several preference stores, the local user table and session singletons, and then
 * the next screen opens. Fields such as mobile, responseBody, attemptCount and codeSending carry
 * state between click handlers, network callbacks and the timer.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.base.event.NamedTab;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.ActivityLauncher;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.SimpleTextWatcher;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.ThirdPartyIds;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.phone.PhoneHelper;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.login.LoginInviteCodeActivity;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.message.sender.MessageSender;
import com.obdario.model.net.HttpClient;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.permission.setting.PermissionSettingManager;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录界面.
 */
@NamedTab
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, LoginContract.VerifyCodeView2 {

    /**手机登录*/
    public final static int TYPE_PHONE_LOGIN = 1;
    /**通用登录*/
    public final static int TYPE_OTHER_LOGIN= 2;

    /**
     * codeButton requests a code and shows the countdown or the resend/voice label; loginButton is
     * enabled only by updateLoginButton.
     */
    private TextView codeButton,loginButton;
    private EditText codeInput, mobileInput;
    /** 存放验证码倒数类 */
    private CodeCountDownTimer codeTimer;
    /** 获取到手机号 */
    private String mobile;
    /**
     * After a countdown ends, one of these two labels becomes the code button's text. onClick also
     * compares the current text with VOICE_LABEL to choose the code delivery type.
     */
    private static final String RESEND_LABEL = "重新发送";
    private static final String VOICE_LABEL = "语音收听";
    /**
     * Shared by the register and login callbacks: written on the HTTP callback thread with the raw
     * body, then replaced on the UI thread with the decoded text.
     */
    private String responseBody;
    private LoginRegisterTitleView titleView;
    /**
     * True from a successful code send until the countdown finishes; while true, the mobile text
     * watcher does not re-enable the code button.
     */
    private boolean codeSending;
    /**
     * Starts true and is recomputed only on API levels above 22, so on older devices it stays
     * true.
     */
    private boolean hasLocationPermission = true;
    public static boolean isLoggingIn = false;

    // for error handling
    private String errorContact;
    /**
     * Filled from intent extras in readIntentExtras, with 0 as the default when an extra is
     * absent.
     */
    private int errorIndex;
    private int errorNo;
    /**
     * Assigned only through setPresenter and detached in onDestroy.
     */
    private LoginContract.Presenter presenter;
    /**
     * Read from the launching intent in onCreate, defaulting to TYPE_PHONE_LOGIN, and passed on to
     * the title view.
     */
    private int loginType;

    /**
     * Counts code requests started from this screen. It is incremented before each request whether
     * or not the send succeeds, and canResendCode reads it.
     */
    private int attemptCount = 0;

    /**
     * Must run before initData, because initData decides from errorContact whether to show the
     * error dialog.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        errorContact = intent.getStringExtra("erronContact");
        errorIndex = intent.getIntExtra("erronIndex", 0);
        errorNo = intent.getIntExtra("KEY_ERROR_NO", 0);
    }

    /**
     * Keeps the code and login buttons in step with what is typed. Both watchers end in
     * updateLoginButton.
     */
    private void bindTextWatchers() {
        mobileInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable != null) {
                    // Six or more characters enable the code button, unless a countdown is running
                    // (codeSending).
                    if (editable.length() > 5) {
                        if (!codeSending) {
                            codeButton.setEnabled(true);
                        }
                        // Input longer than 15 characters is cut back. For example, 16 digits
                        // become the first 15. The setText call fires this watcher again with 15
                        // characters, which then passes without another cut.
                        if (editable.length() > 15) {
                            mobileInput.setText(editable.toString().substring(0, 15));
                            // setText resets the cursor, so it is moved back to the end of the
                            // shortened text.
                            mobileInput.setSelection(mobileInput.getText().toString().length());
                        }
                    } else {
                        // Fewer than six characters disable the button even during a countdown;
                        // onFinish later re-enables it without checking the length.
                        codeButton.setEnabled(false);
                    }
                } else {
                    codeButton.setEnabled(false);
                }
                updateLoginButton();
            }
        });
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateLoginButton();
            }
        });
    }

    /**
     * Enables login only when the mobile has at least 6 characters and the code at least 4. For
     * example, an 11-digit number with a 4-digit code enables it, and a 3-digit code does not.
     */
    private void updateLoginButton() {
        int mobileLen = mobileInput.getText().toString().length();
        int codeLen = codeInput.getText().toString().length();
        boolean isLength = mobileLen > 5 && codeLen > 3;
        loginButton.setEnabled(isLength);
    }

    /**
     * The runtime check for coarse location is made only from API 23 up. The result is published
     * to PermissionUtils.permissionChecked, which loginWithEncryptedPassword later sends as
     * parameter "p".
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int res = PermissionHelper.checkPermission(ApplicationBase.appContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            if(res == PackageManager.PERMISSION_GRANTED){
                hasLocationPermission = true;
            }else {
                hasLocationPermission = false;
            }
        }
        // 记录定位权限状态
        PermissionUtils.permissionChecked = hasLocationPermission;
    }

    // 发送验证码不超过三次时显示“重新发送”，否则显示“语音收听”
    private boolean canResendCode() {
        // attemptCount is raised before each request, so after the first and second requests
        // (counts 1 and 2) this is true. From the third request on (count 3) it is false and the
        // button shows VOICE_LABEL.
        return attemptCount <= 2;
    }

    /**
     * Depends on initView having bound the input fields, and on readIntentExtras having filled the
     * error fields.
     */
    private void initData(){
        // The new instance is not stored here; the presenter field is set only by setPresenter.
        new LoginPresenter(this);

        // The hint text comes from preferences and falls back to the default label when none is
        // stored.
        String inputDesc = PreferenceHelper.getInstance().getStringWithDefault("common_key_login_input_desc", "手机号");
        mobileInput.setHint(StringUtil.toSafeString(inputDesc));

        String phone =  PreferenceHelper.getInstance().getStringWithDefault("common_key_login_username", "");

        // A saved number prefills the field only when it is longer than 10 characters, for example
        // an 11-digit mobile. Shorter saved values are ignored.
        if(phone!=null && phone.length() > 10){
            mobileInput.setText(StringUtil.toSafeString(phone));
            if (!StringUtil.isEmpty(phone)) {
                mobileInput.setSelection(phone.length());
            }
        }

        // for error handling -----------------------------
        if(!TextUtils.isEmpty(errorContact)) {
            // Error indexes 5 and 6 additionally reset the "checksn" preference to "0" before the
            // dialog is shown.
            if(errorIndex == 5
                    || errorIndex == 6){
                AppPrefs.putString("checksn", "0");
            }
            // Any error passed in through the intent clears the last-login-type flag and shows the
            // error in a dialog.
            AppPrefs.putBoolean("last_login_type", false);
            showErrorDialog(errorContact, errorNo);
        }
        // end errro handling

        boolean shanyanFlag = "1".equals(AppPrefs.getString("open_shanyan", "0"));
        // One timer of 60 seconds with 1-second ticks is created here and reused; onVerifyCodeSent
        // cancels it and starts it again.
        codeTimer = new CodeCountDownTimer(60000,1000);
    }

    /**
     * Binds the views and listeners. It must run before initData and before any watcher fires,
     * since both use these fields.
     */
    private void initView() {
        titleView = findViewById(R.id.loginRegisterTitleView);
        titleView.setTitle("登录/注册");
        titleView.setLoginType(loginType);
        titleView.setLogo("");
        titleView.setIv_leftVisible(View.VISIBLE);
        codeButton = findViewById(R.id.code_tv);
        codeInput = findViewById(R.id.et_code);
        loginButton = findViewById(R.id.login_tv);
        mobileInput = findViewById(R.id.et_mobile);
        loginButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        bindTextWatchers();
    }

    /**
     * Posts the registration form. On errno 0 it reads "password" from the reply and passes it to
     * loginWithEncryptedPassword with an empty verify code, so a successful registration goes
     * straight into login. The progress dialog opened in onClick stays up through that login.
     */
    private void registerUser(final String verifyCode){
        String url = "https://user." + NetApi.getDomain() + "/register.php";
        NetResult.RequestParams2 params = new NetResult.RequestParams2();
        params.put("areacode", "");
        params.put("mobile", mobile);
        params.put("verifycode", verifyCode);
        params.put("imei", PhoneHelper.getImei());
        params.put("imsi", PhoneHelper.getImsi());
        params.put("mac", NetworkUtils.getMacAddress());
        // The encrypted device string is sent as its own field and is also part of the pwd digest
        // below, so both uses share this one value.
        String deviceStr = MyCrpty.serverCrptyEncrypt(ApplicationBase.getDeviceString(""), "CRYPTO_KEY_PLACEHOLDER");
        params.put("devicestr", deviceStr);
        params.put("udid", PhoneHelper.getUdid());
        // Double MD5. The inner hash covers mobile, verify code, udid, imei, mac, imsi and
        // deviceStr, concatenated in that order; the outer hash covers the inner hash plus the key
        // string. Changing any field or the order changes the digest.
        params.put("pwd", MyCrpty.MD5(MyCrpty.MD5(mobile + verifyCode + PhoneHelper.getUdid() + PhoneHelper.getImei()
                + NetworkUtils.getMacAddress() + PhoneHelper.getImsi() + deviceStr) + "CRYPTO_KEY_PLACEHOLDER"));
        params.put("did", CommonUtil.getDeviceId());
        params.put("oaid", ThirdPartyIds.getOaid());
        params.put("deviceToken", ThirdPartyIds.getDeviceToken());
        params.put("have_sim", PhoneHelper.hasSimCard() ? "1" : "0");
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // HTTP callbacks do not arrive on the main thread, so dialog and toast work is
                // posted back with runOnUiThread.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity.this.dismissCustomizeDialog();
                        ToastUtil.show("网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the callback thread because string() does blocking I/O.
                // A null response or body is stored as an empty string.
                LoginActivity.this.responseBody = (response == null || response.body() == null)?"":response.body().string();
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject resultJsonObj;
                        try {
                            // The body is decoded before it is parsed as JSON. The decoded text
                            // replaces the raw text in the shared field.
                            LoginActivity.this.responseBody = NetResult.decode(LoginActivity.this.responseBody);
                            if(StringUtils.isNotEmpty(LoginActivity.this.responseBody)){
                                if((resultJsonObj = ResponseParser.parse(LoginActivity.this.responseBody, false))!=null){
                                    // A missing errno defaults to -1 and takes the failure branch,
                                    // which shows the server's content text.
                                    if(ResponseParser.getInt(resultJsonObj, "errno", -1) == 0) {
                                        // getString throws when "password" is missing. The catch
                                        // below then shows the network-error toast.
                                        String password = resultJsonObj.getString("password");
                                        // The dialog is not dismissed on this path, because the
                                        // login callback dismisses it.
                                        loginWithEncryptedPassword(password, "");
                                    } else {
                                        LoginActivity.this.dismissCustomizeDialog();
                                        ToastUtil.show(ResponseParser.getString(resultJsonObj, "content"));
                                    }
                                } else {
                                    LoginActivity.this.dismissCustomizeDialog();
                                    ToastUtil.show("网络异常");
                                }
                            }
                        } catch (Exception e2) {
                            // Any decode, parse or JSON failure is logged and reported with the
                            // same generic network-error toast.
                            AppLogs.logException(e2);
                            LoginActivity.this.dismissCustomizeDialog();
                            ToastUtil.show("网络异常");
                        }
                    }
                });
            }
        };
        HttpClient.post(url, params, callback);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The code button and the login button share this handler and are told apart by view id.
        switch (view.getId()){
            case R.id.code_tv:
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_GET_CODE_CLICK);
                // The mobile field is refreshed on each click; registerUser and
                // loginWithEncryptedPassword read it later.
                mobile = mobileInput.getText().toString();
                if(!TextUtils.isEmpty(mobile)){
                    showCustomizeDialog();
                    // The number is saved so the next visit can prefill it, provided it is longer
                    // than 10 characters.
                    PreferenceHelper.getInstance().putString("common_key_login_username", StringUtil.toSafeString(mobile));
                    attemptCount++;
                    // The third argument is "2" when the button currently shows VOICE_LABEL,
                    // otherwise "1". For example, after a third request the countdown ends on
                    // VOICE_LABEL, so the next tap sends "2".
                    presenter.sendVerifyCode(mobile, "1", !VOICE_LABEL.equals(codeButton.getText().toString())?"1":"2");
                }
                break;

            case R.id.login_tv:
                AnalyticsUtil.onEvent("Regist_Step_2");
                mobile = mobileInput.getText().toString();
                String verifyCode = codeInput.getText().toString();


                // 未授权读取手机状态时，拉起权限请求页面
                if (CommonUtil.isPhoneStateCheckEnabled() && !PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    // The request time is stored before the permission screen opens. The return
                    // means this tap does not verify the code, so the user must tap login again
                    // afterwards.
                    PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    // 权限请求
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.READ_PHONE_STATE)
                            .navigation();
                    return;
                }

                if(!TextUtils.isEmpty(mobile)){
                    showCustomizeDialog();
                    // The presenter answers through onVerifyCodeComparison, which dismisses the
                    // dialog shown just above.
                    presenter.verifyCode("", mobile, "1", verifyCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the layout, then reads the intent, binds the views, loads the data and checks
     * permission in that order. Each step uses fields filled by the one before it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_new);
        Intent intent = getIntent();
        // loginType must be read before initView, which passes it to the title view.
        loginType = intent.getIntExtra("intent_type_key" , TYPE_PHONE_LOGIN);
        PreferenceHelper.getInstance().putStringAsync("common_key_enter_login", "login");

        readIntentExtras();
        initView();
        initData();
        CommonUtil.onLoginPageOpened();
        checkLocationPermission();
        // The keyboard is raised 150 ms later, on the main thread, through the field's own
        // handler.
        mobileInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 弹起软键盘
                KeyboardUtils.showSoftInput(LoginActivity.this, mobileInput);
            }
        }, 150);
        // Turns the permission setting manager off while this screen is created.
        PermissionSettingManager.getInstance().setEnabled(false);
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching the views after destruction.
     * The presenter is detached so its callbacks no longer reach this view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        if(presenter!=null){
            presenter.detach();
        }
    }

    /**
     * Runs on the main thread. Only EVENT_CODE_0024 closes this screen; other codes get only the
     * base class handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        switch (code) {
            case "EVENT_CODE_0024":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_LOGIN_PAGE_RESUME);
    }

    /**
     * An inner class, so it updates the activity's code button and codeSending directly.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (codeButton != null) {
                codeButton.setText(canResendCode() ? RESEND_LABEL : VOICE_LABEL);
                codeButton.setEnabled(true);
                codeSending = false;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (codeButton != null) {
                // Integer division drops the fraction. For example, 59400 ms left shows "重新获取
                // 59秒".
                codeButton.setText("重新获取 " + millisUntilFinished / 1000 + "秒");
            }
        }
    }

    /**
     * String.valueOf turns a null value into the text "null" before UTF-8 form encoding.
     */
    private static String urlEncode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * There are two callers. Registration passes the server's encrypted password with an empty
     * code, and code login passes an empty password with the compared code.
     */
    private void loginWithEncryptedPassword(String password, String verifyCode){
        try {
            // The server password is decrypted, then re-encrypted with the same key for both the
            // digest and the query parameter.
            String pwdDecrypt = MyCrpty.serverCrptyDecryp(password, "CRYPTO_KEY_PLACEHOLDER");
            AppPrefs.putBoolean("last_login_type", false);
            // This digest's order differs from registerUser's. It hashes mobile, re-encrypted
            // password, udid, imei, mac, imsi and then verifyCode, and the result is hashed again
            // with the key string appended.
            String pwd = MyCrpty.MD5(MyCrpty.MD5(mobile + MyCrpty.serverCrptyEncrypt(pwdDecrypt, "CRYPTO_KEY_PLACEHOLDER")
                    + PhoneHelper.getUdid() + PhoneHelper.getImei() + NetworkUtils.getMacAddress() + PhoneHelper.getImsi()
                    + verifyCode) + "CRYPTO_KEY_PLACEHOLDER");
            //登录接口地址
            String loginUrl = "https://user." + NetApi.getDomain() + "/login.php?areacode=&mobile=" + urlEncode(mobile) + "&password=" + urlEncode(MyCrpty.serverCrptyEncrypt(pwdDecrypt, "CRYPTO_KEY_PLACEHOLDER"))
                    + "&udid=" + urlEncode(PhoneHelper.getUdid()) + "&imei=" + urlEncode(PhoneHelper.getImei()) + "&imsi=" + urlEncode(PhoneHelper.getImsi())
                    + "&mac=" + urlEncode(NetworkUtils.getMacAddress()) + "&verifycode=" + urlEncode(verifyCode) + "&pwd=" + urlEncode(pwd);
            // Identifiers that are not in the query string go in the posted form body.
            NetResult.RequestParams2 params = new NetResult.RequestParams2();
            params.put("oaid", ThirdPartyIds.getOaid());
            params.put("did", CommonUtil.getDeviceId());
            params.put("deviceToken", ThirdPartyIds.getDeviceToken());
            // "p" reflects the location permission state recorded by checkLocationPermission: "1"
            // when granted, "0" otherwise.
            if(PermissionUtils.permissionChecked){
                params.put("p", "1");
            }else {
                params.put("p", "0");
            }

            final Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.this.dismissCustomizeDialog();
                            ToastUtil.show("网络异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // As in registerUser, the body is read off the main thread and handed to the
                    // UI runnable through responseBody.
                    LoginActivity.this.responseBody = (response == null || response.body() == null)?"":response.body().string();
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog is dismissed first, so every outcome below
                            // leaves it closed.
                            LoginActivity.this.dismissCustomizeDialog();
                            JSONObject resultJsonObj;
                            try {
                                LoginActivity.this.responseBody = NetResult.decode(LoginActivity.this.responseBody);
                                if(StringUtils.isNotEmpty(LoginActivity.this.responseBody)){
                                    if((resultJsonObj = ResponseParser.parse(LoginActivity.this.responseBody, false))!=null){
                                        int errno = ResponseParser.getInt(resultJsonObj, "errno", -1);
                                        if(errno == 0) {
                                            // 登录成功
                                            UserLoginInfo userLoginInfo = new UserLoginInfo();
                                            String content = ResponseParser.getString(resultJsonObj, "content");
                                            userLoginInfo.errno = errno;
                                            userLoginInfo.content = content;
                                            String userId = ResponseParser.getString(resultJsonObj, "userid");
                                            String token = ResponseParser.getString(resultJsonObj, "token");
                                            String isblank = ResponseParser.getString(resultJsonObj, "isblank");
                                            String gender = ResponseParser.getString(resultJsonObj, "gender");
                                            String avatar = ResponseParser.getString(resultJsonObj, "avatar");
                                            String password = ResponseParser.getString(resultJsonObj, "password");
                                            String isinvite = ResponseParser.getString(resultJsonObj, "isinvite");
                                            String nearlistDefaultStr = ResponseParser.getString(resultJsonObj, "nearlist_default");
                                            // A default nearby-list setting is stored only when
                                            // the server sends a non-empty value.
                                            if(com.obdario.common.util.StringUtils.isNotEmpty(nearlistDefaultStr)) {
                                                AppPrefs.putString("login_KEY_NEARLIST_DEFAULT", nearlistDefaultStr);
                                            }
                                            // Session data is stored only when both userid and
                                            // token are present; the navigation after this block
                                            // runs either way.
                                            if(!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(token)) {
                                                userLoginInfo.setUserCountry("");
                                                userLoginInfo.setLoginUserName(mobile);
                                                userLoginInfo.setUserPassword(password);
                                                userLoginInfo.setUserid(userId);
                                                userLoginInfo.setToken(token);
                                                userLoginInfo.setGender(gender);
                                                userLoginInfo.setAvatar(avatar);
                                                userLoginInfo.setIsblank(isblank);
                                                userLoginInfo.setIsinvite(isinvite);

                                                // Any gender other than 1 sets isGirl to true. For
                                                // example, "1" gives false and "2" gives true.
                                                int userGender = StringUtil.parseInt(gender);
                                                boolean isGirl = false;
                                                if (userGender == 1) {
                                                    isGirl = false;
                                                } else {
                                                    isGirl = true;
                                                }

                                                AppPrefs.putBoolean("isGirl",isGirl);

                                                // Integer.parseInt throws on an empty or non-numeric
                                                // isblank. The outer catch then shows the
                                                // network-error toast and skips everything after
                                                // this line. commit writes synchronously, while the
                                                // next line's apply is asynchronous.
                                                ApplicationBase.userPrefs.edit().putInt("isblank",Integer.parseInt(isblank)).commit();
                                                // An empty isinvite is stored as 0.
                                                ApplicationBase.userPrefs.edit().putInt("isinvite", !TextUtils.isEmpty(isinvite)?Integer.parseInt(isinvite):0).apply();

                                                // the password is kept encrypted, as the server sent it and as login.php takes it
                                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setArea", "", "setUserName", mobile, "setPassword", password);
                                                // The same password is also written through an
                                                // instance obtained with the activity context,
                                                // together with the first-register flag.
                                                SharePreferenceHelp.getInstance(LoginActivity.this).setStringValue("setPassword", password);
                                                SharePreferenceHelp.getInstance(LoginActivity.this).setStringValue("isFirstRegiser", "true");
                                                // The global login info must be set before the next
                                                // lines, which read the user id and token back
                                                // through getUserLoginInfo.
                                                ApplicationBase.userLoginInfo = userLoginInfo;
                                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
                                                UserManager.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
                                                UserManager.getInstance().setToken(ApplicationBase.getUserLoginInfo().getToken());
                                                // Signs in to SIP with the mobile number, token and
                                                // user id.
                                                DorrerelInterface.loginSip(userLoginInfo.getLoginUserName(), userLoginInfo.getToken(), userLoginInfo.getUserid());
                                                UserLoginBiz userLoginBiz = new UserLoginBiz();
                                                // Keeps one local row per user id: it updates an
                                                // existing row and inserts one otherwise.
                                                if (userLoginBiz.exists(userLoginInfo.getUserid())) {
                                                    userLoginBiz.update(userLoginInfo);
                                                } else {
                                                    userLoginBiz.insert(userLoginInfo);
                                                }
                                                MessageSender.onLogin();
                                                CrashReport.setUserId(ApplicationBase.appContext, userId);
                                                // The crash-report scene tag is set only in
                                                // debuggable builds, and any exception from it is
                                                // ignored.
                                                if(AppUtil.isDebuggable(ApplicationBase.appContext)) {
                                                    // 设置场景
                                                    try {
                                                        CrashReport.setUserSceneTag(ApplicationBase.appContext, 7);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }

                                            // isblank 0 leads to the invite-code screen when
                                            // isinvite is "1", or otherwise to the main tabs. Any
                                            // other isblank marks a first registration and uses
                                            // ActivityLauncher. For example, isblank "0" with
                                            // isinvite "1" opens LoginInviteCodeActivity.
                                            if (StringUtil.parseInt(isblank) == 0) {
                                                // 判断是否需要邀请码
                                                if (TextUtils.equals(isinvite, "1")) {
                                                    Intent intent = new Intent(LoginActivity.this, LoginInviteCodeActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("isFirstRegiser", "true");
                                                ActivityLauncher.launch(LoginActivity.this);
                                            }
                                            // Every success branch closes this screen after
                                            // starting the next one.
                                            finish();
                                        } else if (errno == 612) {
                                            String errorTip = ResponseParser.getString(resultJsonObj, "content");
                                            if(!TextUtils.isEmpty(errorTip)){
                                                showErrorDialog(errorTip, errno);
                                            }
                                        } else {
                                            ToastUtil.show(ResponseParser.getString(resultJsonObj, "content"));
                                        }
                                    } else {
                                        ToastUtil.show("网络异常");
                                    }
                                }
                            } catch (Exception e2) {
                                // Logging is wrapped again so that a failure while logging still
                                // ends in the toast.
                                try {
                                    AppLogs.logException(e2);
                                } catch (Exception e3) {
                                    AppLogs.logException(e3);
                                }
                                ToastUtil.show("网络异常");
                            }
                        }
                    });
                }
            };

            HttpClient.post(loginUrl, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param error 错误信息
     * @param errno 错误码
     */
    public void showErrorDialog(final String error, int errno) {
        // An empty message shows nothing. The dialog cannot be cancelled with back, so the user
        // has to press a button.
        if (!TextUtils.isEmpty(error)) {
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage(error);
            dialog.setCancelable(false);
            // errno 612 gets a second button, labelled 去申诉, for an appeal; every other code gets a
            // single confirm button.
            if (errno == 612) {
                dialog.setButtonTexts("确认", "去申诉", null);
                dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object item1, Object item2) {
                        // Only the cancel pick, which is the 去申诉 button, opens the appeal URL in
                        // the in-app webview.
                        if (!DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                LinkOpener.open("webview://" + UserLoginHelper.getAppealUrl(), LoginActivity.this);
                            }
                        }
                    }
                });
            } else {
                dialog.setButtonTexts("确认", null, null);
                dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object item1, Object item2) {
                        DialogEnum.DialogPick.ok.equals(dialogPick);
                    }
                });
                // Sets the single button's width to 121 (second argument 0).
                dialog.setButtonWidth(121, 0);
            }

            dialog.show();
        }
    }

    /**
     * Called from the presenter side. Until it runs, the presenter field is null and onClick would
     * fail on either button.
     */
    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVerifyCodeSent(VerifycodeBean verifyCodeBean) {
        // Only a successful send starts the countdown. cancel before start makes it restart from
        // 60 seconds even if a countdown was running.
        if (verifyCodeBean.errno == 0) {

            codeTimer.cancel();
            codeSending = true;
            codeButton.setEnabled(false);
            codeTimer.start();
        }
        dismissCustomizeDialog();
        // The server's message is shown for both success and failure.
        ToastUtils.show(verifyCodeBean.getContent());
    }

    /**
     * Closes the progress dialog, then routes by result.
     */
    @Override
    public void onVerifyCodeComparison(VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean verifyCodeComparisonBean) {
        dismissCustomizeDialog();
        if(verifyCodeComparisonBean.errno == 0){
            // 查看是否需要注册
            if("1".equals(verifyCodeComparisonBean.is_new)){  //未注册用户

                registerUser(verifyCodeComparisonBean.verifycode);


            } else {    //已注册用户，验证码登录
                loginWithEncryptedPassword("", verifyCodeComparisonBean.verifycode);
            }


        } else {
            if (codeInput != null) {
                // Clearing the wrong code fires the code watcher, which disables the login button
                // until a new code is typed.
                codeInput.setText("");
            }
            ToastUtils.show(verifyCodeComparisonBean.getContent());
        }

    }

    /**
     * Presenter errors are not handled on this screen.
     */
    @Override
    public void showError(ErrorItem item) {

    }
}
