/*
 * Routes diagnostic messages to the Bugly crash reporting service. Plain log lines go through
 * BuglyLog, while hints and throwables are posted as caught exceptions with CrashReport. The many
 * string constants are category tags that callers pass as the tag argument. logHint builds the
 * reported text as "[tag]:msg" and drops a few noisy tags when SdkConfig.debug is false. report,
 * reportError and logGeneralException all go through logHint, so that filter applies to them but
 * not to reportThrowable or reportMessage.
 */
package com.rensavio.obdario.commonlibrary.prefs;

import com.rensavio.android.sdk.core.config.SdkConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.tencent.bugly.crashreport.BuglyHintException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyReporter {
    /** [XXX]:消息 */
    public static final String TAG = "BuglyHelper";

    /** 日常 */
    public static final String DAILY = "日常";

    /** IM */
    public static final String IM = "IM";

    /** 后台服务 */
    public static final String BACKGROUND_SERVICE = "后台服务";
    /** 云信IM */
    public static final String YUNXIN_IM = "云信IM";
    /** A接口 */
    public static final String API_A = "A接口";
    /** 文件类型 */
    public static final String FILE_TYPE = "文件类型";
    /** 支付宝认证 */
    public static final String ALIPAY_AUTH = "支付宝认证";
    /** 未读消息悬浮框 */
    public static final String UNREAD_MESSAGE_FLOAT = "未读消息悬浮框";
    /** CallID为空跟踪记录 */
    public static final String CALL_ID_EMPTY_TRACE = "CallID为空跟踪记录";
    /** UserInfoBase重试 */
    public static final String USER_INFO_BASE_RETRY = "UserInfoBase重试";
    /** 消息列表 */
    public static final String MESSAGE_LIST = "消息列表";
    /** 房产认证 */
    public static final String HOUSE_AUTH = "房产认证";
    /** mItemList异常 */
    public static final String ITEM_LIST_ERROR = "mItemList异常";
    /** 轮播异常 */
    public static final String BANNER_ERROR = "轮播异常";
    /** 语音播放异常 */
    public static final String VOICE_PLAY_ERROR = "语音播放异常";
    /** 云信登录 */
    public static final String YUNXIN_LOGIN = "云信登录";
    /** 黄脸表情 */
    public static final String YELLOW_FACE_EMOJI = "黄脸表情";
    /** IM切换状态 */
    public static final String IM_SWITCH_STATE = "IM切换状态";
    /** SVGA加载 */
    public static final String SVGA_LOAD = "SVGA加载";
    /** 空投 */
    public static final String AIRDROP = "空投";
    /** 对话框 */
    public static final String DIALOG = "对话框";
    /** 本地文件日志 */
    public static final String LOCAL_FILE_LOG = "本地文件日志";
    /** 漏接场景 */
    public static final String MISSED_CALL_SCENE = "漏接场景";
    /** 极验登录 */
    public static final String GEETEST_LOGIN = "极验登录";
    /** 极验预取号 */
    public static final String GEETEST_PRE_NUMBER = "极验预取号";
    /** 穿山甲广告 */
    public static final String PANGLE_AD = "穿山甲广告";
    /** 众简广告 */
    public static final String ZHONGJIAN_AD = "众简广告";
    /** 广告切换 */
    public static final String AD_SWITCH = "广告切换";

    /** ABC */
    public static final String ABC = "ABC";
    /** 数据库 */
    public static final String DATABASE = "数据库";
    /** DBDAO */
    public static final String DB_DAO = "DBDAO";
    /** 权限 */
    public static final String PERMISSION = "权限";
    /** 录音 */
    public static final String RECORD_AUDIO = "录音";
    /** 百度定位 */
    public static final String BAIDU_LOCATION = "百度定位";
    /** 美颜设置 */
    public static final String BEAUTY_SETTINGS = "美颜设置";
    /** 视频不可用 */
    public static final String VIDEO_UNAVAILABLE = "视频不可用";
    /** 视频码率 */
    public static final String VIDEO_BITRATE = "视频码率";
    /** UI兼容 */
    public static final String UI_COMPAT = "UI兼容";
    /** 数美 */
    public static final String SHUMEI = "数美";
    /** 视频 */
    public static final String VIDEO = "视频";
    /** 闪萌收藏 */
    public static final String SHANMENG_FAVORITE = "闪萌收藏";
    /** 爱情故事 */
    public static final String LOVE_STORY = "爱情故事";
    /** 阿里云 */
    public static final String ALIYUN = "阿里云";
    /** 拍照 */
    public static final String TAKE_PHOTO = "拍照";
    /** 域名切换 */
    public static final String DOMAIN_SWITCH = "域名切换";
    /** 安全接口扫描 */
    public static final String SECURITY_API_SCAN = "安全接口扫描";
    /** 查看大图 */
    public static final String VIEW_LARGE_IMAGE = "查看大图";
    /** Bitmap处理 */
    public static final String BITMAP_PROCESS = "Bitmap处理";
    /** 接口请求异常 */
    public static final String API_REQUEST_ERROR = "接口请求异常";

    /** Gson解析异常 */
    public static final String GSON_PARSE_ERROR = "Gson解析异常";
    /** 注册 */
    public static final String REGISTER = "注册";

    /** RemoteServiceException */
    public interface RemoteExceptionNames {
        /**
         * Fully qualified class name of Android's RemoteServiceException, kept as a string
         * constant rather than as a class reference.
         */
        String remoteServiceExceptionName = "android.app.RemoteServiceException";
    }
    /** 日志级别 */
    public static void logError(String tag, String msg) {
        // Writes one error-level line to the Bugly log only; unlike logHint, nothing is posted as
        // an exception.
        BuglyLog.e(tag, msg);
    }

    /** 日志级别 */
    public static void logHint(String tag, String msg) {
        // When SdkConfig.debug is false, hints tagged DBDAO, IM or 百度定位 return before anything is
        // reported. The match is exact, so a tag such as "im" still gets through. In debug mode
        // every tag is reported.
        if (!SdkConfig.debug &&//非debug模式
                (DB_DAO.equals(tag) //DBDAO
                || IM.equals(tag) //IM
                || BAIDU_LOCATION.equals(tag)//百度定位
        )) {
            return;
        }

        // Local echo in debug only: tag "IM" with msg "x" prints ===================>[IM]:x before
        // the report is posted.
        if (SdkConfig.debug) {
            Logger.debug(TAG, "===================>["+tag+"]:"+msg);
        }
        //noinspection ConstantConditions
        CrashReport.postCatchedException(new BuglyHintException("["+tag+"]:"+msg));
    }

    /** Writes tag and message to the Bugly log only. */
    public static void log(String tag, String msg) {
        // Same body as logError; both write one error-level BuglyLog line.
        BuglyLog.e(tag, msg);
    }

    /** Reports a hint under a tag, as logHint does. */
    public static void report(String tag, String msg) {
        logHint(tag, msg);
    }

    /** Logs an error under a tag and reports it as a hint. */
    public static void reportError(String tag, String msg) {
        logError(tag, msg);
        // The log line comes first, then the hint; with SdkConfig.debug false and a filtered tag
        // such as IM, only the log line is kept.
        logHint(tag, msg);
    }

    /** 上报异常 */
    public static void reportThrowable(Throwable e) {
        // Posts the throwable as it is, without the tag filter or the debug echo that logHint
        // adds.
        CrashReport.postCatchedException(e);
    }

    /** 上报异常 */
    public static void reportMessage(String msg) {
        //noinspection ConstantConditions
        CrashReport.postCatchedException(new BuglyHintException(msg));
    }

    /** 通用异常捕捉 */
    public static void logGeneralException(String msg) {
        // The tag already has brackets, so the posted text reads [[通用异常捕捉]]:msg. This tag matches
        // none of the filtered ones, so it is reported in every mode.
        logHint("[通用异常捕捉]", msg);
    }

}
