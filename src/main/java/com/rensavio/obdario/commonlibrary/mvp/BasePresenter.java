package com.rensavio.obdario.commonlibrary.mvp;

/**
 * Presenter side of a screen contract. start loads the first data; the detach hooks run when
 * the view goes away, so no answer is delivered to a closed screen.
 */
public interface BasePresenter {

    default void start() {
    }

    default void detach() {
    }

    default void detachView() {
    }

    default void onDetached() {
    }

    /** The view is gone for good: same as detach. */
    default void release() {
        detach();
    }
}
