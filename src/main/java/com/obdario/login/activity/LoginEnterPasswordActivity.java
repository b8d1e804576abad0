package com.obdario.login.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.common.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;

import org.json.JSONObject;

/**
 * Password screen of the phone login. Extras: "username" (the phone number), "type_password"
 * (1, the default: log in with the password; 2: the code in "verifycode" was just verified, so the
 * password entered becomes the account's password first). The password must have the configured
 * length. A successful login opens the main screen (or the profile guide while the profile is blank).
 */
public class LoginEnterPasswordActivity extends BaseLoginActivity implements LoginContract.LoginView, View.OnClickListener {

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_SET = 2;

    private LoginContract.Presenter presenter;
    private EditText passwordInput;
    private String username;
    private String verifyCode;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_password);
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        verifyCode = intent.getStringExtra("verifycode");
        type = intent.getIntExtra("type_password", TYPE_LOGIN);
        ((TextView) findViewById(R.id.login_password_title)).setText(type == TYPE_SET ? "设置登录密码" : "输入登录密码");
        passwordInput = findViewById(R.id.login_password_input);
        findViewById(R.id.login_password_submit).setOnClickListener(this);
        new LoginPresenter(this);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.login_password_submit) {
            return;
        }
        String password = passwordInput.getText().toString().trim();
        int min = LoginPreferences.getInstance().getPwdMin();
        int max = LoginPreferences.getInstance().getPwdMax();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }
        if (password.length() < min || password.length() > max) {
            ToastUtil.show("密码长度为" + min + "-" + max + "位");
            return;
        }
        showCustomizeDialog();
        if (type == TYPE_SET) {
            new SetPasswordTask(password).execute();
        } else {
            presenter.login(username, password, "");
        }
    }

    /** Sets the password with the verified code; then logs in with it. */
    private class SetPasswordTask extends AsyncTask<Void, Void, String[]> {
        private final String password;

        SetPasswordTask(String password) {
            this.password = password;
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            NetResult.NetResponse response = NetApi.loginForPassword("", username, password, verifyCode);
            if (!response.success || response.code != 200 || TextUtils.isEmpty(response.body)) {
                return new String[]{"-1", "网络异常，请检查网络"};
            }
            try {
                JSONObject json = new JSONObject(response.body);
                return new String[]{String.valueOf(json.optInt("errno", -1)), json.optString("content")};
            } catch (Exception e) {
                return new String[]{"-1", "网络异常，请检查网络"};
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (isFinishing()) {
                return;
            }
            if ("0".equals(result[0])) {
                presenter.login(username, password, "");
            } else {
                dismissCustomizeDialog();
                ToastUtil.show(result[1]);
            }
        }
    }

    @Override
    public void onLogin(UserLoginInfo userInfo) {
        dismissCustomizeDialog();
        if (userInfo.getErrno() != 0) {
            ToastUtil.show(userInfo.getContent());
            return;
        }
        if (ApplicationBase.prefs.getInt("isblank", 0) == 0) {
            startActivity(new Intent(this, MainTabActivity.class));
        } else {
            ActivityLauncher.launchGuide(this);
        }
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
        finish();
    }

    public void showError(ErrorItem errorItem) {
        dismissCustomizeDialog();
        ToastUtil.show(errorItem.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
