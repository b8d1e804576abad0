/*
 * The MVP contract for picking a location. One presenter serves two views: a selection view filled
 * from an optional coordinate and city, and a search view filled from an optional keyword and
 * city. Both views receive lists of PositionEntity.
 */
package com.obdario.common.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.baidu.mapapi.model.LatLng;
import com.obdario.common.entity.PositionEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationContract {

    public interface Presenter extends BasePresenter {
        void requestLocation(@Nullable LatLng latLng, @Nullable String city, boolean update);        //获取地址列表
        void searchLocation(@Nullable String key, @Nullable String city);        //搜索地址
    }

    public interface ViewSelectLocation extends BaseView<Presenter> {
        /**
         * @param isMore 是否还有后续地址
         */
        void showSelectLocations(@NotNull List<? extends PositionEntity> positionList, boolean isMore);
    }

    public interface ViewSearchLocation extends BaseView<Presenter> {
        void showSearchLocations(@NotNull List<? extends PositionEntity> positionList);
    }
}
