/*
 * Loads quick message pages and submits quick messages through async tasks, notifying whichever of
 * the two views the presenter was built with. Each constructor fills one field, so list results
 * reach only the result view, while send success and errors go to whichever field is set. A
 * successful submit with status "1" also posts a chat event before the views are told. detach
 * clears both fields, so callbacks arriving later do nothing.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.chat.asynctask.BaseBeanRequestTask;
import com.obdario.chat.asynctask.QuickMessageListTask;
import com.obdario.chat.data.QuickMessageResult;

public class QuickMessagePresenter implements QuickMessageContract.QuickMessageActions {
    private QuickMessageContract.QuickMessageResultView resultView;
    private QuickMessageContract.QuickMessageView quickView;

    public QuickMessagePresenter(QuickMessageContract.QuickMessageResultView view) {
        resultView = view;
        resultView.setPresenter(this);
    }

    @Override
    public void submitQuickMessage(String status, String user_label, String messageId) {
        BaseBeanRequestTask baseBeanRequestTask = new BaseBeanRequestTask(new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // The event goes out only for status "1" and before any null check, so it is
                // posted even after detach.
                if ("1".equals(status)) {
                    EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_045"));
                }
                if (resultView != null) {
                    resultView.onSendSuccess();
                }
                if (quickView != null) {
                    quickView.onSendSuccess();
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (resultView != null) {
                    resultView.showError(item);
                }
                if (quickView != null) {
                    quickView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        // All three strings go to executeTask; the task itself is built with only the callback.
        baseBeanRequestTask.executeTask(status, user_label, messageId);
    }

    @Override
    public void loadQuickMessages(String page, boolean isFirstPage) {
        QuickMessageListTask asyncTask = new QuickMessageListTask(new TaskCallback<QuickMessageResult>() {
            @Override
            public void onSuccess(QuickMessageResult result) {
                // isFirstPage is captured from the call, so each page comes back with the flag it
                // was requested with.
                if (resultView != null) {
                    resultView.showQuickMessageResult(result, isFirstPage);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (resultView != null) {
                    resultView.showError(item);
                }
                // quickView has no list callback, so during a load it can only hear of failures.
                if (quickView != null) {
                    quickView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, page);
        asyncTask.executeTask();
    }

    @Override
    public void detach() {
        // 释放 View 引用，异步回调返回后不再更新界面
        resultView = null;
        quickView = null;
    }

    @Override
    public void start() {

    }

    public QuickMessagePresenter(QuickMessageContract.QuickMessageView view) {
        quickView = view;
        quickView.setPresenter(this);
    }
}
