package com.rensavio.obdario.commonlibrary.mvp;

/**
 * View side of a screen contract; it is handed its presenter.
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }

    /** A request of the presenter failed; by default its message is shown. */
    default void showError(com.rensavio.android.sdk.net.ErrorItem errorItem) {
        if (errorItem != null && errorItem.getMessage() != null && !errorItem.getMessage().isEmpty()) {
            com.rensavio.android.sdk.utils.toast.ToastUtils.show(errorItem.getMessage());
        }
    }
}
