package com.obdario.airdrop.presenter;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;

public class AirDropContract {

    public interface AirDropView extends BasePresenter {

        void callAirDrop(@NonNull CallAirDropRequest request);

        void queryAirDropStatus(String roomId);

    }

    public interface AirDropPresenterContract extends BaseView<AirDropView> {

        void onCallAirDropSuccess(CallAirDropBean callAirDropBean);

        void onQuerySuccess(String roomId, BaseBean message);

        void onQueryFailed(String roomId, String sUserName, int errorCode);

        /***
         * 请求失败
         * @param error
         */
        void onCallAirDropFailed(ErrorItem error);
    }

    /** A presenter the air drop detail screen is handed (an AirDropPresenter). */
    public interface Presenter extends BasePresenter {
    }

    /** The air drop detail screen: the drop's sender, state and receivers, or the error. */
    public interface AirDropDetailView extends BaseView<Presenter> {

        void onAirDropDetailSuccess(AirDropDetailResult airDropDetailData);

        void getError(ErrorItem errorItem);

        /** Left to the screen's own (its activity base), so a Kotlin view inherits one implementation only. */
        @Override
        void onRequestError(ErrorItem errorItem);
    }

}
