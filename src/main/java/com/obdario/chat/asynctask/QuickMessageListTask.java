package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.callback.ResultListener;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.control.init.AppPrefs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the account's quick replies (NetApi.getQuickMessageList) off the main thread. For the quick
 * reply screen the list is stored in the user preference "quick_message" and the screen is told
 * (request 1, "result"); for a presenter the parsed page goes to its callback.
 */
public class QuickMessageListTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private ResultListener listener;
    private TaskCallback<QuickMessageResult> callback;
    private String keyword = "";
    private String type = "";
    private String page = "1";

    public QuickMessageListTask(ResultListener listener, String keyword, String type) {
        this.listener = listener;
        this.keyword = keyword == null ? "" : keyword;
        this.type = type == null ? "" : type;
    }

    public QuickMessageListTask(TaskCallback<QuickMessageResult> callback, String page) {
        this.callback = callback;
        this.page = page;
    }

    private QuickMessageResult load() {
        NetResult.NetResponse response = NetApi.call("chat", "/quickmessagelist.php", "keyword", keyword, "type", type, "page", page);
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        return new Gson().fromJson(response.body, QuickMessageResult.class);
    }

    public void execute() {
        new Thread(() -> {
            QuickMessageResult result = load();
            boolean ok = result != null && result.getData() != null;
            if (ok) {
                AppPrefs.putUserString("quick_message", new Gson().toJson(result.getData()));
            }
            MAIN.post(() -> {
                Map<String, Object> map = new HashMap<>();
                map.put("result", ok);
                if (listener != null) {
                    listener.onSuccess22(1, map);
                }
            });
        }).start();
    }

    public void executeTask() {
        new Thread(() -> {
            QuickMessageResult result = load();
            MAIN.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new ErrorItem(404, "网络异常，请检查网络"));
                }
            });
        }).start();
    }
}
