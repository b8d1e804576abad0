package com.obdario.recharge.listener;

/**
 * Told that a link in a list was tapped (the link's target).
 */
public interface OnLinkClickListener {
    void onLinkClick(String name);
}
