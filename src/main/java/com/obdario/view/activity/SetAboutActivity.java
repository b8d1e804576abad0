/*
 * Runs the "about us" settings screen: it shows the version label, opens policy and help pages in
 * SetHelpActivity, and offers an upgrade row. Tapping the upgrade row first checks connectivity
 * and then hands an upgrade link to LinkOpener. When the launch intent carries check_upgrade=true,
 * onCreate instead runs a NetworkTask whose callback fetches and parses upgrade data, then either
 * reports back through the callback or posts message 2 to messageHandler. The handler also drives
 * the download that showUpgradeDialog starts: it updates the progress dialog, then shows an
 * install prompt or a failure toast. The static fields in Upgrade and AppConfig2 carry state
 * between parsing, the dialog and the download.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.HostInitActivity;
import com.obdario.R;
import com.obdario.common.WebUrls;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.view.XMTitleView;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.task.NetworkTask;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.init.AppConfig2;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.CommonTools;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ResourceUtils;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastManager;
import com.obdario.model.net.AudioDownloader;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.kt.KXQMoreSettingItemView;
import com.obdario.share.UpdateNotifier;
import com.obdario.view.BaseActivity;
import com.dorrerel.http.NetState;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function:设置->关于我们
 */
@EventMarker
public class SetAboutActivity extends BaseActivity {


    private TextView versionText;
    /**
     * Looked up in init and bound in bindClickListeners, so init must run first or binding hits
     * null references.
     */
    private KXQMoreSettingItemView agreeItem, privacyItem, upgradeItem, privacySdkItem, privacyInfoItem;
    private XMTitleView titleView;

    /**
     * 检查升级
     */
    UpdateNotifier upgradeChecker = new UpdateNotifier();

    /**
     * 检测升级handler消息处理
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {

            // The handler is built with no Looper argument, so it binds to the looper of the
            // creating thread, here the main thread; messages posted from the downloader therefore
            // run on the UI thread.
            switch (m.what) {
                case 2://版本升级
                    // Posted by upgradeCallback when Upgrade.update is 1 or 2.
                    Intent i = new Intent(SetAboutActivity.this, VersionUpgradeActivity.class);
                    startActivity(i);
                    break;
                case 2022://下载进度
                    // arg1 is a whole percentage, e.g. arg1 = 45 sets the title to "已下载 45%...".
                    GetProgreeDialogs().setTitle("已下载 " + m.arg1 + "%...");
                    break;
                case 2023://下载完成
                    GetProgreeDialogs().cancel();
                    // Kept in a field because the dialog listener below reads it only later, when
                    // the user confirms; the path arrives as a String in m.obj.
                    downloadPath = (String) m.obj;
                    CustomizeDialogs d_put_down = new CustomizeDialogs(SetAboutActivity.this);
                    d_put_down.setIcon(SystemEnum.DialogsIco.Logo);
                    d_put_down.setTitle("安装心美");
                    d_put_down.setMessage("确定要安装最新版本的心美?");
                    d_put_down.setDialogType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.OnPickListener() {

                        @Override
                        public void onPick(SystemEnum.DialogPick m_pick, CustomizeDialogs m_dialog, Object m_context1, Object m_context2) {
                            // Only the ok choice launches the installer; cancel just closes the
                            // dialog.
                            if (m_pick.equals(SystemEnum.DialogPick.ok)) {
                                Intent intent = new Intent();
                                // NEW_TASK lets the installer run as its own task rather than
                                // inside this activity's task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                File file = new File(downloadPath);
                                Uri uri;
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                                    uri = FileProvider.getUriForFile(SetAboutActivity.this, CommonTools.getAppPackageName() + ".fileprovider", file);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // This MIME type routes the view intent to the package
                                    // installer.
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                } else {
                                    // Below 7.0 a plain file URI is accepted.
                                    uri = Uri.fromFile(file);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                }

                                startActivity(intent);
                            }
                        }
                    });
                    d_put_down.show();
                    break;
                case 2024://下载失败
                    // The progress dialog is closed before the toast so it is not left blocking
                    // the screen after a failed download.
                    GetProgreeDialogs().cancel();
                    ToastManager.getInstance().showToast(SetAboutActivity.this, "升级文件下载失败,请确保网络连接正常");
                    break;

                default:
                    break;
            }
        }
    };

    private String downloadPath;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every policy row opens SetHelpActivity with a "url" extra; the agreement row passes
            // helpName "agree" instead.
            switch (v.getId()) {
                case R.id.set_about_agree_layout: {//会员协议
                    Intent agreeIntent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    agreeIntent.putExtra("helpName", "agree");
                    startActivity(agreeIntent);
                    break;
                }
                case R.id.set_about_privacy_layout: {//隐私政策
                    Intent intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", WebUrls.privacyUrl);
                    startActivity(intent);
                    break;
                }
                case R.id.set_about_privacy_sdk_layout: {//第三方共享清单
                    Intent intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", WebUrls.privacySdkUrl);
                    startActivity(intent);
                    break;
                }
                case R.id.set_about_privacy_information_layout: {//个人信息收集清单
                    Intent intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", WebUrls.privacyInformationUrl);
                    startActivity(intent);
                    break;
                }
                case R.id.layout_upgrade://检查升级
                    // The link is not opened at all when there is no connection.
                    boolean isNetworkError = !NetState.checkNetConnection();
                    if (isNetworkError) {
                        ToastUtils.showToast("网络异常，请检测网络");
                        return;
                    }

                    // Here the upgrade flow goes through the link scheme handled by LinkOpener,
                    // not through checkUpgrade.
                    String uri = "obdario://upgrade";
                    LinkOpener.open(uri, SetAboutActivity.this);

                    break;
                case R.id.set_about_app_filing_layout: {//ICP备案编号

                    Intent intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", WebUrls.appFilingUrl);
                    startActivity(intent);

                    break;
                }
                case R.id.set_about_standards_layout://社群规范

                    Intent intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", WebUrls.standardsUrl);
                    startActivity(intent);
                    break;
                case R.id.layoutHost:
                    Intent genderIntent = new Intent(SetAboutActivity.this, HostInitActivity.class);

                    startActivity(genderIntent);

                    break;
            }
        }
    };
    /**
     * 取消升级的网络通讯
     */
    private void resetUpgradeCheck() {
        // A forced upgrade (update == 1) leaves the checker enabled; any other state disables it.
        // Runs on every onResume and on event EVENT_CODE_0062.
        if (Upgrade.update != 1) {
            if (upgradeChecker != null) {
                upgradeChecker.setEnabled(false);
            }
        }
    }

