/*
 * Presents an app update prompt filled from the static fields of Upgrade. The upgrade button
 * downloads the package with AudioDownloader and then opens InstallApkActivity with the file path.
 * Download progress is mirrored on the button text and in a progress notification with id 100003,
 * which is cancelled on success or failure. Upgrade.update decides whether the user may decline:
 * for type 2 the "no upgrade" button is hidden and the screen stays open during the download;
 * otherwise the screen closes right after the upgrade click. Upgrade.isDownloading is set here and
 * cleared by the callbacks.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastManager;
import com.obdario.more.entity.Upgrade;

/**
 * 版本更新的activity
 */
public class VersionUpgradeActivity extends Activity implements View.OnClickListener{

	private LinearLayout upgradeLayout;
	private TextView upgradeButtonText;
    private LinearLayout noUpgradeLayout;
    private TextView versionNameText ;
	private TextView contentText;

	/**
	 * Copied from Upgrade.update in onCreate; 2 is the only value treated specially, and any other
	 * value lets the user skip the update.
	 */
	private int updateType = 0;
    private String latestVersion = "";
    private String updateDesc = "";
    private String downloadUrl = "";
    private String updateTitle = "";
    private TextView versionTitleText;

	CustomizeDialogs dialog = null;
    // 安装apk的路径
    private String apkPath = "";
    /**
     * Created by the first progress callback and reused afterwards to update that same
     * notification.
     */
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public void onBackPressed() {
        // Back presses are ignored, so the prompt closes only through its buttons or after an
        // upgrade click.
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_upgrade:
                finish();
                break;
            case R.id.ll_upgrade:
                // The download starts only when external storage is available; otherwise the flag
                // is cleared and a toast explains why.
                if (MediaManager.isSdCardAvailable()) {
                    // Set before the downloader is created so that the type-2 check further down
                    // sees a download in progress.
                    Upgrade.isDownloading = true;
                    AudioDownloader downloader = new AudioDownloader(downloadUrl, new DownloadCallback() {
                        @Override
                        public void onSuccess(String path) {
                            Upgrade.isDownloading = false;
                            upgradeLayout.setEnabled(true);
                            upgradeButtonText.setText("立即升级");
                            // Removes the progress notification under the same id it was posted
                            // with, before handing the file path to the installer screen.
                            NotifyUtil.cancelNotification(100003);
                            apkPath = path;
                            Intent intent = new Intent(VersionUpgradeActivity.this, InstallApkActivity.class);
                            intent.putExtra("m_strFileApk", apkPath);
                            startActivity(intent);
                        }

                        @Override
                        public void onProgress(int percentage) {
                            upgradeButtonText.setText("正在下载..." + percentage + "%");
                            // The first call builds and shows the notification with the initial
                            // percentage. Later calls update its text and bar in place; for
                            // example, 37 shows "37%" with the bar at 37 of 100.
                            if (notificationBuilder == null) {
                                notificationBuilder = NotifyUtil.createProgressNotification(100003, "版本更新", "正在下载...",
                                        percentage);
                            } else {
                                notificationBuilder.setContentInfo(percentage + "%");
                                notificationBuilder.setProgress(100, percentage, false);
                                Notification notification = notificationBuilder.build();
                                // Re-posting under id 100003 replaces the existing notification
                                // rather than adding a second one.
                                NotifyUtil.getNotificationManager(getApplication()).notify(100003, notification);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // Re-enables the button so the user can try again, and removes the
                            // notification.
                            Upgrade.isDownloading = false;
                            upgradeLayout.setEnabled(true);
                            upgradeButtonText.setText("立即升级");
                            NotifyUtil.cancelNotification(100003);
                            ToastManager.getInstance().showToast(VersionUpgradeActivity.this, "升级文件下载失败,请确保网络连接正常");
                        }
                    }, true);
                    downloader.start();

                } else {
                    Upgrade.isDownloading = false;
                    ToastManager.getInstance().showToast(VersionUpgradeActivity.this, "SD卡不可用,请先插入SD卡");
                }
                // Runs whether or not a download was started. For type 2 with a started download the
                // button stays disabled until onSuccess or onFailure re-enables it.
                if (updateType != 2) {
                    finish();
                } else if (Upgrade.isDownloading) {
                    upgradeLayout.setEnabled(false);
                    upgradeButtonText.setText("正在下载...0%");
                }

                break;
            default:
                break;
        }

    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_upgrade_new);

		// Values are read from Upgrade before initViews, which puts the version, title and
		// description on screen.
		updateType = Upgrade.update;
		updateDesc = Upgrade.update_desc;
		updateTitle = Upgrade.title;
		downloadUrl = Upgrade.downurl;
		latestVersion = Upgrade.version;
		initViews();
		applyUpdateType();

	}

    /**
     * 重设屏幕
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initViews() {
		upgradeLayout = (LinearLayout) findViewById(R.id.ll_upgrade);
		upgradeButtonText = (TextView) findViewById(R.id.tv_upgrade_right);
        noUpgradeLayout = (LinearLayout) findViewById(R.id.ll_no_upgrade);
        upgradeLayout.setOnClickListener(this);
        noUpgradeLayout.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.tv_upgrade_content);
		versionTitleText = (TextView) findViewById(R.id.txt_version_upgrade);
		versionNameText = (TextView) findViewById(R.id.tv_version_name);
		// The version is wrapped in brackets; for example, "2.1" is shown as "(2.1)".
		versionNameText.setText("("+latestVersion+")");
		versionTitleText.setText(updateTitle);
        contentText.setText(updateDesc);
        // Lets a long description scroll inside its own text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	private void applyUpdateType() {
        if (updateType == 2) {
            // INVISIBLE keeps the space the button occupied, so the remaining layout does not
            // shift.
            noUpgradeLayout.setVisibility(View.INVISIBLE);
        }
        // For every update type, touches outside the window do not close it.
        setFinishOnTouchOutside(false);
    }

}
