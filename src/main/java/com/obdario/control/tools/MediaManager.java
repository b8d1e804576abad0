package com.obdario.control.tools;

import android.content.Context;
import android.os.Environment;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ImageSize2;

import java.io.File;

/**
 * Where the app keeps its media files (photos, avatars, crops, temporary files, backups) and how
 * they are named.
 */
public class MediaManager {

    /** The app's media folder (on external storage when there is one). */
    public static String getMediaDir() {
        Context ctx = ApplicationBase.appContext;
        File base = ctx.getExternalFilesDir(null);
        if (base == null) {
            base = ctx.getFilesDir();
        }
        return new File(base, "media").getAbsolutePath();
    }

    private static String dir(String name) {
        File d = new File(getMediaDir(), name);
        d.mkdirs();
        return d.getAbsolutePath();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A fresh, unused JPEG path in the image folder. */
    public static String createImagePath() {
        return dir("image") + "/" + buildImageName("IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000), true);
    }

    public static String newImagePath() {
        return createImagePath();
    }

    /** A fresh, unused JPEG path in the temporary folder. */
    public static String createTempImagePath() {
        return dir("temp") + "/" + buildImageName("TMP_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000), true);
    }

    public static String createTempFilePath() {
        return createTempImagePath();
    }

    /** Where a cropped picture is written. */
    public static String getCropPath() {
        return dir("crop") + "/" + buildImageName("CROP_" + System.currentTimeMillis(), true);
    }

    /** An image in the image folder; with create the folder is made first. */
    public static String getImagePath(String name, boolean create) {
        String d = create ? dir("image") : getMediaDir() + "/image";
        return d + "/" + name;
    }

    /** The avatar file of name: the large picture or the small one. */
    public static String getAvatarPath(String name, boolean large) {
        return dir("avatar") + "/" + (large ? "" : "s_") + name;
    }

    /** Where PhotoBitmapHelper saves a bitmap of the given name (def: the small, default one). */
    public static String getSavePath(String name, boolean def) {
        return getAvatarPath(name, !def);
    }

    public static String getBackupFilePath(String name) {
        return dir("backup") + "/" + name;
    }

    /** The last part of a path or URL, without query or fragment. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int cut = p.indexOf('?');
        if (cut >= 0) {
            p = p.substring(0, cut);
        }
        cut = p.indexOf('#');
        if (cut >= 0) {
            p = p.substring(0, cut);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public static String getFileNameFromUrl(String url) {
        return getFileName(url);
    }

    public static String getCacheFileName(String url) {
        return getFileName(url);
    }

    public static String getAvatarFileName(String url) {
        return getFileName(url);
    }

    public static String fileNameOf(String path) {
        return getFileName(path);
    }

    /** Name for the upload copy of a picture: its own name, made a JPEG. */
    public static String getSaveName(String path) {
        return buildImageName(getBaseName(path), true);
    }

    /** The file name without folder and extension. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String buildImageName(String base, boolean jpeg) {
        return base + (jpeg ? ".jpg" : ".png");
    }

    /** See FileUtils2.compressImage. */
    public static boolean compressImage(String from, String to, ImageSize2 size, int rotate, int quality) {
        return FileUtils2.compressImage(from, to, size, rotate, quality);
    }
}
