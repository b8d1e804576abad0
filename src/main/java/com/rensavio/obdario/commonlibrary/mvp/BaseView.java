package com.rensavio.obdario.commonlibrary.mvp;

/**
 * View side of a screen contract; it is handed its presenter.
 */
public interface BaseView<T> {

    default void setPresenter(T presenter) {
    }
}
