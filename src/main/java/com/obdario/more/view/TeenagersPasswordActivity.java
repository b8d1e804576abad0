/*
 * Shows a password screen for turning the teen mode on or off, based on the
 * "login_KEY_IS_TEENAGES_MODEL" flag read once in onCreate. When the mode is off, the code the
 * user enters is passed on to TeenagersConfirmPasswordActivity. When the mode is on, the entered
 * code is checked against the stored password. A match clears the flag and restarts the app
 * through the router. The forgotten-password link clears the flag, wipes the user session and
 * sends the user to a login screen in a fresh task.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.data.DataManager;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.data.MatchCache;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.helper.ChatHistoryManager;
import com.obdario.chat.helper.PendingIntentSender;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.view.XMTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.data.album.AlbumStore;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.model.net.HttpClient;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.widget.YouthVerifyCodeView;
import com.obdario.permission.setting.PermissionSettingManager;
import com.obdario.records.cache.RecordManager;
import com.obdario.match.task.BoySearchingStatusTask;
import com.obdario.social.auth.SessionCache;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.custom.RecentMessageManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;
import com.xinmei.android.R;

/**
 * 青少年模式密码界面
 */
public class TeenagersPasswordActivity extends BaseObdaRioActivity {

    private XMTitleView titleView;
    private YouthVerifyCodeView verifyCodeView;
    private TextView nextTv;
    private TextView passwordHintTv;
    private TextView forgetHintTv;

