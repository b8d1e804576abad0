/*
 * Title bar for the login and register screens. It inflates its layout, lets callers set the title
 * and logo text and reach the logo and right-hand text views, and handles taps on the left icon.
 * The back action depends on which Activity hosts the view. For a LoginActivity host, loginType
 * also decides whether LoginNewActivity is opened before the host finishes.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.UserDetailActivity;
import com.obdario.login.activity.UserDetailActivity2;
import com.obdario.view.activity.LoginNewActivity;

/**
 * 登陆注册页面标题
 */
public class LoginRegisterTitleView extends FrameLayout implements View.OnClickListener {

    private TextView logoView;
    private TextView rightView;
    private TextView titleView;
    private ImageView leftIcon;

    /**
     * Starts at 0. Only the value 2 changes behaviour: it skips opening LoginNewActivity when
     * going back from LoginActivity.
     */
    private int loginType;

    public LoginRegisterTitleView(Context context) {
        this(context, null);
    }

    public LoginRegisterTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginRegisterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.login_register_title_view, this);
        initViews();
    }

    private void initViews() {
        logoView = (TextView) findViewById(R.id.tv_logo);
        // The title and left icon ids come from com.rensavio.im.R. onClick compares against the same
        // id.
        titleView = (TextView) findViewById(com.rensavio.im.R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        leftIcon = (ImageView) findViewById(com.rensavio.im.R.id.iv_left);
        // Only the left icon gets this listener, so onClick reacts to no other view.
        leftIcon.setOnClickListener(this);
    }

    public TextView getTv_logo() {
        return logoView;
    }

    public TextView getTv_right() {
        return rightView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.rensavio.im.R.id.iv_left) {
            // The back action runs only when the context is an Activity; otherwise the tap does
            // nothing.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                // From UserDetailActivity, going back opens LoginActivity and closes the current
                // screen.
                if (getContext() instanceof UserDetailActivity) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                } else if (getContext() instanceof LoginActivity) {
                    // For example, with loginType 0 LoginNewActivity is opened and LoginActivity
                    // finishes, while with loginType 2 it only finishes.
                    if (loginType != 2) {
                        activity.startActivity(new Intent(activity, LoginNewActivity.class));
                    }
                    activity.finish();
                } else if (getContext() instanceof UserDetailActivity2) {
                    ((UserDetailActivity2) getContext()).goBack();
                } else {
                    // Any other host Activity just finishes.
                    activity.finish();
                }
            }
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setIv_leftVisible(int visibility) {
        leftIcon.setVisibility(visibility);
    }

    public void setTitle(String title) {
        // The title passes through StringUtils.toDisplayText before it is shown.
        titleView.setText(StringUtils.toDisplayText(title));
    }

    public void setLogo(CharSequence string) {
        // A null value is ignored and the current logo text is kept.
        if (string!=null) {
            logoView.setText(string);
        }
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
