package com.obdario.common.util;

/** Counts the recharge attempts (product taps) made while the coin recharge screen is open; the screen resets it when it closes. */
public class RechargeCounter {

    public static int count;

    public static void mark() {
        count++;
    }
}