    /**
     * Decides which of the two flows the screen runs; it is set once in onCreate and not reread,
     * so a change to the preference while the screen is open has no effect here.
     */
    private boolean isTeenagesModel = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_teenagers_password);

        // Must be read before initView, because initView picks the title, hint texts and link
        // visibility from this flag.
        isTeenagesModel = PreferenceHelper.getInstance().getBoolean2("login_KEY_IS_TEENAGES_MODEL", false);

        initView();
    }


    /**
     * 清理用户会话
     */
    private void clearUserSession() {

        new InitConfAsyncTaskNew(null).executeTask(new String[0]);

        // Reads the current user's id at this point, before the rest of the per-user state below
        // is reset.
        AlbumStore.clear(ApplicationBase.getCurrentUser().getUserid());
        Logger.info("AppLog->", "MainTabActivity");

        DorrerelInterface.loginOut(true);
        // An empty "token" value is stored, so later reads of this preference find no session
        // token.
        SharePreferenceHelp.getInstance(this).setStringValue("token", "");
        // 清理相关数据
        DataManager.getInstance().clear();
        PermissionSettingManager.getInstance().reset();
        RecentMessageManager.getInstance().clear();
        UserManager.getInstance().clear();
        IICallService.isInCall = false;
        EmojiManager.getInstance().getCache().clear();
        PreferenceHelper.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", true);
        ChatModuleManager.getInstance().clear();
        MatchCache.getInstance().clear();
        RecordManager.getInstance().clear();
        HttpClient.reset();
        // A match search still running is reported through BoySearchingStatusTask, and the static
        // flag is then cleared so the next logout does not report it again.
        if (BoySearchingActivity.isSearching) {
            new BoySearchingStatusTask(null).execute(new Void[0]);
            BoySearchingActivity.isSearching = false;
        }
        // 抹掉用户数据
        new UserLoginBiz().saveUserData("");
        SharePreferenceHelp.getInstance(this).setBooleanValue("online", false);
        NotifyUtil.cancelAll();
        PendingIntentSender.getInstance().clear();
        SessionCache.clear();
        CommonUtil.resetOnLogout();
        NewChatActivity.currentChat = null;

        // The cast gives the null argument the NewchatTopMessage type, so the pinned top message
        // is cleared.
        UserManager.getInstance().setTopMessage((NewchatTopMessage) null);
        ChatHistoryManager.getInstance().release();
    }

    /**
     * 重启app
     */
    private void restartApp() {
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the start page opens
        // as the only activity, with "autoLaunch" set to true.
        ARouter.getInstance().build("/app/AppStartPager").withBoolean("autoLaunch", true).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        // A background thread waits 3000 ms after the restart is requested, then logs into SIP
        // only if it is not already online; an interrupt during the sleep is ignored and the check
        // still runs.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException ignored) {
                }
                if (!SipManager.getInstance().checkIsOnLine()) {
                    SipManager.getInstance().loginSip();
                }
            }
        }).start();
    }

    /**
     * Sets the default "turn on" title; initView overwrites it for the "turn off" case after this
     * call.
     */
    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getSubTitle().titleText.setVisibility(View.VISIBLE);
        titleView.getSubTitle().titleText.getPaint().setFakeBoldText(true);
        titleView.getSubTitle().titleText.setText("开启青少年模式");

        titleView.getSubTitle().leftButton.setVisibility(View.VISIBLE);
        titleView.getSubTitle().leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

        initTitle();

        verifyCodeView = findViewById(com.obdario.R.id.verify_code_view);
        nextTv = findViewById(com.obdario.R.id.next_tv);
        passwordHintTv = findViewById(com.obdario.R.id.password_hint_tv);
        forgetHintTv = findViewById(com.obdario.R.id.forget_hint_tv);

        // Keeps the next button in step with the code view: it is enabled when input completes and
        // disabled again as soon as input becomes incomplete.
        verifyCodeView.setInputCompleteListener(new YouthVerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                nextTv.setEnabled(true);
            }

            @Override
            public void onInputIncomplete() {
                nextTv.setEnabled(false);
            }
        });

        forgetHintTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before the session wipe and the login screen, so the
                        // user comes back with the mode off.
                        PreferenceHelper.getInstance().putBoolean("login_KEY_IS_TEENAGES_MODEL", false);

                        AnalyticsUtil.recordEventCode(64);
                        clearUserSession();

                        Intent intent;
                        // The stored login type chooses the login screen: "login_fast_type" opens
                        // LoginQuickActivity, and any other value, including null, opens
                        // LoginNewActivity.
                        if ("login_fast_type".equals(LoginPreferences.getInstance().loginType)) {
                            intent = new Intent(TeenagersPasswordActivity.this, LoginQuickActivity.class);
                        } else {
                            intent = new Intent(TeenagersPasswordActivity.this, LoginNewActivity.class);
                        }
                        // Clears the task so the screens of the wiped session cannot be reached
                        // with back.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        finish();
                    }
                }
        );

        nextTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored password is read on every click, so a value saved by the
                        // confirm screen is seen without reopening this one.
                        String password = PreferenceHelper.getInstance().getString2("login_KEY_IS_TEENAGES_PASSWORD");

                        if (isTeenagesModel) {
                            // TextUtils.equals handles null on either side; two nulls count as
                            // equal, and a null on only one side fails.
                            if (TextUtils.equals(password, verifyCodeView.getEditContent())){
                                if(verifyCodeView.getEditTextView() != null)
                                    KeyboardUtils.hideSoftInput(TeenagersPasswordActivity.this, verifyCodeView.getEditTextView());
                                ToastUtils.showToast("青少年模式已关闭,即将重启应用");
                                // Cleared before restartApp, so the restarted app reads the mode
                                // as off.
                                PreferenceHelper.getInstance().putBoolean("login_KEY_IS_TEENAGES_MODEL", false);

                                restartApp();

                                finish();

                            } else {
                                ToastUtils.showToast("密码错误，请重新输入");
                            }
                        } else {
                            // In set-password mode no check is made here; the entered code goes on
                            // under "teenagers_edit_password_key", and this screen is left open
                            // beneath the confirm screen.
                            Intent intent = new Intent(TeenagersPasswordActivity.this, TeenagersConfirmPasswordActivity.class);
                            intent.putExtra("teenagers_edit_password_key", verifyCodeView.getEditContent());
                            startActivity(intent);
                        }
                    }
                }
        );

        if (isTeenagesModel) {
            titleView.getSubTitle().titleText.setText("关闭青少年模式");
            passwordHintTv.setText("请输入密码");

            forgetHintTv.setVisibility(View.VISIBLE);
        } else {
            titleView.getSubTitle().titleText.setText("开启青少年模式");
            passwordHintTv.setText("请设置密码");

            forgetHintTv.setVisibility(View.GONE);
        }

        // The keyboard request runs 150 ms after being posted to the view's queue, and is skipped
        // if the code view has no edit text.
        verifyCodeView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (verifyCodeView.getEditTextView() != null)
                            KeyboardUtils.showSoftInput(TeenagersPasswordActivity.this, verifyCodeView.getEditTextView());
                    }
                },
                150
        );

    }
}
