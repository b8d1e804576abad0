package com.obdario.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.HeartListDataBean;

import java.util.List;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004"}, d2 = {"Lcom/obdario/me/presenter/HeartListContract;", "", "Presenter", "ViewHeartListFragment", "obdario_ailiaov2Release"}, k = 1, mv = {1, 1, 15})
public interface HeartListContract {

    /**
     * 心动值列表 View 接口
     */
    interface HeartListView extends BaseView<HeartListPresenter> {

        /**
         * 展示心动值列表数据
         *
         * @param data       数据列表
         * @param isLastPage 是否末页
         */
        void showHeartList(@Nullable List<HeartListDataBean.DataBean> data, boolean isLastPage);

    }

    /**
     * 心动值列表 Presenter 接口
     */
    interface HeartListPresenter extends BasePresenter {

        /**
         * 加载心动值列表数据
         *
         * @param type       类型
         * @param pageIndex  页码
         * @param isRefresh  是否刷新
         */
        void loadHeartList(@NotNull String type, int pageIndex, boolean isRefresh);

    }
}
