/*
 * Counts down per-message deadlines in whole seconds and reports each tracked message to a
 * listener once a second until its deadline passes. track() stores an absolute expiry time, and a
 * Timer thread runs notifyExpirations() every 1000 ms after a 500 ms delay. That method sends
 * onTick for live entries and sends onExpired once for each entry it removes. The map is guarded
 * by the instance lock, and listener callbacks run on the timer thread while that lock is held.
 * stop() cancels the timer for good, so ticks never resume afterwards.
 */
package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息读阅监听
 */
public class ExpiringMessageTracker {

    /**
     * 监听接口
     */
    public interface ExpiryListener {

        /**
         * 监听消息读阅
         */
        void onTick(ChatMessage chatMessage);

        /**
         * 读阅完成
         */
        void onExpired(ChatMessage chatMessage);
    }

    /**
     * 消息Map数据
     */
    private Map<ChatMessage, Long> expiryMap;

    /**
     * 计时器
     */
    private Timer timer;

    /**
     * 监听接口变量
     */
    private ExpiryListener listener;

    public ExpiringMessageTracker() {
        timer = new Timer("game-thread");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (expiryMap.size() > 0) {
                    notifyExpirations();
                }
            }
        }, 500, 1000);
        expiryMap = new HashMap<>(4);
    }

    private synchronized void notifyExpirations() {
        Iterator<ChatMessage> iterator = expiryMap.keySet().iterator();
        while (iterator.hasNext()) {
            ChatMessage chatMessage = iterator.next();
            Long expiry = expiryMap.get(chatMessage);
            if (expiry == null) {
                continue;
            }
            // Expiry is in seconds, and now > expiry - 1 means now >= expiry: tracking at 1000
            // with 10 seconds gives 1010, so 1009 ticks and 1010 expires.
            if (System.currentTimeMillis() / 1000 > expiry - 1) {
                // Removing through the iterator allows deletion while iterating the key set.
                iterator.remove();
                if (listener != null) {
                    listener.onExpired(chatMessage);
                }
            } else {
                if (listener != null) {
                    listener.onTick(chatMessage);
                }
            }
        }
    }

    /**
     * 开始监听消息读阅
     */
    public synchronized void track(ChatMessage chatMessage, int expirySeconds) {
        // A message that is already tracked keeps its original deadline; tracking it again does
        // not restart the count.
        if (!expiryMap.containsKey(chatMessage)) {
            long expiryTime = System.currentTimeMillis() / 1000 + expirySeconds;
            expiryMap.put(chatMessage, expiryTime);
        }
    }

    /**
     * 获取剩余计时时间（秒）
     */
    public synchronized int getRemainingSeconds(ChatMessage chatMessage) {
        Long expiryTime = expiryMap.get(chatMessage);
        if (expiryTime == null) {
            return 0;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        // Example: expiry 1010 at now 1004 gives 6; untracked or past messages give 0.
        if (expiryTime < currentTime) {
            return 0;
        } else {
            return (int) (expiryTime - currentTime);
        }
    }

    /**
     * 停止监听
     */
    public synchronized void stop() {
        // 移除监听
        listener = null;
        // 停止计时
        timer.cancel();
        // 清除数据
        expiryMap.clear();
    }

    public void setListener(ExpiryListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the message without an onExpired call.
     */
    public synchronized void untrack(ChatMessage chatMessage) {
        expiryMap.remove(chatMessage);
    }
}
