/*
 * Handles offline call notices one at a time. enqueue drops entries whose expiry has passed and
 * appends the rest; playNext takes the head, fetches its call data and turns it into a callState
 * signal for AVChatManager. Each request's callback starts the next item, so a chain has one
 * request in flight while busy is true. clear empties the queue and bumps generation, so callbacks
 * from requests started before it no longer advance the queue.
 */
package com.obdario.chat.helper;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.chat.asynctask.OfflineCallDataTask;
import com.obdario.chat.data.bean.OfflineCallBean;
import com.obdario.chat.data.bean.OfflineCallDataBean;
import com.obdario.common.util.ConvertUtils;
import com.dorrerel.tools.Base64;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 离线呼叫队列管理。
 * <p>
 * 队列按顺序消费：每次取 1 条 → 请求呼叫数据并下发 callState；完成后再处理下一条。
 * <p>
 * 入口：{@link #enqueue(OfflineCallBean)}。
 */
public class OfflineCallManager {

    private static volatile OfflineCallManager instance;

    /** 待处理队列（FIFO） */
    private LinkedList<OfflineCallBean> pendingCalls = new LinkedList<>();
    /** 是否正在消费队列 */
    private volatile boolean busy = false;
    /** 每次 clear 递增，用于区分旧链路的回调 */
    private volatile int generation = 0;

    private OfflineCallManager() {}

    public static OfflineCallManager getInstance() {
        if (instance == null) {
            synchronized (OfflineCallManager.class) {
                if (instance == null) {
                    instance = new OfflineCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * valid_time is in seconds and compared with the clock in milliseconds; valid_time 100 becomes
     * 100000 ms. Null beans and expired ones are dropped.
     */
    public void enqueue(OfflineCallBean bean) {
        if (bean == null) return;
        long validTime = ConvertUtils.toLong(bean.getValid_time()) * 1000L;
        if (System.currentTimeMillis() > validTime) return;
        pendingCalls.add(bean);
        // While a chain is running the new item just waits; the running chain reaches it in order.
        if (busy) return;
        playNext();
    }

    public void clear() {
        pendingCalls.clear();
        // Resetting busy lets the next enqueue start a new chain. A request already in flight
        // belongs to an older generation and no longer advances the queue.
        generation++;
        busy = false;
    }

    /**
     * Takes from the head; an empty queue clears busy so the next enqueue starts a new chain.
     */
    private void playNext() {
        if (pendingCalls.size() == 0) {
            busy = false;
            return;
        }
        busy = true;
        final OfflineCallBean callBean = pendingCalls.remove(0);
        // The generation at request time is kept for the callbacks to compare against.
        final int gen = generation;
        if (callBean == null) {
            busy = false;
            return;
        }
        new OfflineCallDataTask(new TaskCallback<OfflineCallDataBean>() {
            @Override
            public void dobeforeAscTask() {}

            @Override
            public void onSuccess(OfflineCallDataBean offlineCallDataBean) {
                // The call state is sent even if clear ran in the meantime; only the move to the
                // next item depends on the generation.
                if (offlineCallDataBean.getData() != null){
                    sendCallState(callBean.getFrom_uid(), UserManager.getInstance().getUserId(), offlineCallDataBean.getData());
                }
                if (gen == generation) playNext();
            }

            @Override
            public void onFailure(ErrorItem result) {
                // A failed request moves on to the next item without retrying.
                if (gen == generation) playNext();
            }
        }, callBean.getFrom_uid(), callBean.getCallid()).executeTask();
    }

    /**
     * Wraps the data as a JSON object with cmd callState, Base64-encodes it as the body of a
     * message from the caller to the current user, sets audio and video modes when given, then
     * passes it to AVChatManager. Any exception drops the call state silently.
     */
    private void sendCallState(String fromUId, String uid, OfflineCallDataBean.DataBean data) {
        if (data == null){
            return;
        }
        try {
            ObdarioAVCData obdario_avc = new ObdarioAVCData();
            ObdaRioSipMessage obdaRioSipMessage = new ObdaRioSipMessage();
            JSONObject jsonobject = new JSONObject();
            JSONObject dataObject;
            jsonobject.put("cmd", "callState");
            String js = new JsonParser().toJson(data);
            dataObject = new JSONObject(js);
            jsonobject.put("data", dataObject);
            obdaRioSipMessage.setBody(Base64.encodeToString(jsonobject.toString(), 2));
            obdaRioSipMessage.setFrom(fromUId);
            obdaRioSipMessage.setTo(uid);
            obdario_avc.setObdaRioSipMessage(obdaRioSipMessage);
            if (StringUtils.isNotEmpty(data.getAudioModel())) {
                AVChatManager.getInstance().setAudioMode(ConvertUtils.toInt(data.getAudioModel()));// 音频
            }
            if (StringUtils.isNotEmpty(data.getVideoModel())) {
                AVChatManager.getInstance().setVideoMode(ConvertUtils.toInt(data.getVideoModel()));
            }
            AVChatManager.getInstance().handleAvChatData(false, obdario_avc);
        } catch (Exception e) {
        }
    }
}
