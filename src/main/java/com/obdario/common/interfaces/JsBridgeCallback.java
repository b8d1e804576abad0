package com.obdario.common.interfaces;

/** What a web page (a game or an event page) asks of its screen through JsAndroidInterface. */
public interface JsBridgeCallback {
    default void sendGift(String json) {
    }

    default void sendMessage(String json) {
    }

    default void showToast(String text) {
    }

    default void finish() {
    }

    default void onGameStart() {
    }

    default void closeGameResult() {
    }
}
