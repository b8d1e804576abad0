/*
 * Blurs a head picture, saves it as a file and records the file path in preferences under a key
 * built from the two user ids. It then passes the blurred bitmap to a NewChatActivity listener.
 * The static cacheKey is shared by all instances: it is set to userId+targetUserId when
 * doInBackground starts and reset to "" after onPostExecute. A second task started meanwhile
 * overwrites it, and whichever finishes first clears it.
 */
package com.obdario.chat.asynctask;

import android.graphics.Bitmap;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.BitmapUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BlurHeadPicTask extends AsyncTask<Bitmap, Integer, Bitmap> {
    /**
     * Shared across instances; non-empty only from the start of doInBackground to the end of
     * onPostExecute.
     */
    public static String cacheKey = "";
    private String targetUserId;
    private String userId;
    private WeakReference<ResultListener> viewRef;

    public BlurHeadPicTask(ResultListener resultListener, String userId, String targetUserId) {
        this.viewRef = new WeakReference<>(resultListener);
        this.userId = userId;
        this.targetUserId = targetUserId;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.userId);
        sb.append(this.targetUserId);
        cacheKey = sb.toString();
        // Only bitmaps[0] is used; the value 6 is passed to BitmapUtil.blur unchanged.
        Bitmap blurred = BitmapUtil.blur(ApplicationBase.appContext, bitmaps[0], 6);
        // The millis suffix gives each call its own file name, e.g. "fastbluedHeadpic123456"; the
        // path stored below adds ".jpg" to this name.
        String fileName = "fastbluedHeadpic" + System.currentTimeMillis();
        BitmapUtil.saveToFile(blurred, AppPaths.imageDir, fileName);
        StringBuilder logText = new StringBuilder();
        logText.append("写入缓存模糊头像 key:bluedUserHead_");
        logText.append(this.userId);
        logText.append("_");
        logText.append(this.targetUserId);
        logText.append(" value:");
        logText.append(AppPaths.imageDir);
        logText.append("/");
        logText.append(fileName);
        logText.append(".jpg");
        AppLogs.log("tester", logText.toString());
        StringBuilder blurredHeadKey = new StringBuilder();
        blurredHeadKey.append("bluedUserHead_");
        blurredHeadKey.append(this.userId);
        blurredHeadKey.append("_");
        blurredHeadKey.append(this.targetUserId);
        // The key is "bluedUserHead_" + userId + "_" + targetUserId, e.g. "bluedUserHead_100_200".
        // The value is imageDir + "/fastbluedHeadpic123456.jpg". This key differs from cacheKey,
        // which has no prefix or separator.
        AppPrefs.commitUserString(blurredHeadKey.toString(), AppPaths.imageDir + "/" + fileName + ".jpg");
        return blurred;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Map<String, Object> hashMap = new HashMap<>();
        if (this.viewRef != null) {
            ResultListener resultListener = this.viewRef.get();
            if (resultListener != null && (resultListener instanceof NewChatActivity)) {
                hashMap.put("bitmap", bitmap);
                resultListener.onSuccess22(1888, hashMap);
            }
        }
        // Cleared whether or not a listener received the bitmap.
        cacheKey = "";
    }
}
