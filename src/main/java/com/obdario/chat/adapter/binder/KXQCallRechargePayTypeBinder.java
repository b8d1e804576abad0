package com.obdario.chat.adapter.binder;

import com.obdario.more.adapter.binder.RechargePayTypeBinder;

/** The pay-type row of the in-call recharge dialog: the recharge screen's pay-type row. */
public class KXQCallRechargePayTypeBinder extends RechargePayTypeBinder {
}
