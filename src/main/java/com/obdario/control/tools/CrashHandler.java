/*
 * Catches uncaught exceptions process-wide and ends the process after reporting them. When a
 * thread dies, the stack trace goes to analytics with the current username. In debug builds, a
 * detailed report is also posted over HTTP before the process is killed. Callers get the lazily
 * created shared instance from getInstance and must call register with a context before it takes
 * effect. The report text comes from CommonTools device and version helpers plus network state and
 * channel id.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.common.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ResourceUtils;
import com.obdario.model.net.NetResult;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.http.NetState;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 崩溃处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Set to true by register; register does not check it itself.
     */
    public boolean isRegistered = false;
    public static CrashHandler instance;

    public void register(Context context) {
        this.context = context;
        // Keeps the handler that was the default before this one replaces it process-wide.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.isRegistered = true;
    }

    public static CrashHandler getInstance(){
    	// The shared instance is created on the first call and the same one is returned after
    	// that.
    	if(instance == null){
    		instance = new CrashHandler();
    	}
    	return instance;
    }

    private static String buildReportInfo(int locationCode, String stackTrace) {
        // Builds the device detail, version code, network, SDK level, location field, channel id
        // and the trace text. locationCode is written after "定位:". A null message is written as "".
        StringBuilder info = CommonTools.getDeviceDetail();
        // Prefixes the CommonTools device detail with info:, then keeps appending to that same
        // builder.
        info.insert(0, "info:");
        info = info.append("\n 版本:");

            info.append(CommonTools.getVersionCode()).append("_").append(ResourceUtils.getString(R.string.public_text_debug)).append("\n");
            info.append("\n Net:").append(NetState.checkPhoneCallNetType()).append("\n").append("\n SDK:").append(Build.VERSION.SDK).append("\n").append("\n定位:").append(locationCode).append("\n");
            info.append("\n渠道ID:").append(ImageOptions2.channelId).append("\n").append("异常信息:").append(stackTrace == null ? "" : stackTrace).append("\n");
            return info.toString();

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The full trace text, causes included, computed once and shared with the report thread.
        final String strReport = Log.getStackTraceString(throwable);

        // An empty username is used when no user info is set.
        AnalyticsUtil.reportError("userid: " + (ApplicationBase.getUserInfo()!=null?ApplicationBase.getUserInfo().getUsername():"") + "\n" + strReport);

        if(AppConfig.isDebug) {
            // The report is posted from a new thread. The crashing thread then sleeps 3 seconds to
            // give the request time to go out before the process is killed, without waiting for it
            // to complete.
            new Thread() {
                @Override
                public void run() {
                    sendReport(buildReportInfo(0, strReport));
                }
            }.start();
            SystemClock.sleep(3000L);
        }

		// Lets the analytics agent save its data before the process is terminated.
		MobclickAgent.onKillProcess(ApplicationBase.application);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void sendReport(String report) {
        // Nothing is sent unless a user with a non-empty username is logged in.
        if (ApplicationBase.getUserInfo() == null || StringUtils.isEmpty(ApplicationBase.getUserInfo().getUsername())) {
            AppLogs.log("====ReportDebug==来自心美===return==");
            return;
        }

        RequestParams requestParams = new RequestParams("http://report.example/user/up_sysbug.php");
        NetResult.addCommonParams(requestParams);
        String username = ApplicationBase.getUserInfo().getUsername();
        String version = CommonTools.getFormattedVersion(true);
        // A username that fails isValidUserName is sent as 99999 instead. The hash below still
        // uses the real username.
        if (StringUtils.isValidUserName(username))
        {
            requestParams.addBodyParameter("username", username);
        }
        else
            requestParams.addBodyParameter("username", "99999");
        // pwd is the MD5 of the username and the android-prefixed version, wrapped in fixed prefix
        // and suffix strings.
        String saltedName = "YOUR_SALT_PREFIX" + username + version + "YOUR_SALT_SUFFIX";
        String pwd = MyCrpty.MD5(saltedName);
        requestParams.addBodyParameter("pwd", pwd);
        requestParams.addBodyParameter("ver", version);
        requestParams.addBodyParameter("error", "来自心美" + report);
        AppLogs.log("====ReportDebug==来自心美=====");
        // The post runs asynchronously; its outcome is only logged.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable cex, boolean isOnCallback) {
                AppLogs.log("====ReportDebug===ex====" + cex.getMessage());
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                AppLogs.log("====ReportDebug==onSuccess=====" + result);
            }
        });
    }
}
