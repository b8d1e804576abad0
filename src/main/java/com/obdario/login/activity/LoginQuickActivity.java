package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.common.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;

import org.json.JSONObject;

/**
 * One-tap login with the phone's own number (carrier token). The carrier is asked first; when it can
 * give no token, the phone-number login (LoginActivity) opens instead. The screen also offers that
 * login directly. A token is exchanged for a login with the server; then the main screen opens (or the
 * profile guide when the profile is still blank).
 */
public class LoginQuickActivity extends BaseLoginActivity implements LoginContract.LoginView, View.OnClickListener {

    private LoginContract.Presenter presenter;
    private TextView oneTapButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_quick);
        oneTapButton = findViewById(R.id.login_quick_one_tap);
        oneTapButton.setOnClickListener(this);
        findViewById(R.id.login_quick_other_phone).setOnClickListener(this);
        oneTapButton.setEnabled(false);
        new LoginPresenter(this);
        OneLoginHelper.with().deletePreResultCache();
        OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject result) {
                if (isFinishing()) {
                    return;
                }
                if (result.optInt("status") == 200) {
                    oneTapButton.setEnabled(true);
                } else {
                    openPhoneLogin();
                }
            }
        });
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_quick_one_tap) {
            showCustomizeDialog();
            OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject result) {
                    String token = result.optString("token");
                    if (result.optInt("status") == 200 && !token.isEmpty() && presenter != null) {
                        presenter.oneKeyLogin(token);
                    } else {
                        dismissCustomizeDialog();
                        openPhoneLogin();
                    }
                }
            });
        } else if (id == R.id.login_quick_other_phone) {
            openPhoneLogin();
        }
    }

    private void openPhoneLogin() {
        // a kick-off's reason (erronContact, KEY_ERROR_NO) goes on to the login, which shows it
        startActivity(new Intent(this, LoginActivity.class).putExtras(getIntent()));
        finish();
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
