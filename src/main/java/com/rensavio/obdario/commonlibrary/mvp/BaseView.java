package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * View side of a screen contract; it is handed its presenter. A failed request reaches it through
 * showError, which hands on to onRequestError, onLoadError and then onError: the one a view
 * overrides is the one that runs.
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }

    default void showError(ErrorItem errorItem) {
        onRequestError(errorItem);
    }

    default void onRequestError(ErrorItem errorItem) {
        onLoadError(errorItem);
    }

    default void onLoadError(ErrorItem errorItem) {
        onError(errorItem);
    }

    /** A request of the presenter failed (network error or errno); views that show it override this. */
    default void onError(ErrorItem errorItem) {
    }

    /** A request of the presenter runs (true) or ended (false). */
    default void showLoading(boolean show) {
    }
}
