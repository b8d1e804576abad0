/*
 * Defines the Discover screen's presenter and view pair: the presenter starts three loads
 * (discover data, a dynamic banner by group id, ad info), and the view receives each result or
 * error through its matching show method.
 */
package com.obdario.discover.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.dynamic.bean.DynamicBannerResult;

public interface DiscoverContract {
    interface DiscoverView extends BaseView<DiscoverPresenter> {
        void showDiscover(DiscoverBean bean);
        void showLoadError(ErrorItem errorItem);
        /**
         * The group id is passed back with the banner so the view can tell which requested group
         * the result belongs to.
         */
        void showDynamicBanner(String groupId, DynamicBannerResult banner);
        void showDynamicBannerError(ErrorItem errorItem);
        void showAdInfo(AdInfoBean bean);
    }

    interface DiscoverPresenter extends BasePresenter {
        void loadDiscover();
        void loadDynamicBanner(String groupId);
        void loadAdInfo();
    }
}
