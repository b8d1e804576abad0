package com.obdario.data.pay;

import android.content.Intent;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;

/**
 * After the server confirmed a payment: the balances and the VIP state are fetched again by
 * whoever shows them.
 */
public class PayResultHandler {
    private static final PayResultHandler INSTANCE = new PayResultHandler();

    public static PayResultHandler getInstance() {
        return INSTANCE;
    }

    /** result: the server's payment answer (its data part). */
    public void onPayResult(Object result) {
        MessageSender.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_GOLD));
        MessageSender.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_VIP));
    }
}
