/*
 * Translates voice messages through SoundTranslateTask and reports back through
 * SoundTranslateCallback. translateMessage checks the message, answers from the SoundTranslateDao
 * cache when it can, and otherwise sends a request, caching the final text; requestTranslate sends
 * the same kind of request without caching. Both hold success and failure replies until about one
 * second after the request began, and both send results that carry a wait flag and expiry to
 * onTranslationWithExpiry instead. showTranslateTips records, once, which message should show the
 * translate tip, and handleTranslateCmd caches server-pushed results and forwards them as an
 * event.
 */
package com.obdario.chat.helper;

import android.os.Handler;

import com.rensavio.android.data.db.table.chat.SoundTranslateDao;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.model.net.NetworkUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.chat.asynctask.SoundTranslateTask;
import com.obdario.chat.data.bean.SoundTranslateBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.common.util.ConvertUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * 语音翻译管理
 * ====================
 * 统一管理语音消息翻译的业务逻辑，包括：
 * - 翻译结果缓存（SoundTranslateDao）
 * - 接口请求（SoundTranslateTask）
 * - 提示语状态记录（PreferenceHelper）
 * - 服务端指令处理（status=0 / status=1）
 */
public class SoundTranslateManager {

    private volatile static SoundTranslateManager instance;

    private SoundTranslateManager() {
    }

    /**
     * Same double-checked locking as the other managers: the locked second check stops two threads
     * from each creating an instance.
     */
    public static SoundTranslateManager getInstance() {
        if (instance == null) {
            synchronized (SoundTranslateManager.class) {
                if (instance == null) {
                    instance = new SoundTranslateManager();
                }
            }
        }
        return instance;
    }


    /**
     * 翻译结果回调接口
     * -------------------
     * 用于向调用方返回翻译结果，调用方根据回调自行更新 UI。
     */
    public interface SoundTranslateCallback {
        /**
         * 翻译请求开始，可用于展示 loading 状态
         */
        void start();

        /**
         * 翻译完成，返回翻译内容
         *
         * @param translateContent 翻译文本
         * @param isCached         是否来自缓存（true=缓存命中，false=网络请求）
         */
        void onTranslationResult(String translateContent, boolean isCached);

        /**
         * 翻译失败
         */
        void error();

        /**
         * 翻译结果需等待（wait 不为 "0" 且有过期时间）
         *
         * @param translateContent 翻译文本
         * @param outdateTime      过期时间
         */
        void onTranslationWithExpiry(String translateContent, long outdateTime);
    }

    /**
     * 对聊天消息发起语音翻译请求
     * 1. 检查消息有效性
     * 2. 优先命中本地缓存
     * 3. 缓存未命中时发起网络请求
     *
     * @param message    聊天消息实体
     * @param sourceLang 源语言
     * @param targetLang 目标语言
     * @param callback   翻译结果回调，调用方通过回调接收结果自行更新 UI
     * @return true 表示请求已发出或命中缓存；false 表示消息无效、网络异常或请求未发出
     */
    public boolean translateMessage(ChatMessage message, String sourceLang, String targetLang,
                                    SoundTranslateCallback callback) {
        // Every false return below happens without calling the callback.
        if (message == null) {
            return false;
        }
        // Only commType 2 is handled; any other type returns false.
        if (message.getCommType() != 2) {
            return false;
        }

        // The message body is the id used both for the cache lookup and for the request.
        String msgId = message.getBody();
        if (StringUtils.isEmpty(msgId)) {
            return false;
        }

        // targetLang 为空时清除记录的提示语消息 ID
        if (StringUtils.isEmpty(targetLang)) {
            // Translation continues after this; only the stored tip message id is reset.
            PreferenceHelper.getInstance().putString("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", "");
        }

        // 优先查缓存
        String cachedTranslate = SoundTranslateDao.getInstance().queryTranslation(msgId);
        // A cache hit answers synchronously and skips start(), so callers cannot rely on start()
        // coming before a result.
        if (StringUtils.isNotEmpty(cachedTranslate)) {
            callback.onTranslationResult(cachedTranslate, true);
            return true;
        }

        // 网络请求
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
            // Shows a network error toast and returns false, with no callback.
            ToastUtils.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return false;
        }

