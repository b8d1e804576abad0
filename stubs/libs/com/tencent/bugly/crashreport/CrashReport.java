// Stand-in for Tencent Bugly's CrashReport (crash reporting SDK): keeps the user id and scene tag and
// writes caught exceptions to the log instead of uploading them.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static volatile String userId;
    private static volatile int userSceneTag;

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setUserSceneTag(Context context, int tag) {
        userSceneTag = tag;
    }

    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught exception (user " + userId + ", scene " + userSceneTag + ")", t);
    }
}
