/*
 * Loads the game list for a type through one async task and passes only the inner game item list
 * to the single view; detach clears the view, so late callbacks do nothing.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.GameListTask;
import com.obdario.chat.model.bean.GameListBean;

public class GameListPresenter implements GameListContract.GameListActions {
    private GameListContract.GameListView gameView;

    public GameListPresenter(GameListContract.GameListView view) {
        gameView = view;
        gameView.setPresenter(this);
    }

    @Override
    public void loadGameList(String type) {
        GameListTask task = new GameListTask(new TaskCallback<GameListBean>() {
            @Override
            public void onSuccess(GameListBean result) {
                // Each level of result.getData().getGame_list() is checked for null, so a response
                // missing the data or the list shows nothing, and the view is not told.
                if (gameView != null && result != null && result.getData() != null && result.getData().getGame_list() != null) {
                    gameView.showGameList(result.getData().getGame_list());
                }
            }

            @Override
            public void onError(ErrorItem item) {
                if (gameView != null) {
                    gameView.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, type);
        task.executeTask();
    }

    @Override
    public void detach() {
        gameView = null;
    }

    @Override
    public void start() {

    }
}
