/*
 * Shows a full-screen, title-less dialog whose title, message and button labels come from intent
 * extras, then acts according to the "from" extra when a button is pressed. onCreate binds and
 * fills the views and stores the source and user id in fields that the shared click listener reads
 * later. The listener compares the source against a chain of known values. Depending on the match
 * it opens recharge, VIP, privilege, gift-shop, settings or photo screens, or it updates the
 * active chat or a preference. Every path through either button ends with finish(), so the dialog
 * never stays open after a click.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.NotificationUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.rensavio.android.sdk.utils.StringUtil;

/**
 * Registered under this route path so it can be opened through ARouter as well as by an explicit
 * intent; either way it reads the same extras in onCreate.
 */
@Route(path = "/app/AlertDialogActivity")
public class AlertDialogActivity extends Activity {

    public static final String TAG = "AlertDialogActivity";
    private LinearLayout cancelLayout;
    private TextView titleText;
    private TextView switchText;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Set from the "from" extra in onCreate and null when that extra is absent. For that reason
     * every comparison in the listener either checks for null first or calls equals on a constant.
     */
    private String fromSource = "";

    /**
     * Filled from the "userid" extra; only the newChat_buyvip branch uses it, forwarding it to the
     * gift shop.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; setRequestedOrientation below is overridden with the
        // matching skip check.
        OrientationUtils.fixOrientation(this);
        // requestWindowFeature has to run before setContentView, because Android throws an
        // AndroidRuntimeException when a feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.alert_dialog_layout);

        cancelLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleText = (TextView) findViewById(R.id.control_customize_dialog_title);
        switchText = (TextView) findViewById(R.id.control_customize_dialog_view_switch);
        cancelButton = (TextView) findViewById(R.id.control_customize_dialog_button_cancel);
        okButton = (TextView) findViewById(R.id.control_customize_dialog_button_ok);

        // Both buttons share one listener, which tells them apart by view id.
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        final String title = getIntent().getStringExtra("title");
        final String content = getIntent().getStringExtra("content");
        final String okText = getIntent().getStringExtra("ok_text");
        userId = getIntent().getStringExtra("userid");
        final String cancelText = getIntent().getStringExtra("cancel_text");
        fromSource = getIntent().getStringExtra("from");

        // Each label is replaced only when its extra is non-empty according to
        // StringUtil.stringEmpty; otherwise the text defined in the layout stays.
        if (!StringUtil.stringEmpty(title)) {
            titleText.setText(title);
        }

        if (!StringUtil.stringEmpty(content)) {
            switchText.setText(content);
        }

        if (!StringUtil.stringEmpty(okText)) {
            okButton.setText(okText);
        }

        // Without a cancel label the whole cancel layout is hidden, turning the dialog into a
        // single-button notice; the cancel branches of the listener then cannot be reached.
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Cancel still acts for two sources: newChat shows a balance tip in the open chat, and
            // userinfodetial opens recharge. Every other source just closes.
            if (view.getId() == R.id.control_customize_dialog_button_cancel) {
                if (fromSource != null && fromSource.equals("newChat")) {
                    // activeChatActivity is a static reference that is null when no chat screen is
                    // registered, so the tip is skipped in that case.
                    NewChatActivity activeChatActivity = NewChatBaseActivity.activeChatActivity;
                    if (activeChatActivity != null) {
                        activeChatActivity.showBalanceTip("余额不足");
                    }
                    finish();
                } else if (fromSource != null && fromSource.equals("userinfodetial")) {
                    CommonUtil.startRecharge(AlertDialogActivity.this);
                    finish();
                } else {
                    finish();
                }

            } else if (view.getId() == R.id.control_customize_dialog_button_ok) {
                // Each source value appears once in this chain, so at most one branch runs. A
                // value not listed, including null, reaches the final else and only closes the
                // dialog.
                if (fromSource != null && fromSource.equals("giftDetail")) {
                    CommonUtil.startRecharge(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_private_live")) {
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat")) {
                    CommonUtil.startRecharge(AlertDialogActivity.this);
                    NewChatActivity activeChatActivity = NewChatBaseActivity.activeChatActivity;
                    if (activeChatActivity != null) {
                        activeChatActivity.showBalanceTip("余额不足");
                    }
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_buyvip")) {
                    // Opens the gift shop, passing on the received user id together with an index
                    // of 1.
                    Intent giftShop = new Intent(AlertDialogActivity.this, GiftShopActivity.class);
                    giftShop.putExtra("userId", userId);
                    giftShop.putExtra("index", 1);
                    startActivity(giftShop);
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_vip")) {
                    Intent videoSettings = new Intent(AlertDialogActivity.this, VipActivity.class);
                    AlertDialogActivity.this.startActivity(videoSettings);
                    finish();
                }  else if (fromSource != null && fromSource.equals("newChat_privilege")) {
                    Intent videoSettings = new Intent(AlertDialogActivity.this, PrivilegeActivity.class);
                    AlertDialogActivity.this.startActivity(videoSettings);
                    finish();
                } else if (fromSource != null && fromSource.equals("guardDialog")) {
                    CommonUtil.startRecharge(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("UserInfoDetailActivity")) {
                    Intent vipActivty = new Intent(AlertDialogActivity.this, VipActivity.class);
                    startActivity(vipActivty);
                    finish();
                }  else if (fromSource != null && fromSource.equals("newChat_question")) {
                    // Records firstQuestion as true in the user-scoped preferences before closing;
                    // no screen is opened.
                    AppPrefs.putUserBoolean("firstQuestion", true);
                    finish();
                } else if (fromSource != null && fromSource.equals("userinfodetial")) {
                    Intent setting = new Intent(AlertDialogActivity.this, ShareUsActivity.class);
                    startActivity(setting);
                    AppLogs.log("Tester", "userinfodetial");
                    finish();
                } else if (fromSource != null && fromSource.equals("ChatRoomList")) {
                       finish();
                } else if (fromSource != null && fromSource.equals("ChatRoomChat")) {
                    Intent vipActivty = new Intent(AlertDialogActivity.this, VipActivity.class);
                    startActivity(vipActivty);
                    finish();
                } else if (fromSource != null && fromSource.equals("recharge")) {
                    CommonUtil.startRecharge(AlertDialogActivity.this);
                    finish();
                } else if (NotificationUtils.class.getCanonicalName().equals(fromSource)) {
                    NotificationUtils.handleConfirm(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("MainTabActivity")) {
                    AppLogs.log(TAG,"...进入 通知设置页面");

                    DensityUtil.openNotificationSettings(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_enter_private_live_alert_502")) {

                    // The target comes from a separate "ok_url" extra, which is read only for the
                    // two 502 sources and handed straight to LinkOpener.
                    LinkOpener.open(AlertDialogActivity.this.getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    finish();

                } else if (fromSource != null && fromSource.equals("newChat_private_live_needcoin_alert_502")) {

                    LinkOpener.open(AlertDialogActivity.this.getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    finish();

                } else if ("uploadVideoDynamic".equals(fromSource)) {
                    // Without the current user's info there is no verification state to check, so
                    // the dialog just closes.
                    UserInfo myInfo = ApplicationBase.getUserInfo();
                    if (myInfo == null) {
                        finish();
                        return;
                    }
                    // Branches on the avatar verification state. "1" opens ShowAuthPhotoActivity,
                    // "3" only shows a pending-review toast, and "0" or any other value, including
                    // null, opens SetYourPhotoActivity. Example: a value of "2" falls through to
                    // the final else and opens the photo setup screen.
                    if ("1".equals(myInfo.getAvatar_verify())) {
                        Intent intentVideo = new Intent(AlertDialogActivity.this, ShowAuthPhotoActivity.class);
                        startActivity(intentVideo);

                    } else if ("0".equals(myInfo.getAvatar_verify())) {
                        Intent intentVideo = new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class);
                        startActivity(intentVideo);
                    } else if ("3".equals(myInfo.getAvatar_verify())) {
                        ToastManager.getInstance().showToast(AlertDialogActivity.this, "你已经提交认证，请等待系统审核");
                    } else {
                        Intent intentVideo = new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class);
                        startActivity(intentVideo);
                    }
                    finish();
                }
                else {
                    finish();
                }
            }
        }
    };

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtils reports that orientation should be skipped, the request is dropped
        // instead of reaching the framework.
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


}
