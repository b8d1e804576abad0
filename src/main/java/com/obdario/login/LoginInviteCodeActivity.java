/*
 * Screen where a user enters an invite code before reaching the main tabs. The confirm button
 * sends the code through SetInviteTask once it has at least six characters; success stores
 * isinvite as 0 and opens MainTabActivity, failure shows the returned message as a toast. Both the
 * back key and the top-left icon open LoginQuickActivity and finish this screen.
 */
package com.obdario.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.obdario.common.asynctask.SetInviteTask;
import com.obdario.common.entity.SetInviteBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.InviteVerifyCodeView;
import com.obdario.view.activity.MainTabActivity;
import com.xinmei.android.R;

public class LoginInviteCodeActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private InviteVerifyCodeView inviteCodeView;
    private TextView confirmButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.kxq_activity_login_invite_code);

        StatusBarUtils.applyStatusBar(this);
        findViewById(com.obdario.R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginInviteCodeActivity.this, LoginQuickActivity.class));
                finish();
            }
        });
        inviteCodeView = (InviteVerifyCodeView) findViewById(com.obdario.R.id.verifyCodeView);

        confirmButton = (TextView) findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);
    }

    /**
     * This activity finishes only on success, so after a failure the code can be corrected and
     * sent again.
     */
    private void submitInviteCode(String code) {
        new SetInviteTask(code, new TaskCallback<SetInviteBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(SetInviteBean setInviteBean) {
                ApplicationBase.sharedPreferences.edit().putInt("isinvite", 0).apply();
                Intent intent = new Intent(LoginInviteCodeActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                ToastUtils.show(errorItem.getMessage());
            }
        }).executeTask();
    }

    /**
     * Opens the quick login screen explicitly rather than popping the back stack, matching the
     * top-left icon.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginQuickActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // A null or short entry opens the keyboard on the code field instead of submitting:
            // "1234" brings up the keyboard, while "123456" is sent.
            if (inviteCodeView.getEditContent() == null || inviteCodeView.getEditContent().length() < 6) {
                InputMethodUtils.showKeyboard(this, inviteCodeView.getEditTextView());
            } else {
                submitInviteCode(inviteCodeView.getEditContent());
            }
        }
    }
}
