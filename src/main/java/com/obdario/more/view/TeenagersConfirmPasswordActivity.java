/*
 * Second passcode step of turning on teenager mode: the user types the passcode again, and it must
 * match the first entry passed in the intent extra "teenagers_edit_password_key". The next button
 * is enabled only while the code view reports complete input. On a match the mode flag and
 * passcode are saved to preferences, notifications are cancelled, OpenTeenagersActivity starts
 * with type 1 and this screen finishes. On a mismatch a toast appears and the user stays here.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.view.XMTitleView;
import com.obdario.more.view.widget.YouthVerifyCodeView;
import com.obdario.view.BaseObdaRioActivity;
import com.xinmei.android.R;

public class TeenagersConfirmPasswordActivity extends BaseObdaRioActivity {

    private XMTitleView titleView;
    private YouthVerifyCodeView verifyCodeView;
    private TextView nextButton;
    private String firstPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_teenagers_confirm_password);
        initView();
        // Read after initView, which is fine because firstPassword is only used inside the click
        // listener. If the extra is missing, firstPassword is null.
        firstPassword = getIntent().getStringExtra("teenagers_edit_password_key");
    }

    private void initTitle() {
        titleView = (XMTitleView) findViewById(R.id.commonTitleView);
        titleView.getSubTitle().titleTextView.setVisibility(View.VISIBLE);
        titleView.getSubTitle().titleTextView.getPaint().setFakeBoldText(true);
        titleView.getSubTitle().titleTextView.setText("开启青少年模式");
        titleView.getSubTitle().backView.setVisibility(View.VISIBLE);
        titleView.getSubTitle().backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        verifyCodeView = findViewById(com.obdario.R.id.verify_code_view);
        nextButton = findViewById(com.obdario.R.id.next_tv);
        verifyCodeView.setInputCompleteListener(new YouthVerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                nextButton.setEnabled(true);
            }

            @Override
            public void onInputIncomplete() {
                nextButton.setEnabled(false);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.equals accepts null on either side, so a null firstPassword never
                // matches non-null input.
                if (TextUtils.equals(firstPassword, verifyCodeView.getEditContent())) {
                    ToastUtils.show("青少年模式已开启");
                    if (verifyCodeView.getEditTextView() != null) {
                        KeyboardUtils.hideKeyboard(TeenagersConfirmPasswordActivity.this, verifyCodeView.getEditTextView());
                    }
                    NotifyUtil.cancelAllNotifications();
                    // The flag and the passcode are stored together, so a later check has a
                    // passcode to compare against.
                    PreferenceHelper.getInstance().putBoolean("login_KEY_IS_TEENAGES_MODEL", true);
                    PreferenceHelper.getInstance().putString("login_KEY_IS_TEENAGES_PASSWORD", firstPassword);
                    Intent intent = new Intent(TeenagersConfirmPasswordActivity.this, OpenTeenagersActivity.class);
                    intent.putExtra("open_teenages_type", 1);
                    startActivity(intent);
                    // Finishing removes this step from the back stack once the mode is on.
                    finish();
                } else {
                    ToastUtils.show("与第一次输入密码不一致");
                }
            }
        });

        // Runs 150 ms later on the view's handler, after onCreate has returned, instead of opening
        // the keyboard during setup.
        verifyCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (verifyCodeView.getEditTextView() != null) {
                    KeyboardUtils.showKeyboard(TeenagersConfirmPasswordActivity.this, verifyCodeView.getEditTextView());
                }
            }
        }, 150);
    }
}
