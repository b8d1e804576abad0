package com.obdario.chat.listener;

/** Told when an in-app floating banner is shown and when it goes away. */
public interface FloatMessageListener {
    void onShow();

    void onDismiss();
}
