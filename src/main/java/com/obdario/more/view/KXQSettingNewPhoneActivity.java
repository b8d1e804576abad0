/*
 * Screen for binding a new mobile number: the user types a number, requests a verification code,
 * then submits the number and code together. Text watchers enable the send and next buttons by
 * input length, while clicks show a progress dialog and hand the work to the presenter. Results
 * come back through the PhoneChangeView callbacks, which dismiss that dialog. A successful send
 * starts a 60-second countdown, and the shared codeSent flag keeps the send button disabled until
 * the countdown finishes. A successful bind stores the new number encrypted, posts an event and
 * closes the screen.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.dorrerel.http.MyCrpty;

/**
 * 绑定新的手机号
 */
public class KXQSettingNewPhoneActivity extends BaseObdaRioActivity implements ChargeSettingContract.PhoneChangeView {
    private LoginRegisterTitleView titleView;
    private EditText codeEdit, mobileEdit;
    private TextView sendCodeView, nextView;
    /**
     * Filled only by setPresenter; the click handlers call it without a null check.
     */
    private ChargeSettingContract.Presenter presenter;
    private ResendCountDownTimer countDownTimer;
    /**
     * True from a successful code send until the countdown finishes; while it is set, the mobile
     * watcher will not re-enable the send button.
     */
    private boolean codeSent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_setting_new_phone);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (presenter != null) presenter.detach();
    }

    private void addInputWatchers() {
        mobileEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // More than five characters allows sending, so a six-digit entry enables the
                // button unless a countdown is running.
                if (editable != null && editable.length() > 5) {
                    if (!codeSent) sendCodeView.setEnabled(true);

                    // A sixteenth character is cut back to fifteen; setText fires this watcher
                    // again with the shorter text, and the cursor is then moved to the end.
                    if (editable.length() > 15) {
                        mobileEdit.setText(editable.toString().substring(0, 15));
                        mobileEdit.setSelection(mobileEdit.getText().toString().length());
                    }
                } else {
                    // Five or fewer characters disables sending, even when no countdown is
                    // running.
                    sendCodeView.setEnabled(false);
                }

                updateNextButtonState();
            }
        });
        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateNextButtonState();
            }
        });
    }

    private void updateNextButtonState() {
        // Both conditions are needed: six mobile characters with a four-character code enable
        // next, but three code characters keep it disabled.
        if (mobileEdit.getText().toString().length() > 5 && codeEdit.getText().toString().length() > 3) {
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
    }

    private void initData() {
        new MorePresenter(this);
        // The timer runs for 60 seconds with one-second ticks and is only started after a
        // successful send.
        countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
    }

    private void initView() {
        titleView = (LoginRegisterTitleView) findViewById(R.id.loginRegisterTitleView);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.code_tv);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        nextView = (TextView) findViewById(R.id.next_tv);
        titleView.setTitle("输入新的手机号");

        //绑定的手机号str
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getMobile())) {
            // The stored mobile is decrypted with the same key used to encrypt it in onPhoneBound,
            // and then masked for display.
            String mobileStr = MyCrpty.serverCrptyDecryp(ApplicationBase.getUserInfo().getMobile(), "YOUR_CRYPT_KEY");
            titleView.setLogo("当前绑定手机号:" + StringUtils.maskMobile(mobileStr));
            titleView.getTv_logo().setTextColor(ContextCompat.getColor(this, R.color.common_c_1a1a1a));
        }

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomizeDialog();
                final String phone = mobileEdit.getText().toString();
                presenter.sendVerifyCode(phone, "3", "1");
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = mobileEdit.getText().toString();
                final String code = codeEdit.getText().toString();
                // Only emptiness is checked here, because the button's enabled state already
                // enforces the length rules.
                if (!TextUtils.isEmpty(phone)){
                    showCustomizeDialog();
                    presenter.submitForm("", phone, code);
                }
            }
        });
        addInputWatchers();
    }

    @Override
    public void onVerifyCodeSent(VerifycodeBean bean) {
        // Cancelling before starting makes every successful send restart the full 60 seconds; the
        // server's message is shown whether or not the send succeeded.
        if (bean.errno == 0) {
            countDownTimer.cancel();
            codeSent = true;
            sendCodeView.setEnabled(false);
            countDownTimer.start();
        }
        dismissCustomizeDialog();
        ToastUtils.show(bean.getContent());
    }

    @Override
    public void onVerifyCodeCompared(VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean bean) {

    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        dismissCustomizeDialog();
        ToastUtils.show(errorItem.getMessage());
    }

    @Override
    public void onPhoneBound(BaseBean bean, String mobile) {
        dismissCustomizeDialog();
        // Without response content, the dialog is dismissed but the screen stays open and the
        // stored mobile is left unchanged.
        if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
            ToastUtils.show(bean.getContent());

            //刷新手机号并加密
            ApplicationBase.getUserInfo().setMobile(MyCrpty.serverCrptyEncrypt(mobile, "YOUR_CRYPT_KEY"));
            // Posted only after the stored mobile has been replaced; the screen then closes.
            EventPoster.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_013", null));

            finish();
        }
    }

    @Override
    public void setPresenter(ChargeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the flag lets the mobile watcher enable sending again on later edits.
            codeSent = false;
            if (sendCodeView != null) {
                sendCodeView.setText("重新发送");
                sendCodeView.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 42300 ms shows 42 seconds.
            if (sendCodeView != null)
                sendCodeView.setText("重新获取 " + millisUntilFinished / 1000 + "秒");
        }
    }
}
