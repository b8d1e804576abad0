/*
 * Shows the account security screen: the user's mobile number, decrypted and formatted, plus
 * entries to change the phone, set or change the password, and open a logout page. The password
 * entry is hidden when LoginPreferences disables it; otherwise its label depends on whether a
 * password is unset. A red dot marks the unset case until the user first taps the entry, tracked
 * by a per-user preference key. Event bus messages close the screen or refresh the password label.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.common.util.StringHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.more.view.KXQModifyPhoneActivity;
import com.obdario.view.BaseObdaRioActivity;
import com.dorrerel.http.MyCrpty;
import com.xinmei.android.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class KXQAccountSecurityActivity extends BaseObdaRioActivity {

    private CommonTitleView titleView;
    private TextView phoneTv;
    private RelativeLayout modifyPhoneLayout;
    private RelativeLayout modifyPasswordLayout;
    private TextView passwordTv;

    /**
     * Reads passwordRedDot and passwordTv, so it must run after initView binds both. The dot is
     * only ever shown here, while a password is unset and the stored flag is 0; the click handler
     * is what hides it.
     */
    private void refreshPasswordEntry() {
        if (!LoginPreferences.getInstance().isPasswordEntryEnabled()) {
            modifyPasswordLayout.setVisibility(View.GONE);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
            if (LoginPreferences.getInstance().isPasswordUnset()) {
                passwordTv.setText("设置密码");

                // The key ends with the user id, so each account keeps its own dismissal flag.
                int showRedPoint = PreferenceHelper.getInstance().getInt("common_key_set_pwd_show_red_point_" + UserManager.getInstance().getUserId());

                if (showRedPoint == 0) {
                    passwordRedDot.setVisibility(View.VISIBLE);
                }

            } else {
                passwordTv.setText("修改密码");
            }
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("账户与安全");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        phoneTv = (TextView) findViewById(com.obdario.R.id.phone_tv);
        // The phone text is set only when a stored mobile exists; it is decrypted with MyCrpty
        // before formatting, otherwise the layout text stays.
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getMobile())) {
            String mobile = MyCrpty.serverCrptyDecryp(ApplicationBase.getUserInfo().getMobile(), "YOUR_CRYPT_KEY");
            phoneTv.setText(StringHelper.formatPhone(mobile));
        }
        modifyPhoneLayout = (RelativeLayout) findViewById(com.obdario.R.id.modify_layout);
        modifyPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KXQAccountSecurityActivity.this, KXQModifyPhoneActivity.class));
            }
        });
        modifyPasswordLayout = findViewById(com.obdario.R.id.modify_password_layout);
        modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the dot and stores 1 under the per-user key so refreshPasswordEntry no
                // longer shows it, then posts an event carrying false and opens
                // SetChangePWDActivity with KEY_NEEDGOLOGIN set to 1.
                passwordRedDot.setVisibility(View.GONE);
                PreferenceHelper.getInstance().putInt("common_key_set_pwd_show_red_point_" + UserManager.getInstance().getUserId(), 1);
                EventPoster.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_00113", false));
                Intent intent = new Intent(KXQAccountSecurityActivity.this, SetChangePWDActivity.class);
                intent.putExtra("KEY_NEEDGOLOGIN", 1);
                startActivity(intent);
            }
        });
        passwordTv = findViewById(com.obdario.R.id.modify_password_tv);


        findViewById(com.obdario.R.id.tv_account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KXQAccountSecurityActivity.this, SetHelpActivity.class);
                // The url extra is added only when the config supplies a non-empty one; otherwise
                // SetHelpActivity opens without it.
                String url = ApplicationBase.getAppConfig().getLogout_url();
                if (StringUtils.isNotEmpty(url)) {
                    intent.putExtra("url", url);
                }
                startActivity(intent);
            }
        });
        // Bound last, just before refreshPasswordEntry, which needs it.
        passwordRedDot = findViewById(com.obdario.R.id.iv_set_pwd_red_dot);
        refreshPasswordEntry();
    }

    private ImageView passwordRedDot;

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The layout comes from com.obdario.R, while the title view id in initTitle comes from the
        // imported com.xinmei.android.R.
        setContentView(com.obdario.R.layout.kxq_activity_account_security);
        initTitle();
        initView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // This event closes the screen.
            case "me_EVENT_CODE_013":
                finish();
                break;
            // Refreshes only the label; visibility and the red dot keep the state set at creation.
            case "EVENT_CODE_0047":
                if (passwordTv != null) {
                    if (LoginPreferences.getInstance().isPasswordUnset()) {
                        passwordTv.setText("设置密码");
                    } else {
                        passwordTv.setText("修改密码");
                    }
                }
                break;
            default:
                break;
        }
    }
}
