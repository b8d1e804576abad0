/*
 * Lets the user either set a first password or change an existing one, with the mode chosen by the
 * LoginPreferences resetLoginOutPwd flag, which is read again for the title, the visible layout
 * and the submit type. In set mode the two-field layout is shown, and the commit button validates
 * the input and sends the stored login password as the current one. In change mode the modify view
 * validates the old, new and confirm fields and sends the typed old password. Both paths reach
 * submitPassword, which runs SetPasswordTask in the background. On a zero errno it saves the new
 * password in encrypted form, may force a relogin, posts an event and closes the screen.
 */
package com.obdario.view.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.pushlib.RomUtils;
import com.obdario.social.auth.SessionCache;
import com.obdario.view.BaseActivity;
import com.obdario.view.PwdView;
import com.obdario.view.custom.ModifyPwdView;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class SetChangePWDActivity extends BaseActivity {
    private PwdView passwordView;
    private PwdView ensurePasswordView;
    private TextView commitButton;
    /**
     * Read from the launching intent with a default of 0; a value of 0 makes a successful submit
     * call CommonUtil.relogin.
     */
    private int needGoLogin;
    private CommonTitleView titleView;
    private RelativeLayout passwordLayout;
    private ModifyPwdView modifyView;
    /**
     * Both bounds come from LoginPreferences in init and are inclusive in both validators, e.g.
     * with 6 and 12 a 5- or 13-character password is refused.
     */
    private int minPasswordLength;
    private int maxPasswordLength;
    boolean checkEnabled = true;

    //按钮点击效果
    View.OnClickListener commitClickListener = new View.OnClickListener() {
        // Checks run in a fixed order and return at the first failure, so one toast at most is
        // shown: empty password, length, empty confirmation, then mismatch.
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.commonButton: {
                    try {
                        String password = passwordView.editText.getText().toString();
                        String ensurepassword = ensurePasswordView.editText.getText().toString();
                        //输入密码为空
                        if (StringUtils.isEmpty(password)) {
                            showToast3("您还未输入密码");
                            return;
                        }
                        //输入不在区间内
                        if (password.length() < minPasswordLength || password.length() > maxPasswordLength) {
                            showToast3("输入密码必须为" + minPasswordLength + "-" + maxPasswordLength + "位");
                            return;
                        }
                        //输入确认密码为空
                        if (StringUtils.isEmpty(ensurepassword)) {
                            showToast3("您还未输入确认密码");
                            return;
                        }
                        //两次密码不一致
                        if (!password.equals(ensurepassword)) {
                            showToast3("两次输入密码不一致，请重新输入");
                            return;
                        }
                        //输入密码正确
                        KeyboardUtils.hideKeyboard(SetChangePWDActivity.this, passwordView.editText);
                        // On this path the current-password argument is the stored login password
                        // from ApplicationBase, not something the user typed.
                        submitPassword(ApplicationBase.getLoginInfo().getUserPassword(), password);
                    } catch (Exception e) {
                        // Any exception raised while reading the fields or submitting is logged
                        // instead of crashing the click handler, so the tap then has no visible
                        // effect.
                        AppLogs.logException(e);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    //设置按钮点击效果
    private void updateCommitButtonState() {
        // Enables the button once both fields hold at least one character; the real content checks
        // wait for the click.
        boolean commitButtonEnabled = false;
        if (passwordView.editText.getText().length() > 0 && ensurePasswordView.editText.getText().length() > 0) {
            commitButtonEnabled = true;
        }
        commitButton.setEnabled(commitButtonEnabled);
    }

    private void bindCommitListener() {
        commitButton.setOnClickListener(commitClickListener);
    }

    private void init() {
        // The bounds are loaded before the listeners are attached, so both validators compare
        // against them.
        minPasswordLength = LoginPreferences.getInstance().getPwdMin();
        maxPasswordLength = LoginPreferences.getInstance().getPwdMax();
        passwordLayout = (RelativeLayout) findViewById(com.obdario.R.id.rel_set_pwd);
        modifyView = (ModifyPwdView) findViewById(com.obdario.R.id.modifyView);

        commitButton = (TextView) findViewById(R.id.commonButton);

        passwordView = (PwdView) findViewById(com.obdario.R.id.pwdView);
        passwordView.editText.setHint("输入密码（6～12位数字或字母）");

        ensurePasswordView = (PwdView) findViewById(com.obdario.R.id.pwdView_ensure);
        ensurePasswordView.editText.setHint("确认新密码");

        // Both fields share this update, so a change to either one re-evaluates the button state.
        passwordView.setOnPwdViewClickListenre(new PwdView.OnPwdViewTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButtonState();
            }
        });
        ensurePasswordView.setOnPwdViewClickListenre(new PwdView.OnPwdViewTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButtonState();
            }
        });

        modifyView.setOnModifyPwdClickListener(new ModifyPwdView.OnModifyPwdClickListener() {
            @Override
            public void OnModifyPwdClick(String currentPwd, String newPwd, String confirmPwd) {
                if (StringUtils.isBlank(currentPwd)) {
                    showToast3("请输入旧密码");
                    return;
                }
                if (StringUtils.isBlank(newPwd)) {
                    showToast3("请输入新密码");
                    return;
                }
                // Applies the same inclusive length bounds as the set-mode path, this time to the
                // new password.
                if (StringUtils.toSafeString(newPwd).length() < minPasswordLength || StringUtils.toSafeString(newPwd).length() > maxPasswordLength) {
                    showToast3("输入新密码必须为" + minPasswordLength + "-" + maxPasswordLength + "位");
                    return;
                }
                if (StringUtils.isBlank(confirmPwd)) {
                    showToast3("请再次输入新密码");
                    return;
                }
                if (!StringUtils.toSafeString(newPwd).equals(confirmPwd)) {
                    showToast3("两次输入密码不一致，请重新输入");
                    return;
                }
                //输入密码正确
                //网络判断
                if (!NetworkUtils.isNetworkAvailable()) {
                    KeyboardUtils.hideKeyboard(SetChangePWDActivity.this, passwordView.editText);
                    showToast3("网络不可用，密码设置失败");
                    return;
                }
                submitPassword(StringUtils.toSafeString(currentPwd), StringUtils.toSafeString(newPwd));
            }
        });
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        // The same flag that later picks the layout and the submit type also picks the title.
        titleView.getTv_title().setText(LoginPreferences.getInstance().resetLoginOutPwd() ? "设置密码" : "修改密码");
    }

    private void initData() {
        if (LoginPreferences.getInstance().resetLoginOutPwd()) {
            passwordLayout.setVisibility(View.VISIBLE);
            modifyView.setVisibility(View.GONE);
            // Focus is requested 450 ms later through a Handler on the current looper rather than
            // right away, and only in set mode.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordView.editText.setFocusable(true);
                    passwordView.editText.setFocusableInTouchMode(true);
                    passwordView.editText.requestFocus();
                }
            }, 450);
        } else {
            passwordLayout.setVisibility(View.GONE);
            modifyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取需要从登陆界面进入的标识
        needGoLogin = getIntent().getIntExtra("KEY_NEEDGOLOGIN", 0);

        // The layout must be set before the init helpers run, because they look up views with
        // findViewById.
        setContentView(com.obdario.R.layout.change_password);

        initTitle();
        init();
        initData();
        bindCommitListener();
    }

    /**
     * The type is "1" for a change and empty for a first-time set; it is copied into a final local
     * because the reassigned variable cannot be captured by the anonymous listener.
     */
    private void submitPassword(String current_pwd, String newPwd) {
        String password_type = "1";
        if (LoginPreferences.getInstance().resetLoginOutPwd()) {
            password_type = "";
        }
        SetPasswordTask task = new SetPasswordTask(current_pwd, newPwd, password_type);
        final String finalPassword_type = password_type;
        task.setListener(new CallbackAsyncTask.TaskListener<Void, JSONObject>() {
            @Override
            protected void onStart() {
                // A progress dialog is shown at the start and dismissed first thing in onSuccess,
                // before any result is handled.
                showCustomizeDialog();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                dismissCustomizeDialog();
                // A null result covers a failed request, a non-200 code and an unparsable body,
                // all produced by doInBackground.
                if (null == jsonObject) {
                    showToast3("密码设置失败");
                    return;
                }
                try {
                    // A missing errno defaults to -1 and counts as failure; the server's content
                    // text is shown if present and the screen stays open.
                    if (ResponseParser.getInt(jsonObject, "errno", -1) != 0) {
                        if (jsonObject.has("content")) {
                            showShortToast(ResponseParser.getString(jsonObject, "content"));
                        }
                        return;
                    }
                    if (jsonObject.has("content")) {
                        showToast3(ResponseParser.getString(jsonObject, "content"));
                    } else {
                        showToast3(getResources().getString(com.obdario.R.string.set_password_success));
                    }

                    // An empty type marks set mode, so the cached user info is flagged as having a
                    // password.
                    if (SdkStringUtils.isEmpty(finalPassword_type)) {
                        ApplicationBase.getUserInfo().setSet_pwd("1");
                    }

                    // Order on success: save the encrypted password, relogin if needGoLogin is 0,
                    // post the event, then finish.
                    saveLoginPassword(newPwd);

                    if (needGoLogin == 0) {
                        CommonUtil.relogin();
                    }
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0047"));
                    finish();
                } catch (Resources.NotFoundException e) {

                }
            }
        });
        // The task ignores its varargs and takes its inputs from the constructor, so an empty
        // array is passed.
        task.executeTask(new String[0]);
    }

    /**
     * Holds the old password, new password and type given at construction and performs the change
     * request off the main thread.
     */
    private class SetPasswordTask extends CallbackAsyncTask<String, Void, JSONObject> {
        private String oldPassword;
        private String newPassword;
        private String passwordType = "";

        SetPasswordTask(String oldPassword, String newPassword, String passwordType) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.passwordType = passwordType;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            NetResult.NetResponse netResponse = NetApi.changePassword(StringUtils.toSafeString(oldPassword), StringUtils.toSafeString(newPassword), passwordType);
            // Needs both the success flag and HTTP 200; a body that is not valid JSON also falls
            // through to null.
            if (netResponse.success && netResponse.responseCode == 200) {
                try {
                    return new JSONObject(netResponse.content);
                } catch (JSONException e) {
                }
            }

            return null;
        }
    }

    /**
     * Encrypts the new password with MyCrpty.serverCrptyEncrypt, stores the result both in the
     * user data and under "setPassword", clears "isFirstRegiser" and resets two login preference
     * flags to false.
     */
    private void saveLoginPassword(String newPassword) {
        // the password is kept encrypted, in the form the server sends at login and login.php takes
        String encrypted = MyCrpty.serverCrptyEncrypt(newPassword, "CRYPTO_KEY_PLACEHOLDER");
        new UserLoginBiz().saveUserData(encrypted);
        SharePreferenceHelp.getInstance(this).setStringValue("setPassword", encrypted);
        SharePreferenceHelp.getInstance(SetChangePWDActivity.this).setStringValue("isFirstRegiser", "");
        PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false);
        PreferenceHelper.getInstance().putBoolean("login_set_password", false);
    }

    /**
     * 清除静态资料
     */
    private void clearCachedData(String current_pwd) {
        MessageEventManager.cachedMessage = null;
        ApplicationBase.cachedData = null;
        ApplicationBase.cachedExtras = null;
        SessionCache.sessionId = "";
        SessionCache.sessionKey = "";
        SessionCache.sessionToken = "";
    }

    /**
     * On the sys_emui ROM type with API level 28 or higher, the keyboard is hidden before the
     * toast; on other devices the toast is shown directly.
     */
    private void showToast3(String content) {

        if ("sys_emui".equals(RomUtils.getRomType()) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyboardUtils.hideKeyboard(this, passwordView.editText);
        }
        ToastUtils.show(content);
    }
}
