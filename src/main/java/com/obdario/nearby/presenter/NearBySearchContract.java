package com.obdario.nearby.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.asynctask.AttractlistAsyncTask;

/**
 * Contract of the nearby search screens that list attracting users.
 */
public interface NearBySearchContract {

    interface Presenter extends BasePresenter {
        /** Drops the filter with this value and searches again. */
        void removeFilter(String value);
    }

    interface ViewAttractlist extends BaseView<Presenter> {
        void onSuccessAttractlist(AttractlistAsyncTask.AttractlistDataBean attractlistDataBean);

        void getError(ErrorItem errorItem);

        /** Left to the screen's own (its activity base), so a Kotlin view inherits one implementation only. */
        @Override
        void onRequestError(ErrorItem errorItem);
    }
}
