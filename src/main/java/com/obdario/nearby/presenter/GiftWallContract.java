/*
 * Declares the gift-wall presenter's single paged load and the view method that receives its
 * MyGiftBean result.
 */
package com.obdario.nearby.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.MyGiftBean;

public interface GiftWallContract {

    interface Presenter extends BasePresenter {
        void loadGiftWall(String userId, String type, String REQ_PAGE, String REQ_OFFSET);
    }

    interface View2 extends BaseView<Presenter> {
        void showGiftWall(MyGiftBean giftBean);
    }
}
