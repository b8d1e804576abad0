/*
 * Writes a Bitmap as a JPEG at quality 95 to MediaManager.getImagePath(name, true) plus ".jpg". It
 * returns that path on success and null for a null bitmap, a false compress result or an
 * exception, and reports null bitmaps and exceptions through BuglyReporter.
 */
package com.obdario.control.tools;

import android.graphics.Bitmap;

import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    /**
     * 将Bitmap以JPEG格式保存，成功返回文件路径，失败返回null
     */
    public static String saveBitmapToJpeg(Bitmap bitmap,String name) {

        if (bitmap != null) {
            // FileOutputStream truncates, so an existing file at this path is overwritten.
            String bmURL = MediaManager.getImagePath(name, true) + ".jpg";
            File bfile = new File(bmURL);

            FileOutputStream fileOutStr = null;
            try {
                boolean suc;
                fileOutStr = new FileOutputStream(bfile);
                suc = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutStr);

                if(suc) {
                    return bmURL;
                } else {
                    return null;
                }
            } catch (Exception e) {
                BuglyReporter.logHint("注册","TempAvararsToSD1_big,bigmapFileUrl:"+bmURL+
                        ", Exception:"+e.getLocalizedMessage());
                // After an exception the partly written file is removed. A failed delete is
                // ignored, and null is still returned.
                try {
                    if (bfile.exists() && bfile.isFile()) {
                        bfile.delete();
                    }
                } catch (Exception ex) {
                }
            } finally {
                // The stream is closed on every path, including the early returns inside the try
                // block.
                try {
                    if (fileOutStr != null) {
                        fileOutStr.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            BuglyReporter.logHint("注册","TempAvararsToSD1_big bitmap null");
        }
        return null;
    }
}
