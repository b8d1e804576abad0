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

/**
 * Blurs a head picture, saves it as a file and records its path for this pair of users.
 */
public class BlurHeadPicTask extends AsyncTask<Bitmap, Integer, Bitmap> {
    /**
     * Holds userId+targetUserId while a blur runs and is reset to "" in onPostExecute. It is
     * shared by all instances.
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
        // There is no separator: userId "12" and targetUserId "34" give "1234".
        cacheKey = sb.toString();
        Bitmap blurred = BitmapUtil.blur(ApplicationBase.appContext, bitmaps[0], 6);
        // The timestamp keeps each file name distinct, for example "fastbluedHeadpic5000".
        String fileName = "fastbluedHeadpic" + System.currentTimeMillis();
        BitmapUtil.saveToFile(blurred, AppPaths.imageDir, fileName);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("写入缓存模糊头像 key:bluedUserHead_");
        sb2.append(this.userId);
        sb2.append("_");
        sb2.append(this.targetUserId);
        sb2.append(" value:");
        sb2.append(AppPaths.imageDir);
        sb2.append("/");
        sb2.append(fileName);
        sb2.append(".jpg");
        AppLogs.log("tester", sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("bluedUserHead_");
        sb3.append(this.userId);
        sb3.append("_");
        sb3.append(this.targetUserId);
        // Stores the image path under "bluedUserHead_<userId>_<targetUserId>", for example
        // "bluedUserHead_12_34".
        AppPrefs.commitUserString(sb3.toString(), AppPaths.imageDir + "/" + fileName + ".jpg");
        return blurred;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Map<String, Object> hashMap = new HashMap<>();
        if (this.viewRef != null) {
            ResultListener resultListener = this.viewRef.get();
            // Only a NewChatActivity receives the bitmap.
            if (resultListener != null && (resultListener instanceof NewChatActivity)) {
                hashMap.put("bitmap", bitmap);
                resultListener.onSuccess22(1888, hashMap);
            }
        }
        // Cleared after delivery whether or not a listener was found.
        cacheKey = "";
    }
}