    /**
     * The app filing and standards rows are bound by id directly because they have no fields.
     */
    private void bindClickListeners() {
        agreeItem.setOnClickListener(clickListener);
        privacyItem.setOnClickListener(clickListener);
        privacySdkItem.setOnClickListener(clickListener);
        privacyInfoItem.setOnClickListener(clickListener);
        upgradeItem.setOnClickListener(clickListener);
        findViewById(R.id.set_about_app_filing_layout).setOnClickListener(clickListener);
        findViewById(R.id.set_about_standards_layout).setOnClickListener(clickListener);
    }

    /**
     * 初始化设置页面视图
     */
    private void init() {

        versionText = (TextView) findViewById(R.id.set_about_liaoba_text);
        agreeItem = (KXQMoreSettingItemView) findViewById(R.id.set_about_agree_layout);
        privacyItem = (KXQMoreSettingItemView) findViewById(R.id.set_about_privacy_layout);
        privacySdkItem = (KXQMoreSettingItemView) findViewById(R.id.set_about_privacy_sdk_layout);
        privacyInfoItem = (KXQMoreSettingItemView) findViewById(R.id.set_about_privacy_information_layout);
        upgradeItem = (KXQMoreSettingItemView) findViewById(R.id.layout_upgrade);
        // Prefixes the app's version name with "版本:".
        versionText.setText("版本:" + CommonTools.getVersionName());
    }

