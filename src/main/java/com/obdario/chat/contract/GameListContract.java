/*
 * Declares the game list contract: the presenter loads games by type, and the view receives the
 * game item list unwrapped from its response bean.
 */
package com.obdario.chat.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.model.bean.GameListBean;

import java.util.List;

public interface GameListContract {
    interface GameListView extends BaseView<GameListActions> {
        void showGameList(List<GameListBean.GameListBeanData.GameListItem> games);
    }

    interface GameListActions extends BasePresenter {
        void loadGameList(String type);
    }
}
