package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.net.ErrorItem;

/**
 * View side of a screen contract; it is handed its presenter.
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }

    /** A failed request of the screen; views that show errors override it. */
    default void showError(ErrorItem error) {
    }
}
