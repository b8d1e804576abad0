/*
 * Declares the like-me contract: the presenter loads a page by number or removes a user, and the
 * view receives the parsed list together with the page number it belongs to.
 */
package com.obdario.chat.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.LikeMeBean;

import java.util.List;

public interface LikeMeContract {

    interface LikeMeView extends BaseView<LikeMeActions> {
        void showLikeMe(List<LikeMeBean> list, int pageNo);
    }

    interface LikeMeActions extends BasePresenter {
        void loadLikeMe(int pageNo);

        void removeLikeMe(String userId);
    }
}
