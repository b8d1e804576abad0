package com.obdario.pushlib;

import android.content.Context;
import android.util.Log;

/**
 * Registers the device with the phone maker's push service of its ROM (see RomUtils). The token
 * the service hands back is kept in PUSH_TOKEN and sent with the login; it stays null while no
 * push service has answered, and the app then relies on its own connection for messages.
 */
public class PushRegister {
    private static final String TAG = "PushRegister";
    private static final PushRegister INSTANCE = new PushRegister();
    /** The push token of this device, null until a push service gave one. */
    public static volatile String PUSH_TOKEN;
    private boolean registered;

    public static PushRegister getInstance() {
        return INSTANCE;
    }

    /** Registers once per process. */
    public synchronized void register(Context context) {
        if (registered || context == null) {
            return;
        }
        registered = true;
        // No vendor push SDK is part of this build, so no service will answer with a token.
        Log.i(TAG, "push channel " + RomUtils.getRomType() + ": no push service on this device");
    }
}
