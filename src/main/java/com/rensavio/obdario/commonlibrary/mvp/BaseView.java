package com.rensavio.obdario.commonlibrary.mvp;

/**
 * View side of a screen contract; it is handed its presenter.
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }

    /** A request of the presenter runs (true) or ended (false). */
    default void showLoading(boolean show) {
    }

    /** A request of the presenter failed. */
    default void showError(com.rensavio.android.sdk.net.ErrorItem errorItem) {
    }
}
