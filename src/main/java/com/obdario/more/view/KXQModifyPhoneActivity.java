/*
 * Starts a phone-number change by verifying the currently bound number with a code. The stored
 * mobile is decrypted for sending and shown masked in the title view. The send button asks the
 * presenter for a code, and onVerifyCodeSent starts a 60-second countdown that locks the button.
 * Typing more than three characters enables next, which has the presenter compare the code; a
 * match opens KXQSettingNewPhoneActivity. The screen closes itself when the matching EventBus
 * message arrives.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.dorrerel.http.MyCrpty;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class KXQModifyPhoneActivity extends BaseObdaRioActivity implements ChargeSettingContract.PhoneChangeView {


    private LoginRegisterTitleView titleView;
    private TextView nextTextView;
    private TextView codeTextView;
    private EditText codeEditText;
    private ChargeSettingContract.Presenter presenter;
    private CodeCountDownTimer countDownTimer;
    /**
     * Decrypted current number. It stays null when no mobile is stored, and then the next button
     * does nothing.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_modify_phone);
        initView();
        initData();
    }

    private void initData() {
        // The presenter field is set only through setPresenter, so the click handlers rely on this
        // constructor having called it.
        new MorePresenter(this);
        // The countdown lasts 60 000 ms and ticks every 1 000 ms. It is created here but started
        // only after a code has been sent.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
    }

    private void initView() {

        titleView = findViewById(R.id.loginRegisterTitleView);
        codeTextView = findViewById(R.id.code_tv);
        nextTextView = findViewById(R.id.next_tv);
        codeEditText = findViewById(R.id.et_code);

        titleView.setTitle("修改手机号");
        // Code sending is wired up only when a mobile is stored. Without one, the send button has
        // no listener.
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getMobile())) {
            phoneNumber = MyCrpty.serverCrptyDecryp(ApplicationBase.getUserInfo().getMobile(), "YOUR_CRYPT_KEY");
            titleView.setLogo("当前绑定手机号:" + StringUtils.maskPhoneNumber(phoneNumber));
            titleView.getTv_logo().setTextColor(ContextCompat.getColor(this, R.color.common_c_1a1a1a));
            codeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomizeDialog();
                    // The loading dialog shown here is closed by onVerifyCodeSent or
                    // onRequestError.
                    presenter.sendVerifyCode(phoneNumber, "3", "1");
                }
            });
        }

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four or more characters enable next. Only the length is checked here; the code
                // itself is checked by compareVerifyCode.
                if (s.length() > 3) {
                    nextTextView.setEnabled(true);
                } else {
                    nextTextView.setEnabled(false);
                }
            }
        });

        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                showCustomizeDialog();
                // The typed code is compared for the current number. onVerifyCodeCompared or
                // onRequestError closes the loading dialog.
                presenter.compareVerifyCode("", phoneNumber, "3", codeEditText.getText().toString());
            }
        });
    }

    @Override
    public void onVerifyCodeSent(VerifycodeBean verifycodeBean) {

        // Only a zero errno starts the countdown. Cancelling first means a timer that is still
        // running restarts from the full 60 seconds. The toast below shows the content on success
        // and on failure.
        if (verifycodeBean.errno == 0) {
            countDownTimer.cancel();
            codeTextView.setEnabled(false);
            countDownTimer.start();
        }
        dismissCustomizeDialog();
        ToastUtils.showToast(verifycodeBean.getContent());
    }

    /**
     * Inner timer that drives the send button's label. Both callbacks skip their work if
     * codeTextView is null.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once the minute is up, the button is unlocked so the user can ask for another code.
            if (codeTextView != null) {
                codeTextView.setText("重新发送");
                codeTextView.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (codeTextView != null) {
                // Integer division drops the fraction, so 42 700 ms left shows 42 seconds.
                codeTextView.setText("重新获取 " + millisUntilFinished / 1000 + "秒");
            }
        }
    }

    @Override
    public void onVerifyCodeCompared(VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean result) {

        dismissCustomizeDialog();
        // On a match this screen stays open under the new one. It is closed by the event handled
        // in onMessageEvent.
        if (result.errno == 0) {
            startActivity(new Intent(this, KXQSettingNewPhoneActivity.class));
        } else {
            ToastUtils.showToast(result.getContent());
        }
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        dismissCustomizeDialog();
        ToastUtils.showToast(errorItem.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no further tick updates this screen's views after destroy. It
        // is then nulled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onPhoneBound(BaseBean base, String v) {

    }

    @Override
    public void setPresenter(ChargeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // The base class handles every message first. Only this one code closes the screen.
        switch (msg.getCode()) {
            case "me_EVENT_CODE_013":
                finish();
                break;
        }
    }
}