        // The sender's id is sent as the request target and stored with the cached translation.
        String toUserId = message.getFromUserid();
        if (StringUtils.isEmpty(toUserId)) {
            return false;
        }

        // start() fires only once a request is about to be sent.
        callback.start();
        final long startTime = System.currentTimeMillis();

        new SoundTranslateTask(new TaskCallback<SoundTranslateBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(SoundTranslateBean result) {
                // Missing data counts as failure, but error() fires at once, without the
                // one-second hold used in onFailure.
                if (result.getData() == null) {
                    callback.error();
                    return;
                }
                String translateContent = result.getData().getContent();
                String wait = result.getData().getWait();
                long outdateTime = ConvertUtils.toLong(result.getData().getOutdate_time());

                // A wait other than "0" with a non-zero expiry marks a pending result, which is
                // not cached and is passed on at once; a null wait with an expiry set also takes
                // this branch.
                if (!"0".equals(wait) && outdateTime != 0) {
                    // 需等待的译文，交由调用方处理
                    callback.onTranslationWithExpiry(translateContent, outdateTime);
                } else {
                    // 写入缓存
                    SoundTranslateDao.getInstance().saveTranslation(msgId, toUserId, translateContent);

                    long currentTime = System.currentTimeMillis();
                    // Final results are held until at least one second after the request began; a
                    // reply after 300 ms is posted 700 ms later. new Handler() binds to the looper
                    // of the thread running this callback.
                    if (currentTime - startTime > 1000) {
                        callback.onTranslationResult(translateContent, false);
                    } else {
                        new Handler().postDelayed(() -> {
                            callback.onTranslationResult(translateContent, false);
                        }, (1000 - (currentTime - startTime)));
                    }
                }
            }

            @Override
            public void onFailure(ErrorItem result) {
                // Failures follow the same one-second minimum, with the server's message toasted
                // just before error().
                long currentTime = System.currentTimeMillis();
                if (currentTime - startTime > 1000) {
                    if (result != null) {
                        ToastUtils.showToast(result.getErrorMsg());
                    }
                    callback.error();
                } else {
                    new Handler().postDelayed(() -> {
                        if (result != null) {
                            ToastUtils.showToast(result.getErrorMsg());
                        }
                        callback.error();
                    }, (1000 - (currentTime - startTime)));
                }
            }
        }, msgId, toUserId, sourceLang, targetLang, message.getFileLength() + "").executeTask();

        // True means a request went out; the result comes later through the callback.
        return true;
    }

    /**
     * 检测消息是否需要展示语音翻译提示语，并保存到 PreferenceHelper
     * <p>
     * 仅当满足以下所有条件时才保存提示状态：
     * - 是语音消息（commType == 2）
     * - 不是自己发送的消息
     * - 服务端配置了提示语（soundTranslateConf 不为空且 tips 不为空）
     * - 提示未被记录过（SOUND_TRANSLATE_INSERT_TIPS == false）
     *
     * @param message 聊天消息实体
     */
    public void showTranslateTips(ChatMessage message) {
        // Null messages and non-voice types are ignored.
        if (message == null) {
            return;
        }

        if (message.getCommType() != 2) {
            return;
        }

        // 判断是否是自己发送的消息
        if (StringUtils.isEmpty(message.getFromUserid())
                || message.getFromUserid().equals(UserManager.getInstance().getUserId())) {
            return;
        }

        // Needs the app config to carry a non-empty tip text.
        if (ApplicationBase.getAppConfig().getSound_translate_conf() == null
                || StringUtils.isEmpty(ApplicationBase.getAppConfig().getSound_translate_conf().getSound_translate_tips())) {
            return;
        }

        // The insert flag makes this one-time: once a message is recorded, later ones are skipped
        // even after translateMessage clears the stored id.
        if (PreferenceHelper.getInstance().getBoolean2("common_KEY_SOUND_TRANSLATE_INSERT_TIPS", false)) {
            return;
        }

        // 将需要显示提示语的 msgID 保存到 PreferenceHelper
        PreferenceHelper.getInstance().putString(
                "common_KEY_SOUND_TRANSLATE_TIPS_MSGID", message.getMsgID());
        // The id is written first, then the flag is set so no later message replaces it.
        PreferenceHelper.getInstance().putBooleanAsync("common_KEY_SOUND_TRANSLATE_INSERT_TIPS", true);
    }

    /**
     * 处理服务端下发的语音翻译指令
     * --------------------
     * status=1 时：保存翻译结果并发送事件
     * status=0 时：仅发送事件
     *
     * @param soundTranslateCmdBean 翻译指令数据
     */
    public void handleTranslateCmd(SoundTranslateCmdBean soundTranslateCmdBean) {
        // Status "1" caches the pushed text under its mid and user id before posting
        // EVENT_CODE_0152; status "0" only posts the event; any other status does nothing. The
        // bean must not be null.
        if ("1".equals(soundTranslateCmdBean.getStatus())) {
            // 保存缓存
            SoundTranslateDao.getInstance().saveTranslation(soundTranslateCmdBean.getMid(), soundTranslateCmdBean.getUserid(),
                    soundTranslateCmdBean.getMsg_content());
            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0152", soundTranslateCmdBean));
        } else if ("0".equals(soundTranslateCmdBean.getStatus())) {
            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0152", soundTranslateCmdBean));
        }
    }

    /**
     * 直接通过 msgId 请求翻译（无 ChatMessage 依赖）
     * <p>
     * 结果不写入本地缓存，通过 SoundTranslateCallback 回调返回。
     *
     * @param msgId      目标消息 ID
     * @param fromUserId 请求参数
     * @param sourceLang 请求参数
     * @param targetLang 请求参数
     * @param notice     请求参数
     * @param callback   翻译结果回调（可为 null）
     */
    public void requestTranslate(String msgId, String fromUserId,
                                 String sourceLang, String targetLang, String notice,
                                 SoundTranslateCallback callback) {
        // An empty id fails at once with no toast; unlike translateMessage, every failure path
        // here reaches the callback.
        if (StringUtils.isEmpty(msgId)) {
            if (callback != null) {
                callback.error();
            }
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
            ToastUtils.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            if (callback != null) {
                callback.error();
            }
            return;
        }

        // callback may be null here, so every use of it is guarded.
        if (callback != null) {
            callback.start();
        }
        final long startTime = System.currentTimeMillis();

        // The task gets its arguments in a different order from translateMessage: current user id,
        // fromUserId, source language, notice, then target language.
        new SoundTranslateTask(new TaskCallback<SoundTranslateBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(SoundTranslateBean result) {
                // Missing data reports error() at once, without the one-second hold.
                if (result.getData() == null) {
                    if (callback != null) {
                        callback.error();
                    }
                    return;
                }
                String translateContent = result.getData().getContent();
                String wait = result.getData().getWait();
                long outdateTime = ConvertUtils.toLong(result.getData().getOutdate_time());

                // Pending results skip the delay and go straight to onTranslationWithExpiry.
                if (!"0".equals(wait) && outdateTime != 0) {
                    // 需等待的译文，交由调用方处理
                    if (callback != null) {
                        callback.onTranslationWithExpiry(translateContent, outdateTime);
                    }
                    return;
                }

                // Final text is held until at least one second after start, as in
                // translateMessage, but nothing is cached.
                long currentTime = System.currentTimeMillis();
                if (callback != null) {
                    if (currentTime - startTime > 1000) {
                        callback.onTranslationResult(translateContent, false);
                    } else {
                        new Handler().postDelayed(() -> callback.onTranslationResult(translateContent, false), (1000 - (currentTime - startTime)));
                    }
                }
            }

            @Override
            public void onFailure(ErrorItem result) {
                // Failures are also held to the one-second minimum; the server message is toasted
                // even when there is no callback.
                long currentTime = System.currentTimeMillis();
                if (currentTime - startTime > 1000) {
                    if (result != null) {
                        ToastUtils.showToast(result.getErrorMsg());
                    }
                    if (callback != null) {
                        callback.error();
                    }
                } else {
                    new Handler().postDelayed(() -> {
                        if (result != null) {
                            ToastUtils.showToast(result.getErrorMsg());
                        }
                        if (callback != null) {
                            callback.error();
                        }
                    }, (1000 - (currentTime - startTime)));
                }
            }
        }, msgId, UserManager.getInstance().getUserId(), fromUserId, sourceLang, notice, targetLang).executeTask();
    }

}
