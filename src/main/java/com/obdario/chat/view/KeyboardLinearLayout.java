package com.obdario.chat.view;

public class KeyboardLinearLayout {
    public interface OnKeyboardStateListener {
    }
}
