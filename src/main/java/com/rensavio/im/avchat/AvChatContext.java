/*
 * Keeps one process-wide application Context, created lazily by getInstance using double-checked
 * locking.
 */
package com.rensavio.im.avchat;

import android.app.Application;
import android.content.Context;

public class AvChatContext {
    private Context appContext;
    /**
     * volatile lets a thread that reads instance outside the lock see a fully built object.
     */
    private volatile static AvChatContext instance;

    private AvChatContext(Context context) {
        // An Application is kept as is; any other context is replaced by its application context
        // so a shorter-lived context is not held.
        if(context instanceof Application) {
            appContext = context;
        }else{
            appContext = context.getApplicationContext();
        }
    }

    public static AvChatContext getInstance(Context context) {
        // Once the instance exists, the context passed on later calls is ignored.
        if (instance == null) {
            synchronized (AvChatContext.class) {
                if (instance == null) {
                    instance = new AvChatContext(context);
                }
            }

        }
        return instance;
    }
}
