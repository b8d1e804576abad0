/*
 * Shows the user's real-name and profile-photo verification states from
 * ApplicationBase.getUserInfo() and routes taps to the matching verification screens. initView
 * sets the icons once, when the screen is created, and onClick picks the next screen from the
 * current avatar_verify value.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;

/**
 * 认证
 */
public class MoreVerifyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout idLayout;
    private TextView photoPointText;
    private ImageView avatarStateIcon,idStateIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_verify_activity);
        initView();
    }

    private void initView() {
        idLayout =  (RelativeLayout) findViewById(R.id.layout_your_id);
        photoPointText = (TextView) findViewById(R.id.yourself_photo_point);
        avatarStateIcon = (ImageView) findViewById(R.id.yourself_photo_state);
        idStateIcon =(ImageView) findViewById(R.id.yourself_id_state);

        // With no user info, both state icons are hidden and the id row keeps its layout
        // visibility.
        if (ApplicationBase.getUserInfo() != null) {
            idLayout.setVisibility(View.VISIBLE);
            // 实名认证
            if (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getTruenameverify())) {
                // Only "0" means not verified; any other non-empty value shows the verified icon,
                // and an empty value also counts as not verified.
                if ("0".equals(ApplicationBase.getUserInfo().getTruenameverify())) {
                    idStateIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
                } else {
                    idStateIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
                }
            } else {
                idStateIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
            }

            // 个人形象照审核
            if (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_verify())) {
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    avatarStateIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    avatarStateIcon.setVisibility(View.GONE);
                    photoPointText.setVisibility(View.VISIBLE);
                    photoPointText.setText("审核中");
                } else {
                    avatarStateIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
                }
            }
        } else {
            avatarStateIcon.setVisibility(View.GONE);
            idStateIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_your_id:
                startMyActivity(new Intent(this, SetYourRealAuthActivity.class));
                break;
            case R.id.layout_your_photo:
                // Photo routing follows the avatar states: "1" views the approved photo, "3" only
                // shows a wait toast, and "0" or any other value opens the upload screen.
                if (ApplicationBase.getUserInfo() == null) {
                    return;
                }
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    startMyActivity(new Intent(this, ShowAuthPhotoActivity.class));
                } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    startMyActivity(new Intent(this, SetYourPhotoActivity.class));
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    showShortToast("你已经提交认证，请等待系统审核");
                } else {
                    startMyActivity(new Intent(this, SetYourPhotoActivity.class));
                }
                break;
            case R.id.leftButton:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the activity directly instead of being passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
