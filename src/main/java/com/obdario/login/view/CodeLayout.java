package com.obdario.login.view;

// SKELETON
public class CodeLayout {

    public interface OnInputListener {
    }
}
