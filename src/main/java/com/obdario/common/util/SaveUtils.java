/*
 * Saves images and videos into the device's shared DCIM gallery, choosing the storage path by
 * Android version. Below Android 10 (Q), files are written straight under external storage at
 * DCIM/<package>/pic or DCIM/<package>/video and then passed to MediaScannerConnection. On Q and
 * above, a MediaStore row is inserted with IS_PENDING set to 1, the bytes are streamed into its
 * Uri, IS_PENDING is then cleared, and the row is deleted if writing fails. The public entry
 * points are saveImageFromPath, saveBitmapToAlbum and saveVideoToAlbum2, and they report success
 * as a boolean. buildImageValues and buildVideoValues supply the column values for the inserts.
 */
package com.obdario.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class SaveUtils {
    private static final String TAG = "SaveUtils";

    /**
     * BitmapFactory.decodeFile returns null when the path cannot be decoded, and saveBitmapToAlbum
     * turns that null into false.
     */
    public static boolean saveImageFromPath(Context context, String imageFile) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");

        try {
            return saveBitmapToAlbum(context, BitmapFactory.decodeFile(imageFile));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapViaMediaStore(Context context, Bitmap bmp) {
        Uri collection;
        // Uses the external image collection when shared storage is mounted and falls back to the
        // internal collection otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            collection = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        ContentValues values = buildImageValues(context);
        Uri insertUri = context.getContentResolver().insert(collection, values);
        // A null Uri means no row was created, so there is nothing to write into or clean up.
        if (insertUri == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(insertUri);
            // Writes JPEG at quality 50. A false result from compress is turned into an exception
            // so the catch block deletes the pending row.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
                throw new IOException("Bitmap compress failed");
            }
            // Clearing the values first makes the update change only IS_PENDING, which makes the
            // finished item visible to other apps.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);
            return true;
        } catch (Exception e) {
            // 写入失败时删除已插入的空记录
            context.getContentResolver().delete(insertUri, null, null);
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Android 10 以下版本：直接写文件到 DCIM 并触发 MediaScanner
     */
    private static boolean saveBitmapToLegacyFile(Context context, Bitmap bitmap) {
        // Builds external root + "/DCIM/" + package name + "/pic" as the destination folder.
        String filePath = Environment.getExternalStorageDirectory() + "/" +
                Environment.DIRECTORY_DCIM + "/" + context.getPackageName() + "/pic";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Names the file after the current time in milliseconds, so two saves within the same
        // millisecond target the same file.
        File imgFile = new File(file, System.currentTimeMillis() + ".jpg");
        boolean success = false;
        OutputStream outputStream = null;
        try {
            if (!imgFile.exists()) {
                imgFile.getParentFile().mkdirs();
                imgFile.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(imgFile));
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            // The bitmap is recycled on this path only, so a caller must not draw or reuse it
            // after a save below Q.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The scan is requested whether or not the compress step succeeded, and its callback only
        // logs the path and Uri.
        MediaScannerConnection.scanFile(context,
                new String[]{imgFile.getAbsolutePath()},
                new String[]{"image/*"},
                (path, uri) -> Log.d(TAG, "saveImgToAlbum: " + path + " " + uri));

        return success;
    }

    /**
     * Android 10 以下版本：直接复制视频文件到 DCIM 并触发 MediaScanner
     */
    private static boolean copyVideoToLegacyDir(Context context, String videoFilePath) {
        String filePath = Environment.getExternalStorageDirectory() + "/" +
                Environment.DIRECTORY_DCIM + "/" + context.getPackageName() + "/video";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File srcFile = new File(videoFilePath);
        // The copy keeps the source file name. FileOutputStream truncates an existing file of that
        // name, so it is overwritten.
        File destFile = new File(dir, srcFile.getName());

        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            byte[] buffer = new byte[1024];
            int temp;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // temp bytes that were actually read.
            while ((temp = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, temp);
            }

            // The scan is requested after the copy loop finishes, and success is reported without
            // waiting for the scan callback.
            MediaScannerConnection.scanFile(context,
                    new String[]{destFile.getAbsolutePath()},
                    new String[]{"video/*"},
                    (path, uri) -> Logger.debug(TAG, "saveVideoToAlbum: " + path + " " + uri));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rejects a null bitmap, then dispatches by SDK: the direct-file path below Q and MediaStore
     * from Q on.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bmp) {
        if (bmp == null) return false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToLegacyFile(context, bmp);
        }

        return saveBitmapViaMediaStore(context, bmp);
    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());

        return values;
    }


    /**
     * Writes only when the device runs Q or later and the app's targetSdkVersion is also Q or
     * later; otherwise the method returns without copying. After the copy, the source file is
     * deleted, so the video is moved rather than duplicated.
     */
    private static void copyFileToUri(Context context, ContentResolver resolver, File sourceFile, Uri insertUri) throws IOException {
        // android 10 以上的实现方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                OutputStream os = resolver.openOutputStream(insertUri);
                try {
                    Files.copy(sourceFile.toPath(), os);
                } finally {
                    os.close();
                }
                sourceFile.delete();
            }
        }
    }

    public static boolean saveVideoToAlbum2(Context context, String videoFile) {
        Logger.debug(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        // An empty or missing path is rejected before any storage work is done.
        if (StringUtil.isEmpty(videoFile)) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyVideoToLegacyDir(context, videoFile);
        }

        return saveVideoViaMediaStore(context, videoFile);
    }


    private static boolean saveVideoViaMediaStore(Context context, String videoFile) {
        Uri insertUri = null;
        try {
            ContentResolver resolver = context.getContentResolver();

            File sourceFile = new File(videoFile);
            // The values are built before the copy, so SIZE is read from the source file while it
            // still exists.
            ContentValues values = buildVideoValues(context, sourceFile, System.currentTimeMillis());

            insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            copyFileToUri(context, resolver, sourceFile, insertUri);

            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            // Clears IS_PENDING so the inserted video becomes visible. The broadcast that follows
            // asks the media scanner to process the Uri.
            context.getContentResolver().update(insertUri, values, null, null);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
            return true;
        } catch (Exception e) {
            // Deletes the row only if insert produced a Uri; a failure before insert leaves
            // nothing to remove.
            if (insertUri != null) {
                context.getContentResolver().delete(insertUri, null, null);
            }
            e.printStackTrace();
            return false;
        }
    }

    public static ContentValues buildVideoValues(Context context, File sourceFile, long timestamp) {
        ContentValues values = new ContentValues();

        // RELATIVE_PATH exists only from Q, so the column is skipped on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.Video.VideoColumns.TITLE, sourceFile.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, sourceFile.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.VideoColumns.SIZE, sourceFile.length());

        return values;
    }
}
