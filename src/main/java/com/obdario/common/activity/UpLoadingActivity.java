/*
 * Shows a full-screen waiting page with a looping animation and percentage text while
 * BeautyResourceManager downloads beauty resources, then opens the screen chosen by the "index"
 * extra and closes itself. onCreate copies the launch extras into fields. initViews registers a
 * download listener: its progress callbacks feed setProgressText, and its completion callback
 * calls startTargetActivity. onDestroy cancels the animation and unregisters the listener, so the
 * manager's callbacks no longer reach this page once it is gone. Back key presses are swallowed,
 * so the page can only be left by reaching the target screen.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.resource.BeautyResourceManager;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.user.model.UserInfo;

import java.io.File;

/**
 * 类描述：美颜资源下载界面
 */
public class UpLoadingActivity extends Activity {

    /**
     * Launch parameters read once in onCreate and passed on unchanged to the next screen by
     * startTargetActivity; targetType selects which screen that is (0, 1 or 2).
     */
    private boolean fromMatch;
    private String calledUserId;
    private boolean callOut;
    private int targetType;
    private String callId;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so the title bar is removed here,
        // ahead of super.onCreate and the layout.
        OrientationUtils.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Missing extras fall back to false, 0 or null, so a launch without "index" leads to the
        // live streaming screen.
        fromMatch = getIntent().getBooleanExtra("fromMatch", false);
        targetType = getIntent().getIntExtra("index", 0);
        calledUserId = getIntent().getStringExtra("called_userid");
        callOut = getIntent().getBooleanExtra("call_out", false);
        callId = getIntent().getStringExtra("KEY_CALL_ID");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_upload_layout);
        // Runs after setContentView because initViews looks up views in the inflated layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and drops the animation so onResume cannot restart it, then clears the listener
        // so later download events find no listener pointing at this finished activity.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        BeautyResourceManager.getInstance().setDownloadListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Returning true consumes the key, so the user cannot dismiss the page while resources are
        // loading.
        if (keyCode == event.KEYCODE_BACK) { // 拦截返回键
            return true;
        }
        if (keyCode == event.KEYCODE_HOME) { // 拦截Home键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Restarts the animation from its first frame each time the page returns to the
        // foreground.
        if (loadingAnimation != null) {
            loadingAnimation.reset();
            loadingAnimation.start();
        }
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtils says to skip, the requested orientation is dropped and never
        // passed to the system.
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private DownloadCallback downloadCallback = new DownloadCallback() {

        @Override
        public void onSuccess(String path) {
            if (StringUtils.isNotEmpty(path)){
                String midPath = AppPaths.getFileMd5(new File(path));
                if (StringUtils.isNotEmpty(midPath) && LiveListFragment.beautyConfig != null && StringUtils.isNotEmpty(LiveListFragment.beautyConfig.getFile_md5()) && midPath.equals(LiveListFragment.beautyConfig.getFile_md5())) {
                    AppPrefs.commitUserString(PGSkinUtils.modelFilePath, path);
                    startTargetActivity();
                }
            }

        }

        @Override
        public void onProgress(int percentage) {
                setProgressText(percentage + "%", false);
        }

        @Override
        public void onFailure(int errorCode) {
            AppLogs.log("=====down===errorCode========" + errorCode);
        }
    };

    /**
     * 跳转到目标界面
     */
    private void startTargetActivity() {
        // Only values 0, 1 and 2 open a screen; any other value just closes this page through the
        // finish below.
        if (targetType == 0) {
            Intent intent = new Intent(UpLoadingActivity.this, CapStreamingActivity.class);
            intent.putExtra("role", 1);
            startActivity(intent);//开始直播
        } else if (targetType == 1) {
            CommonUtil.jumpToNextPage(UpLoadingActivity.this);
        } else if (targetType == 2) {
            // An outgoing call passes the user info and role 2. An incoming call sends role 1 and
            // omits the user info. Both forward the callee id, the call id and the match flag.
            if (callOut) {
                startActivity(new Intent(ApplicationBase.appContext, RTCStreamingActivity.class).putExtra("called_userid", calledUserId).putExtra("call_out", callOut).putExtra("userinfo", userInfo).putExtra("role", 2).putExtra("KEY_CALL_ID", callId).putExtra("fromMatch", fromMatch));
            } else {
                startActivity(new Intent(ApplicationBase.appContext, RTCStreamingActivity.class).putExtra("called_userid", calledUserId).putExtra("call_out", callOut).putExtra("role", 1).putExtra("fromMatch", fromMatch).putExtra("KEY_CALL_ID", callId));
            }
        }
        // Finishes in every branch, so this page never stays underneath the screen it opened.
        finish();

    }

    /**
     * View references filled by initViews; they stay null until it has run, which is why
     * setProgressText checks for null.
     */
    private TextView progressText;
    private TextView messageText;
    private ImageView loadingImage;
    private Animation loadingAnimation;

    /**
     * 功能描述：初始化视图
     * <p>
     */
    public void initViews() {
        progressText = (TextView) findViewById(R.id.text_process);
        messageText = (TextView) findViewById(R.id.text_show);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        // The animation is kept in a field so onResume can restart it and onDestroy can cancel it.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.wait_animation);
        loadingImage.setAnimation(loadingAnimation);
        BeautyResourceManager.getInstance().setDownloadListener(new BeautyResourceManager.DownloadListener() {

            @Override
            public void onProgress(int progress, int totalProgress) {
                // The shown number is the integer mean of the two values. For example, progress 40
                // and totalProgress 61 give (40 + 61) / 2 = 50, shown as "50%".
                setProgressText(((progress + totalProgress) / 2) + "%", false);
            }

            @Override
            public void onAllDownloaded() {
                // Detaches the listener before switching screens, then posts startTargetActivity
                // to the UI thread because it starts activities and finishes this one.
                BeautyResourceManager.getInstance().setDownloadListener(null);
                UpLoadingActivity.this.runOnUiThread(() -> startTargetActivity());
            }

            @Override
            public void onDownloadFailed() {
                // A failure is only reported; the page stays open showing its last progress text.
                BuglyReporter.logHint("美颜设置", "美颜配置下载失败");
            }
        });
    }

    /**
     * 功能描述：设置下载进度
     * <p>
     */
    public void setProgressText(final String text, boolean flag) {
        // flag true means the caller is already on the main thread, so the text is set directly;
        // false posts the update through runOnUiThread.
        if (flag) {//主线程调用
            if (progressText != null) {
                // String.valueOf turns a null text into the literal "null".
                progressText.setText(String.valueOf(text));
            }
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressText != null) {
                        progressText.setText(String.valueOf(text));
                    }
                }
            });
        }

    }

    public void setMessageText(String message) {
        // Null or empty messages are ignored, so the text already shown is kept.
        if (messageText != null && StringUtils.isNotEmpty(message)) {
            messageText.setText(message);
        }
    }

}
