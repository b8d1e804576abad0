/*
 * Drives the verification-code step of sign-in, registration and account reset. onCreate reads the
 * intent extras, builds the hint and at once requests a code; the code request, the comparison
 * task and the reset task are all built with this activity as their AsyncTaskCallback, and their
 * results come back in doAfterAscTask. A four-character code from the CodeLayout or the EditText
 * is routed by codeType: registration compares it and forwards to the password screen, reset runs
 * a login task, and voice login posts straight to the login endpoint. SMS login first posts to the
 * register endpoint, then logs in with the password that call returns. requestVerifyCode sets
 * smsType, which the later login calls send, and counts requests so the resend button can switch
 * to a voice-call option.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.text.TextHelper;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.ActivityLauncher;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.ActivityTracker.StatusBarHelper;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.ThirdPartyIds;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.phone.PhoneHelper;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.login.view.CodeLayout;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.model.net.HttpClient;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.ResponseHelper.ResponseParser;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.pushlib.PushRegister;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.LoginExtraAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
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

import org.json.JSONObject;

public class LoginEnterCodeActivity extends BaseLoginActivity implements View.OnClickListener, AsyncTaskCallback {
    /**
     * Values for codeType, read from the "type_code" extra; onCodeEntered and requestVerifyCode
     * branch on them, and any other value makes both do nothing beyond counting the request.
     */
    public static final int TYPE_SMS_LOGIN = 1;
    public static final int TYPE_SMS_REGISTER = 2;
    public static final int TYPE_SMS_RESET = 3;
    public static final int TYPE_VOICE_LOGIN = 4;

    /**
     * Both labels are compared against the resend button's current text: requestVerifyCode asks
     * for a voice call when the label equals VOICE_TEXT, and doAfterAscTask picks the voice hint
     * the same way.
     */
    private static final String RESEND_TEXT = "重新发送";
    private static final String VOICE_TEXT = "语音收听";
    private LoginRegisterTitleView titleView;
    private EditText codeInput;
    private ImageView clearButton;
    private CodeLayout codeLayout;
    private TextView resendButton;
    private ResendTimer resendTimer;
    private String username;
    private String password;
    private int codeType;
    /**
     * Last code entered; doAfterAscTask forwards it to the password screen after a successful
     * comparison.
     */
    private String verifyCode;
    /**
     * Set by requestVerifyCode to "1", "2" or "4", then sent as smstype by both login requests and
     * passed to the reset task.
     */
    private String smsType;
    /**
     * Built once in initView and put back on the title after each successful code request, unless
     * a voice call was requested.
     */
    private SpannableStringBuilder hintSpan;
    private String userPhone;
    /**
     * Written in each HTTP callback when the body is read, then decrypted and parsed inside the
     * runOnUiThread block that follows.
     */
    private String responseBody;
    /**
     * Counts every requestVerifyCode call, including the one made from onCreate. It also counts
     * calls where codeType matches no branch.
     */
    private int requestCount = 0;

    /**
     * Counts down the resend button after each successful code request; doAfterAscTask starts it
     * with 30000 ms and a 1000 ms tick, and cancelResendTimer stops it.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 29500 ms left shows 29. The button stays
            // disabled while the countdown runs.
            resendButton.setText("重新获取（" + millisUntilFinished / 1000 + "秒）");
            resendButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Clears the field as well, so doAfterAscTask and onDestroy find nothing left to
            // cancel.
            cancelResendTimer();
            // The label decides the next request's channel: with requestCount 1 or 2 the button
            // offers a normal resend, and from 3 on it offers a voice call.
            resendButton.setText(canResend() ? RESEND_TEXT : VOICE_TEXT);
            resendButton.setEnabled(true);

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_code);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.applyTranslucent(this);
        StatusBarHelper.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView));
        // Order matters: initView needs codeType and username for the hint, and requestVerifyCode
        // in initData reads the resend button, which initView looks up.
        readIntentExtras();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent(AnalyticsUtil.verificationCode);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("key_password");
        // Falls back to 2, TYPE_SMS_REGISTER, when the extra is absent.
        codeType = intent.getIntExtra("type_code", 2);
        userPhone = intent.getStringExtra("userphone");
    }

    private void initData() {
        requestVerifyCode();
    }

    private void initView() {
        titleView = findViewById(R.id.loginRegisterTitleView);
        titleView.setTitle("填写验证码");
        // Three hints: a fixed prompt for reset, a generic sent message when no username was
        // passed, and otherwise a message ending with the number.
        if (codeType == TYPE_SMS_RESET) {
            hintSpan = new SpannableStringBuilder("为了保障您的账号安全，请输入验证码");
        } else if (TextUtils.isEmpty(username)) {
            hintSpan = new SpannableStringBuilder("验证码已发送至您的手机");
        } else {
            String content = "已发送短信至 +86 " + username;
            hintSpan = new SpannableStringBuilder(content);
            // The six-character prefix keeps the gray set below; the span colors from index 6 to
            // the end, i.e. the " +86 " part and the username.
            hintSpan.setSpan(new ForegroundColorSpan(ApplicationBase.context.getResources().getColor(R.color.common_c_555555)), 6, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.getTv_logo().setTextColor(Color.parseColor("#999999"));
        titleView.setLogo(hintSpan);

        clearButton = findViewById(com.rensavio.im.R.id.iv_clear);
        clearButton.setOnClickListener(this);
        codeInput = findViewById(R.id.et_code);
        codeLayout = findViewById(R.id.codelayout);
        bindListeners();

        resendButton = findViewById(R.id.tv_next);
        resendButton.setOnClickListener(this);
    }

    private void bindListeners() {
        // Two input paths lead to onCodeEntered: the CodeLayout's own completion callback and the
        // EditText watcher below.
        codeLayout.setOnInputListener(new CodeLayout.OnInputListener() {
            @Override
            public void onInput(String code) {
                onCodeEntered(code);
            }

            @Override
            public void onClear() {

            }
        });
        codeInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An empty field, including one emptied by clearEditText or by a failed
                // comparison, hides the clear button.
                if (s == null || s.length() <= 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    int length = s.length();
                    // Submits only at exactly four characters. A fifth character does not
                    // resubmit, but deleting back to four does.
                    if (s.length() == 4) {
                        onCodeEntered(s.toString());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            // Drops rapid repeat taps so one tap does not fire several code requests.
            if (ClickUtils.isFastClick()) {
                return;
            }
            AnalyticsUtil.onEvent(AnalyticsUtil.verificationCodeResend);
            // Each resend goes through requestVerifyCode, so it raises requestCount and may switch
            // to a voice call, as described at the counter.
            requestVerifyCode();
        } else if (id == com.rensavio.im.R.id.iv_clear) {
            clearEditText();
        }
    }

    private void onCodeEntered(String code) {
        verifyCode = code;
        // Each branch except SMS login shows the loading dialog here; submitVerifyCode shows it
        // only after its own checks pass.
        if (codeType == TYPE_SMS_REGISTER) {
            showCustomizeDialog();
            // The "2" matches the smsType used for registration; the comparison result arrives in
            // doAfterAscTask.
            new VerifyCodeComparisonAsyncTask(this).execute("", username, "2", verifyCode);
        } else if (codeType == TYPE_SMS_LOGIN) {
            submitVerifyCode();
        } else if (codeType == TYPE_SMS_RESET) {
            showCustomizeDialog();
            // Sends the current smsType with the code, and an empty string when no password extra
            // was given; the result returns through doAfterAscTask.
            new LoginExtraAsyncTask(this, verifyCode)
                    .withExtra(smsType).execute("", username, StringUtils.nullToEmpty(password));
        } else if (codeType == TYPE_VOICE_LOGIN) {
            showCustomizeDialog();
            // Voice login skips the network and empty-code checks done in submitVerifyCode.
            loginWithCode(verifyCode);
        }
    }

    private void submitVerifyCode() {
        // Recorded before the checks, so attempts that stop on the network or empty-code check are
        // counted too.
        AnalyticsUtil.recordEventCode(5);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastManager.getInstance().showToast(this, "网络异常，请检查网络");
            return;
        }
        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        showCustomizeDialog();
        // SMS login goes through the register endpoint first; its success branch calls
        // loginWithPassword.
        submitRegister(verifyCode);
    }

    /**
     * 取消倒计时
     */
    private void cancelResendTimer() {
        // Safe to call repeatedly: after the first call the field is null and later calls do
        // nothing.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    /**
     * Worked through: onCreate makes requestCount 1, two resends make it 2 and 3, and from 3 on
     * this is false, so the label turns to VOICE_TEXT.
     */
    private boolean canResend() {
        return requestCount <= 2;
    }

    private void requestVerifyCode() {
        // Incremented before the type check, so requests that return early are still counted.
        requestCount ++;
        if (codeType == TYPE_SMS_LOGIN || codeType == TYPE_VOICE_LOGIN) {
            smsType = "1";
        } else if (codeType == TYPE_SMS_REGISTER) {
            smsType = "2";
        } else if (codeType == TYPE_SMS_RESET) {
            smsType = "4";
        } else {
            return;
        }
        // The last argument picks the channel: "2" while the button reads VOICE_TEXT, "1"
        // otherwise. The text is read before any countdown changes it.
        new VerifyCodeTask(this).execute("", username, smsType, VOICE_TEXT.equals(resendButton.getText().toString()) ? "2" : "1");

    }

    private void submitRegister(final String verifyCode) {
        // The endpoint host is built from NetApi's current domain; the device and code fields
        // below go into the POST body.
        final String url = "https://user." + NetApi.getDomain() + "/register.php";
        final NetResult.RequestParams2 params = new NetResult.RequestParams2();
        params.put("areacode", "");
        params.put("mobile", username);
        params.put("verifycode", verifyCode);
        params.put("imei", PhoneHelper.getDeviceId());
        params.put("imsi", PhoneHelper.getSimSerialNumber());
        params.put("mac", NetworkUtils.getMacAddress());
        String device = ApplicationBase.getDeviceParam("");
        // The encrypted device string is sent as devicestr and also goes into the pwd signature
        // below, so both must use the same value.
        String enDevice = MyCrpty.serverCrptyEncrypt(device, "YOUR_SECRET_KEY");
        params.put("devicestr", enDevice);
        params.put("udid", PhoneHelper.getSerial());
        //原始pwd
        String originalPwd = username + verifyCode + PhoneHelper.getSerial() + PhoneHelper.getDeviceId() + NetworkUtils.getMacAddress() + PhoneHelper.getSimSerialNumber() + enDevice;
        // pwd is a two-round MD5: first over the concatenation above, then over that digest
        // followed by the same key. Changing the order or any part changes the value sent.
        String md5Pwd1 = MyCrpty.MD5(originalPwd);
        String md5Pwd2 = md5Pwd1 + "YOUR_SECRET_KEY";
        String md5Pwd3 = MyCrpty.MD5(md5Pwd2);
        params.put("pwd", md5Pwd3);
        params.put("did", CommonUtil.getDid());
        params.put("oaid", ThirdPartyIds.getOaid());
        params.put("deviceToken", ThirdPartyIds.getDeviceId());
        // "1" when a SIM is present, "0" otherwise.
        params.put("have_sim", PhoneHelper.hasSim() ? "1" : "0");
        // The body is read inside the callback; every dialog, toast and navigation step is posted
        // back with runOnUiThread.
        HttpClient.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissCustomizeDialog();
                        ToastUtil.show("网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is taken here. A missing response or body
                // becomes an empty string, which only dismisses the dialog.
                responseBody = response != null && response.body() != null ? response.body().string() : "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            responseBody = NetResult.decrypt(responseBody);
                            if (StringUtil.isNotEmpty(responseBody)) {
                                JSONObject jsonObject = ResponseParser.parse(responseBody, false);
                                if (jsonObject != null) {
                                    int errno = ResponseParser.getInt(jsonObject, "errno", -1);
                                    // On errno 0 the dialog stays up; loginWithPassword's
                                    // callbacks dismiss it. A missing "password" key throws, and
                                    // the catch below dismisses it instead.
                                    if (errno == 0) {
                                        String pwd = jsonObject.getString("password");
                                        loginWithPassword(pwd);
                                    } else {
                                        dismissCustomizeDialog();
                                        // errno 301 opens LoginActivity with the number prefilled
                                        // and the fromSmsCode flag, and closes this screen.
                                        if (errno == 301) {
                                            Intent intent = new Intent(LoginEnterCodeActivity.this, LoginActivity.class);
                                            intent.putExtra("userName", username);
                                            intent.putExtra("fromSmsCode", true);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // Any other errno shows the server's "content" text.
                                            ToastUtil.show(ResponseParser.getString(jsonObject, "content"));
                                        }
                                    }
                                } else {
                                    dismissCustomizeDialog();
                                }
                            } else {
                                dismissCustomizeDialog();
                            }
                        } catch (Exception e) {
                            dismissCustomizeDialog();
                            AppLogs.logException(e);
                        }
                    }
                });
            }
        });
    }

    private void loginWithCode(String code) {
        try {
            // Marks this as a code login before any network work starts.
            AppPrefs.putUserBoolean("last_login_type", false);
            String mobile = StringUtils.nullToEmpty(username);
            String myPwd = StringUtils.nullToEmpty(password);
            Logger.debug("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=10=" + PushRegister.PUSH_TOKEN);
            String pushToken;
            // A null push token becomes empty, so the signature and query string get "" rather
            // than "null".
            if (PushRegister.PUSH_TOKEN == null) {
                pushToken = "";
            } else {
                pushToken = PushRegister.PUSH_TOKEN;
            }
            String mac = NetworkUtils.getMacAddress();
            String enPwd = MyCrpty.serverCrptyEncrypt(myPwd, "YOUR_SECRET_KEY");
            String udid = PhoneHelper.getSerial();
            String imei = PhoneHelper.getDeviceId();
            String imsi = PhoneHelper.getSimSerialNumber();
            // The SIM serial gets the same null guard, as it goes into both the signature and the
            // URL.
            if (imsi == null) {
                imsi = "";
            }
            // Same two-round MD5 shape as the register call, over mobile, encrypted password,
            // serial, device id, MAC, SIM serial and push token, before the token is URL-encoded.
            String pwdprased = MyCrpty.MD5(MyCrpty.MD5(mobile + enPwd + udid + imei + mac + imsi + pushToken) + "YOUR_SECRET_KEY");
            try {
                // Only the push token is URL-encoded for the query string; the signature above
                // already used its raw form.
                pushToken = URLEncoder.encode(pushToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The login fields travel in the query string, and the ids, code and flags go in the
            // POST body built below.
            String urlString = "https://user." + NetApi.getDomain() + "/login.php?areacode=&mobile=" + mobile + "&password=" + MyCrpty.serverCrptyEncrypt(myPwd, "YOUR_SECRET_KEY") + "&udid=" + udid + "&imei=" + imei + "&imsi=" + imsi + "&mac=" + mac + "&iphone_token=" + pushToken + "&pwd=" + pwdprased + "&checksn=0";
            NetResult.RequestParams2 params = new NetResult.RequestParams2();
            params.put("did", CommonUtil.getDid());
            params.put("deviceToken", ThirdPartyIds.getDeviceId());
            params.put("oaid", ThirdPartyIds.getOaid());
            // verifycode is added only when a code was given; smstype only once requestVerifyCode
            // has set it.
            if (!StringUtils.isEmpty(code)) {
                params.put("verifycode", code);
            }
            if (TextHelper.isNotEmpty(smsType)) {
                params.put("smstype", smsType);
            }
            // "p" reports whether PermissionUtils has recorded the permission check, as "1" or
            // "0".
            if (PermissionUtils.permissionChecked)
                params.put("p", "1");
            else
                params.put("p", "0");

            HttpClient.post(urlString, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCustomizeDialog();
                            ToastUtil.show("网络异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    responseBody= response != null && response.body() != null ? response.body().string() : "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissed first, so every parsed response closes the loading dialog
                            // whatever its errno.
                            dismissCustomizeDialog();
                            try {
                                responseBody = NetResult.decrypt(responseBody);
                                if (StringUtil.isNotEmpty(responseBody)) {
                                    JSONObject jsonObject = ResponseParser.parse(responseBody, false);
                                    if (jsonObject != null) {
                                        int errno = ResponseParser.getInt(jsonObject, "errno", -1);
                                        String content = ResponseParser.getString(jsonObject, "content");
                                        if (errno == 0) {
                                            try {
                                                UserLoginInfo userInfo = new UserLoginInfo();
                                                userInfo.errno = errno;
                                                userInfo.content = content;
                                                String userid = ResponseParser.getString(jsonObject, "userid");
                                                String token = ResponseParser.getString(jsonObject, "token");
                                                String isblank = ResponseParser.getString(jsonObject, "isblank");
                                                String sex = ResponseParser.getString(jsonObject, "gender");
                                                String avatar = ResponseParser.getString(jsonObject, "avatar");
                                                String resetPw = ResponseParser.getString(jsonObject, "reset_pw");
                                                String mPassword = ResponseParser.getString(jsonObject, "password");
                                                // Session data is stored only when both userid and
                                                // token are present. Navigation below runs either
                                                // way, reading isblank from preferences.
                                                if (!StringUtil.isEmpty(userid) && !StringUtil.isEmpty(token)) {
                                                    userInfo.setUserCountry("");
                                                    userInfo.setLoginUserName(username);
                                                    userInfo.setUserPassword(mPassword);
                                                    userInfo.setUserid(userid);
                                                    userInfo.setToken(token);
                                                    userInfo.setGender(sex);
                                                    userInfo.setAvatar(avatar);
                                                    userInfo.setIsblank(isblank);
                                                    // isGirl is true for any gender other than 1. A
                                                    // gender or isblank that is not an integer throws;
                                                    // the catch logs it and the screen stays open.
                                                    AppPrefs.putUserBoolean("isGirl", Integer.parseInt(sex) != 1);
                                                    // commit writes synchronously, so the isblank read
                                                    // at the navigation step sees this value.
                                                    ApplicationBase.prefs.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
                                                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("setArea", "", "setUserName", username, "setPassword", mPassword);
                                                    // login_set_password becomes true only when reset_pw
                                                    // is exactly "0".
                                                    PreferenceHelper.getInstance().putBoolean("login_set_password", TextUtils.equals("0", resetPw));
                                                    ApplicationBase.loginInfo = userInfo;
                                                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("userid", ApplicationBase.getUserInfo().getUserid());
                                                    UserManager.getInstance().setUserId(ApplicationBase.getUserInfo().getUserid());
                                                    UserManager.getInstance().setToken(ApplicationBase.getUserInfo().getToken());
                                                    DorrerelInterface.loginSip(userInfo.getLoginUserName(), userInfo.getToken(), userInfo.getUserid());
                                                    UserLoginBiz biz = new UserLoginBiz();
                                                    // Updates the cached entry for a known user id,
                                                    // otherwise creates one.
                                                    if (biz.isUserCached(userInfo.getUserid())) {
                                                        biz.saveLoginInfo(userInfo);
                                                    } else {
                                                        biz.cacheLoginInfo(userInfo);
                                                    }
                                                    MessageSender.notifyLoggedIn();
                                                    CrashReport.setUserId(ApplicationBase.context, userid);
                                                    // On tablets a scene tag is set on the crash
                                                    // reporter; any exception from it is ignored so
                                                    // login still finishes.
                                                    if (DensityUtil.isTablet(ApplicationBase.context)) {
                                                        try {
                                                            CrashReport.setUserSceneTag(ApplicationBase.context, 7);
                                                        } catch (Exception localException1) {
                                                        }
                                                    }
                                                }
                                                // isblank 0, or never stored, opens the main tabs;
                                                // any other value opens the guide screen.
                                                if (ApplicationBase.prefs.getInt("isblank", 0) == 0) {
                                                    Intent intent = new Intent(LoginEnterCodeActivity.this, MainTabActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    ActivityLauncher.launchGuide(LoginEnterCodeActivity.this);
                                                }
                                                // Posts the login event before closing this screen.
                                                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                                                finish();
                                            } catch (Exception e) {
                                                AppLogs.logException(e);
                                            }
                                        } else if (errno == 612) {
                                            // The appeal dialog is shown only when the server sent
                                            // a non-empty message.
                                            String information = ResponseParser.getString(jsonObject, "content");
                                            if (!TextUtils.isEmpty(information)) {
                                                showAppealDialog(information);
                                            }
                                        } else if (errno == 613) {
                                            // errno 613 broadcasts the kick-off action and passes
                                            // the content on through MessageSender with 5 and 613.
                                            Intent tokenIntent = new Intent(BroadcastActions.ACTION_KICK_OFF);
                                            ApplicationBase.context.sendBroadcast(tokenIntent);
                                            MessageSender.sendMessage(content, 5, 613);
                                        } else {
                                            // Other errors show the server's content text.
                                            ToastUtil.show(ResponseParser.getString(jsonObject, "content"));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogs.logException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginWithPassword(String pwd) {
        try {
            // The register response's password is decrypted, then re-encrypted for the login URL
            // and the signature.
            String myPwd = MyCrpty.serverCrptyDecryp(pwd, "YOUR_SECRET_KEY");
            // The encrypted form from the response is what gets stored, with a flag recording a
            // first registration.
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("setPassword", pwd);
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("isFirstRegiser", "true");
            AppPrefs.putUserBoolean("last_login_type", false);
            String pwd1 = username + MyCrpty.serverCrptyEncrypt(myPwd, "YOUR_SECRET_KEY")+PhoneHelper.getSerial()+PhoneHelper.getDeviceId()
                    + NetworkUtils.getMacAddress()+PhoneHelper.getSimSerialNumber();
            // Same two-round MD5 as loginWithCode, but without the push token, so this login sends
            // no iphone_token.
            String pwdprased = MyCrpty.MD5(MyCrpty.MD5(pwd1 ) + "YOUR_SECRET_KEY");
            String urlString = "https://user." + NetApi.getDomain() + "/login.php?areacode=&mobile=" + username + "&password=" + MyCrpty.serverCrptyEncrypt(myPwd, "YOUR_SECRET_KEY") + "&udid=" + PhoneHelper.getSerial() + "&imei=" + PhoneHelper.getDeviceId() + "&imsi=" + PhoneHelper.getSimSerialNumber() + "&mac=" + NetworkUtils.getMacAddress() + "&pwd=" + pwdprased;
            NetResult.RequestParams2 params = new NetResult.RequestParams2();
            params.put("oaid", ThirdPartyIds.getOaid());
            params.put("did", CommonUtil.getDid());
            params.put("deviceToken", ThirdPartyIds.getDeviceId());
            if (PermissionUtils.permissionChecked)
                params.put("p", "1");
            else
                params.put("p", "0");
            if (TextHelper.isNotEmpty(smsType)) {
                params.put("smstype", smsType);
            }

            HttpClient.post(urlString, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCustomizeDialog();
                            ToastUtil.show("网络异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    responseBody= response != null && response.body() != null ? response.body().string() : "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the dialog that submitVerifyCode opened and submitRegister
                            // left up on success.
                            dismissCustomizeDialog();
                            try {
                                responseBody = NetResult.decrypt(responseBody);
                                if (StringUtil.isNotEmpty(responseBody)) {
                                    JSONObject jsonObject = ResponseParser.parse(responseBody, false);
                                    if (jsonObject != null) {
                                        int errno = ResponseParser.getInt(jsonObject, "errno", -1);
                                        if (errno == 0) {
                                            try {
                                                UserLoginInfo userInfo = new UserLoginInfo();
                                                String content = ResponseParser.getString(jsonObject, "content");
                                                userInfo.errno = errno;
                                                userInfo.content = content;
                                                String userid = ResponseParser.getString(jsonObject, "userid");
                                                String token = ResponseParser.getString(jsonObject, "token");
                                                String isblank = ResponseParser.getString(jsonObject, "isblank");
                                                // Read only on this path; stored at the
                                                // open_attractlist key, as an empty string when
                                                // null.
                                                String openAttractList = ResponseParser.getString(jsonObject, "open_attractlist");
                                                String sex = ResponseParser.getString(jsonObject, "gender");
                                                String avatar = ResponseParser.getString(jsonObject, "avatar");
                                                String resetPw = ResponseParser.getString(jsonObject, "reset_pw");
                                                String mPassword = ResponseParser.getString(jsonObject, "password");
                                                if (!StringUtil.isEmpty(userid) && !StringUtil.isEmpty(token)) {
                                                    userInfo.setUserCountry("");
                                                    userInfo.setLoginUserName(username);
                                                    userInfo.setUserPassword(mPassword);
                                                    userInfo.setUserid(userid);
                                                    userInfo.setToken(token);
                                                    userInfo.setGender(sex);
                                                    userInfo.setAvatar(avatar);
                                                    userInfo.setIsblank(isblank);
                                                    AppPrefs.putUserBoolean("isGirl", Integer.parseInt(sex) != 1);
                                                    ApplicationBase.prefs.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
                                                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("setArea", "", "setUserName", username, "setPassword", mPassword);
                                                    PreferenceHelper.getInstance().putBoolean("login_set_password", TextUtils.equals("0", resetPw));
                                                    ApplicationBase.loginInfo = userInfo;
                                                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("userid", ApplicationBase.getUserInfo().getUserid());
                                                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("open_attractlist", TextHelper.nullToEmpty(openAttractList));
                                                    UserManager.getInstance().setUserId(ApplicationBase.getUserInfo().getUserid());
                                                    UserManager.getInstance().setToken(ApplicationBase.getUserInfo().getToken());
                                                    DorrerelInterface.loginSip(userInfo.getLoginUserName(), userInfo.getToken(), userInfo.getUserid());
                                                    UserLoginBiz biz = new UserLoginBiz();
                                                    if (biz.isUserCached(userInfo.getUserid())) {
                                                        biz.saveLoginInfo(userInfo);
                                                    } else {
                                                        biz.cacheLoginInfo(userInfo);
                                                    }
                                                    MessageSender.notifyLoggedIn();
                                                    CrashReport.setUserId(ApplicationBase.context, userid);
                                                    if (DensityUtil.isTablet(ApplicationBase.context)) {
                                                        try {
                                                            CrashReport.setUserSceneTag(ApplicationBase.context, 7);
                                                        } catch (Exception localException1) {
                                                        }
                                                    }
                                                }
                                                // Unlike loginWithCode, this success path posts no
                                                // login event and has no 613 branch.
                                                if (ApplicationBase.prefs.getInt("isblank", 0) == 0) {
                                                    Intent intent = new Intent(LoginEnterCodeActivity.this, MainTabActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    ActivityLauncher.launchGuide(LoginEnterCodeActivity.this);
                                                }
                                                finish();
                                            } catch (Exception e) {
                                                AppLogs.logException(e);
                                            }
                                        } else if (errno == 612) {
                                            // As in loginWithCode, an empty message shows nothing.
                                            String information = ResponseParser.getString(jsonObject, "content");
                                            if (!TextUtils.isEmpty(information)) {
                                                showAppealDialog(information);
                                            }
                                        } else {
                                            ToastUtil.show(ResponseParser.getString(jsonObject, "content"));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogs.logException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAppealDialog(String information) {
        // A non-cancelable notice with two buttons; the ok button has no action of its own here.
        CustomObdarioDialogs builder = new CustomObdarioDialogs(this);
        builder.setTitle("温馨提示");
        builder.setMessage(StringUtils.nullToEmpty(information));
        builder.setCancelable(false);
        builder.setButtonTexts("确认", "去申诉", null);

        builder.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick choice, CustomObdarioDialogs dialog, Object item1, Object item2) {
                if (DialogEnum.DialogPick.ok.equals(choice)) {
                } else if (DialogEnum.DialogPick.cancel.equals(choice)) {
                    LinkOpener.openLink("webview://" + UserLoginHelper.getAppealUrl(), LoginEnterCodeActivity.this);
                }
            }
        });
        builder.show();
    }


    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Each callback result closes the loading dialog first, whichever task produced it.
        dismissCustomizeDialog();
        if (baseBean instanceof VerifycodeBean) {
            if (baseBean.getErrno() == 0) {
                // Any running countdown is cancelled before the new 30-second one starts, so two
                // timers never update the button together.
                cancelResendTimer();
                resendTimer = new ResendTimer(30000, 1000);
                resendTimer.start();
                // The button label still shows the text from before this request, so a voice
                // request swaps the hint for the call message.
                CharSequence logoContent = hintSpan == null ? "" : hintSpan;
                if (VOICE_TEXT.equals(resendButton.getText().toString())) {
                    logoContent = "已向您的手机呼出语音验证码电话";
                }
                titleView.setLogo(logoContent);
            }
            // Shown for failures too, so the user sees why a code was not sent.
            ToastUtil.show(baseBean.getContent());
        } else if (baseBean instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {
            // On a match the password screen opens with the number and code, and this screen stays
            // open. A mismatch clears the input.
            if (baseBean.getErrno() == 0) {
                Intent intent = new Intent(LoginEnterCodeActivity.this, LoginEnterPasswordActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("verifycode", verifyCode);
                intent.putExtra("type_password", 2);
                startActivity(intent);
            } else {
                codeInput.setText("");
                ToastUtil.show(baseBean.getContent());
            }
        } else if (baseBean instanceof UserLoginInfo) {
            // errno 0 clears the stored third-party login type, then navigates by isblank like the
            // direct login paths; 612 shows the appeal dialog and every other code shows the
            // content.
            UserLoginInfo loginInfo = (UserLoginInfo) baseBean;
            switch (loginInfo.getErrno()) {
                case 0:
                    PreferenceHelper.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 0);
                    if (ApplicationBase.prefs.getInt("isblank", 0) == 0) {
                        Intent intent = new Intent(LoginEnterCodeActivity.this, MainTabActivity.class);
                        startActivity(intent);
                    } else {
                        ActivityLauncher.launchGuide(LoginEnterCodeActivity.this);
                    }
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                case 305:
                case 312:
                    ToastUtil.show(loginInfo.getContent());
                    break;
                case 403:
                    ToastUtil.show(loginInfo.getContent());
                    break;
                case 612:
                    showAppealDialog(loginInfo.getContent());
                    break;
                default:
                    ToastUtil.show(loginInfo.getContent());
                    break;
            }
        }
    }

    private void clearEditText() {
        codeInput.setText("");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not reach the button after the screen is destroyed.
        cancelResendTimer();
        super.onDestroy();
    }
}
