package com.obdario.control.reciver;

import android.content.BroadcastReceiver;

/**
 * Base of the app's own broadcast receivers (registered at run time for BroadcastActions).
 */
public abstract class ReceiverBase extends BroadcastReceiver {
}
