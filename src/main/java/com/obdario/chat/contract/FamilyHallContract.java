/*
 * Declares the family hall contract, in which one presenter, FamilyHallActions, serves two views.
 * The hall view is fed by loadHallList and loadMyRooms, and the square view by loadSquareList and
 * joinFamily. Both views get an empty default showError, so implementers need not override it.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyJoinResult;

public interface FamilyHallContract {

    interface FamilyHallView extends BaseView<FamilyHallActions> {
        void showHallList(ChatSquareListBean result);

        void showCheckResult(FamilyCheckbean result);

        /** A request failed. */
        default void showError(ErrorItem error) {
        }
    }

    interface SquareView extends BaseView<FamilyHallActions> {
        /**
         * The page number requested is handed back with the result.
         */
        void showSquareList(ChatSquareListBean result, int page);

        void showJoinResult(FamilyJoinResult result);

        /** A request failed. */
        default void showError(ErrorItem error) {
        }
    }

    interface FamilyHallActions extends BasePresenter {
        void loadHallList();

        void loadMyRooms();

        void loadSquareList(String type, int page, String keyword);

        void joinFamily(String userId, String requestId);
    }
}
