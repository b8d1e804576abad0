package com.obdario.airdrop.presenter;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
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

}
