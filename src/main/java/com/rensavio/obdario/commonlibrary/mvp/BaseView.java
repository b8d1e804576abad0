package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * View side of a screen contract; it is handed its presenter.
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }

    /** A request of the presenter failed (network error or errno); views that show it override this. */
    default void onError(ErrorItem errorItem) {
    }
}
