/*
 * Declares the search feature's presenter and four view roles that all take that same Presenter
 * type, so one presenter type can serve a filter dialog, a result list and an attraction list.
 * Presenter's operations cover filter editing, saving and loading parameter lists, paged user
 * searches, user lookup and accosting. It also exposes two boolean queries for the screens.
 */
package com.obdario.nearby.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.nearby.entity.BlindDataAccstBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchUserBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.view.asynctask.AttractlistAsyncTask;

import java.util.List;
import java.util.Map;

public interface SearchContract {

    interface Presenter extends BasePresenter {

        void setFilterKey(String key);
        void saveSearchParams(List<SearchParameterEntity> parameterEntities);
        void loadSearchParams(List<SearchParameterEntity> parameterEntities);
        boolean isSearchEnabled();
        void loadFilterOptions(String key);
        void updateFilter(String value);
        void removeFilter(String value);
        void resetSearch();
        /**
         * params is declared final, which in an interface has no effect on implementations.
         */
        void searchUsers(final Map<String, Object> params, int searchType, int currentPage, String onlyMan);
        boolean isLoadingMore();
        void loadSearchUser(String userId, String memberId, UserBaseInfo userBaseInfo);
        void queryUserInfo(String userId);
        /**
         * Has the same shape as CallContract.Presenter.sendAccost: four strings followed by a
         * UserBaseInfo.
         */
        void sendAccost(String accostId, String content, String DATE, String TIME,
                        UserBaseInfo tag);

    }

    interface DialogView extends BaseView<Presenter> {

        void showButtonDialog(DialogButton dialogButton, List<SearchParameterEntity> searchParams);
        /**
         * Unlike showButtonDialog, it takes two parameter lists as well as the VIP info.
         */
        void showVipDialog(DialogButton dialogButton, VipInfoBean vipInfoBean, List<SearchParameterEntity> searchIParams, List<SearchParameterEntity> liveParams);
        void showFilterOptions(List<String> data, List<List<String>> options);
        void showSearchUser(SearchUserBean searchUserBean);
        void dismissDialog();

    }

    interface ResultView extends BaseView<Presenter> {
        void showSearchResult(SearchUserListResult searchUserListResult);
        void showBlindResult(BlindDataAccstBean blindDataAccstBean);
        void showAccostResult(AccostInfoBean accostInfoBean);
        void showAdInfo(AdInfoBean adInfoBean);

    }

    interface AttractView extends BaseView<Presenter> {
        /**
         * The data type is a nested class of AttractlistAsyncTask, so this view depends on that
         * task class.
         */
        void showAttractList(AttractlistAsyncTask.AttractlistDataBean attractlistDataBean);

    }
}