    private void initTitle() {
        titleView = (XMTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getSubTitle().titleText.setVisibility(View.VISIBLE);
        titleView.getSubTitle().titleText.setText("关于我们");
        titleView.getSubTitle().backIcon.setVisibility(View.VISIBLE);
        titleView.getSubTitle().backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon simply closes this screen.
                finish();
            }
        });

    }

    @Override
    public void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);

        // setContentView must come before initTitle, init and bindClickListeners, because each one
        // calls findViewById.
        setContentView(R.layout.layout_set_about);

        initTitle();

        init();
        bindClickListeners();

        //设置返回键
        SetActivityBackBound(null);
        // Runs last, so every view is bound before a dialog or toast from the check can appear.
        checkUpgradeFromIntent();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The base class sees every event first; here only EVENT_CODE_0062 is acted on, on the
        // main thread as the subscription requires.
        super.onMessageEvent(event);
        String code = event.getCode();
        switch (code) {
            case "EVENT_CODE_0062":
                resetUpgradeCheck();
                break;
            default:
                break;
        }
    }


    /**
     * The same object is passed twice to NetworkTask, and onEvent branches on rlt.isResult. With
     * false it performs the blocking fetch and reports through rlt.getCallback(); with true it
     * handles a reported result.
     */
    ActivityEventCallback upgradeCallback = new ActivityEventCallback() {

        @Override
        public void onEvent(ActionResult rlt) {
            if (rlt.isResult) {
                if (rlt.getStatus() != null) {
                    // A false status means data holds a message, which is shown as a toast instead
                    // of the dialog.
                    if (rlt.getStatus().equals(false)) {
                        ToastManager.getInstance().showToast(SetAboutActivity.this, rlt.getData().toString());
                        return;
                    }

                    // Otherwise data is read as an Object[] with the download URL at index 0 and
                    // the version at index 1. They are stored in AppConfig2 for showUpgradeDialog
                    // and the downloader.
                    Object[] objs = (Object[]) rlt.getData();
                    if (objs != null) {
                        String uri = (String) objs[0];
                        AppConfig2.updateVersion = (String) objs[1];
                        AppConfig2.downloadUrl = uri;
                    }

                    // Still reached when data is null, using whatever AppConfig2.downloadUrl and
                    // Upgrade.update_desc already hold.
                    showUpgradeDialog();
                }
            } else {
                NetResult.NetResponse response = NetApi.fetchUpgrade();
                if (response.success) {

                    AppLogs.log("devuser", "手动点击版本检测服务器返回信息为=" + response.message);
                    LinkOpener link = new LinkOpener();
                    // The switch below reads Upgrade.update after this parse.
                    link.parseUpgrade(response.message);//解析升级信息

                    // A value other than 0, 1 or 2 reports no result; only onComplete follows.
                    switch (Upgrade.update) {
                        case 0://未升级
                            rlt.getCallback().onResult(new ActionResult(false, ResourceUtils.getString(R.string.settingtop_checkupload_success)));
                            break;
                        case 1:                    //强制升级
                        case 2:
                            // Both 1 and 2 post what=2, which opens VersionUpgradeActivity on the
                            // handler's thread.
                            Message msg = new Message();
                            msg.what = 2;
                            messageHandler.sendMessage(msg);
                            break;
                    }
                } else {
                    rlt.getCallback().onResult(new ActionResult(false, ResourceUtils.getString(R.string.http_network_error)));
                }
                // onComplete is called on every path of the fetch branch, whether it succeeds or
                // fails.
                rlt.getCallback().onComplete();

            }
        }
    };


    public void checkUpgrade() {
        // Each call creates a fresh task; execute registers the callbacks before start runs it.
        NetworkTask task = new NetworkTask();
        task.execute(upgradeCallback, upgradeCallback);
        task.start();
    }

    public void checkUpgradeFromIntent() {
        Intent intent = getIntent();
        // Defaults to false, so a plain launch skips the automatic check.
        boolean b = intent.getBooleanExtra("check_upgrade", false);
        if (b) {
            checkUpgrade();
        }
    }

    /**
     * 显示升级提示对话框
     */
    private void showUpgradeDialog() {
        CustomizeDialogs d_version = new CustomizeDialogs(SetAboutActivity.this);
        d_version.setIcon(SystemEnum.DialogsIco.Logo);
        d_version.setTitle("升级提示");
        d_version.setMessage(Upgrade.update_desc);
        d_version.setDialogType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.OnPickListener() {

            @Override
            public void onPick(SystemEnum.DialogPick m_pick, CustomizeDialogs m_dialog, Object m_context1, Object m_context2) {
                if (m_pick.equals(SystemEnum.DialogPick.ok)) {
                    // The download only starts when external storage is available; otherwise a
                    // toast is shown and nothing is fetched.
                    if (MediaManager.isSdCardAvailable()) {
                        // The progress dialog is not cancelable, so it stays until the handler
                        // closes it on message 2023 or 2024.
                        GetProgreeDialogs().setCancelable(false);
                        GetProgreeDialogs().setTitle("正在下载最新版本，请稍候...");
                        GetProgreeDialogs().show();
                        // The downloader receives messageHandler, whose cases 2022 to 2024 update
                        // the progress dialog and finish the flow.
                        AudioDownloader audioDownloader = new AudioDownloader(AppConfig2.downloadUrl, messageHandler);
                        audioDownloader.start();
                    } else {
                        ToastManager.getInstance().showToast(SetAboutActivity.this, "SD卡不可用,请先插入SD卡");
                    }
                }
            }
        });
        d_version.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, not just on first show.
        resetUpgradeCheck();
    }
}
