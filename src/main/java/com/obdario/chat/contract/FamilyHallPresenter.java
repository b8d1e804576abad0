/*
 * Implements the family hall actions by starting one async task per request and routing each
 * callback to the view the presenter was built with. Each of the two constructors sets one view
 * field and registers the presenter with that view, so the other field stays null. Hall list and
 * my-room results go only to the hall view; square list and join results go only to the square
 * view. detach clears both fields, and every callback checks its field for null first, so answers
 * arriving after detach are dropped.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.obdario.chat.asynctask.ChatSquareListTask;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.family.asynctask.FamilyCheckAsyncTask;
import com.obdario.family.asynctask.FamilyJoinResultAsyncTask;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyJoinResult;

public class FamilyHallPresenter implements FamilyHallContract.FamilyHallActions {
    private FamilyHallContract.FamilyHallView hallView;
    private FamilyHallContract.SquareView listView;

    public FamilyHallPresenter(FamilyHallContract.FamilyHallView view) {
        hallView = view;
        hallView.setPresenter(this);
    }

    public FamilyHallPresenter(FamilyHallContract.SquareView view) {
        listView = view;
        listView.setPresenter(this);
    }

    @Override
    public void joinFamily(String userId, String requestId) {
        FamilyJoinResultAsyncTask task = new FamilyJoinResultAsyncTask(StringUtils.nullToEmpty(userId),
                StringUtils.nullToEmpty(requestId), new TaskCallback<FamilyJoinResult>() {
            @Override
            public void onSuccess(FamilyJoinResult result) {
                // listView is set only by the square-view constructor, so a presenter built for
                // the hall view still starts the join but drops its result.
                if (listView != null) {
                    listView.showJoinResult(result);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (listView != null) {
                    listView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.executeTask();
    }

    @Override
    public void detach() {
        hallView = null;
        listView = null;
    }

    @Override
    public void loadHallList() {
        // Same task class as loadSquareList, given "hall" and three empty strings where that call
        // passes "list", type, page and keyword.
        ChatSquareListTask task = new ChatSquareListTask(new TaskCallback<ChatSquareListBean>() {
            @Override
            public void onSuccess(ChatSquareListBean result) {
                if (hallView != null) {
                    hallView.showHallList(result);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (hallView != null && item != null) {
                    hallView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, "hall", "", "", "");
        task.executeTask();
    }

    @Override
    public void loadMyRooms() {
        FamilyCheckAsyncTask task = new FamilyCheckAsyncTask(new TaskCallback<FamilyCheckbean>() {
            @Override
            public void onSuccess(FamilyCheckbean result) {
                if (hallView != null && result != null) {
                    hallView.showCheckResult(result);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (hallView != null && item != null) {
                    // Tagging with 1 is the only thing that tells a my-room error apart from a
                    // hall-list error once both reach the hall view's single showError.
                    item.setTag(1);
                    hallView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, "", "myroom_list");
        task.executeTask();
    }

    @Override
    public void loadSquareList(String type, int page, String keyword) {
        // The page is sent as its decimal string (page 3 becomes "3") along with "list", the type
        // and the keyword.
        ChatSquareListTask task = new ChatSquareListTask(new TaskCallback<ChatSquareListBean>() {
            @Override
            public void onSuccess(ChatSquareListBean result) {
                if (listView != null && result != null) {
                    // page is captured from this call, so each result is reported with the page it
                    // was requested for, even when several loads overlap.
                    listView.showSquareList(result, page);
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (listView != null && item != null) {
                    listView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, "list", type, String.valueOf(page), keyword);
        task.executeTask();
    }

    @Override
    public void start() {

    }
}
