package com.obdario.chat.view;

public class GiftLongPressView {
    public interface OnSendGiftPressListener {
    }
    public interface OnLongPressListener {
    }
}
