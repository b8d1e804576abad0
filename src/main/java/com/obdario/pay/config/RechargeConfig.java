package com.obdario.pay.config;

import com.obdario.control.init.AppPrefs;

/**
 * Recharge settings the server gives: whether running out of coins opens the quick recharge dialog
 * ("recharge_dialog_enable", on unless the server turned it off).
 */
public class RechargeConfig {

    private static final RechargeConfig INSTANCE = new RechargeConfig();

    public static RechargeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRechargeDialogEnabled() {
        return !"0".equals(AppPrefs.getUserString("recharge_dialog_enable", "1"));
    }
}
