package com.obdario.login.view;

// SKELETON
public class InviteCodeInputDialog {

    public interface OnInviteCodeInputListener {
    }
}
