package com.obdario.localdata.cleaner;

import android.content.Context;

import com.obdario.chat.activity.ChatMessageUploadHelper;
import com.obdario.control.init.ApplicationBase;

import java.io.File;

/**
 * Removes what the app kept on the device for the user who leaves (on logout or kick-off): the
 * cached server answers, the temporary media files and the chat uploads not yet done.
 */
public class LocalDataCleaner {
    private static final String[] CACHE_FILES = {"user_cache", "cache_sjb", "after_bean_store"};

    public static void clean() {
        Context ctx = ApplicationBase.appContext;
        if (ctx == null) {
            return;
        }
        for (String name : CACHE_FILES) {
            ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
        }
        ApplicationBase.setAfterBean(null);
        ApplicationBase.setMsgListCfg(null);
        // the chat uploads left are the leaving user's, and so is the chat database they write to
        ChatMessageUploadHelper.getInstance().clearQueues(true);
        deleteChildren(ctx.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
