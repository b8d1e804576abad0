package com.obdario.chat.presenter;

import com.obdario.chat.asynctask.ChatSquareListTask;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.net.ErrorResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Loads chat square pages (ChatSquareListTask: tab, page offset, page size) for its view. */
public class ChatSquarePresenter implements ChatSquareContract.Presenter {
    private ChatSquareContract.View view;

    public ChatSquarePresenter(ChatSquareContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getChatSquareList(String tab, final int offset, String limit) {
        new ChatSquareListTask(new TaskCallback<ChatSquareListBean>() {
            @Override
            public void onSuccess(ChatSquareListBean result) {
                if (view != null && result != null) {
                    view.onChatSquareListSuccess(result, offset);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (view != null) {
                    view.onFailure(new ErrorResult(item == null ? 404 : item.getCode(),
                            item == null ? "网络异常，请检查网络" : item.getMessage()));
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, tab, String.valueOf(offset), limit, "").executeTask();
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
