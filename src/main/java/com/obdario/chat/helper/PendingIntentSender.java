/*
 * Holds at most one PendingIntent to be fired later. send fires and forgets it, and clear forgets
 * it without firing. Setting a new one replaces the old one.
 */
package com.obdario.chat.helper;

import android.app.PendingIntent;

public class PendingIntentSender {
    private static volatile PendingIntentSender instance;

    private PendingIntent pendingIntent;

    private PendingIntentSender() {

    }

    public static PendingIntentSender getInstance() {
        if (instance == null) {
            synchronized (PendingIntentSender.class) {
                if (instance == null) {
                    instance = new PendingIntentSender();
                }
            }
        }
        return instance;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * The intent is dropped in finally, so each stored intent fires at most once even when send
     * throws. The exception is swallowed.
     */
    public void send() {
        try {
            if (pendingIntent!=null){
                pendingIntent.send();
            }
        } catch (Exception e) {
        } finally {
            pendingIntent = null;
        }
    }

    public void clear() {
        pendingIntent = null;
    }
}
