package com.rensavio.obdario.history.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The in-app broadcast that closes the story submission screens once a story is published:
 * screens register their receiver while they exist, the presenter sends it.
 */
public final class ReceiverRegistry {

    public static final String ACTION_CLOSE = "com.rensavio.obdario.history.ACTION_CLOSE_SUBMISSION";

    private ReceiverRegistry() {
    }

    public static void register(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_CLOSE));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendClose(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CLOSE));
    }
}
