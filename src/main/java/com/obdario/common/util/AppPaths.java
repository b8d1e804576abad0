package com.obdario.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * The app's folders (under its external files folder, or its files folder when there is none)
 * and small file helpers. Callers join most folders with "/"; photoDir, DOWNLOAD_DIR, SVGA_PATH
 * and resourceDir are joined without one, so they end with "/". The folders are made when this
 * class is first used, and again by init(context).
 */
public class AppPaths {
    private static final AppPaths INSTANCE = new AppPaths();

    public static String rootDir, cacheDir, imageDir, IMAGE_DIR, picDir, photoDir, imageCachePath, thumbnailDir,
            audioDir, audioPath, audioCacheDir, PATH_AUDIO_CACHE, voiceDir, voiceDirectory, VOICE_DIR, VOICE_PATH, soundDir,
            videoDir, VIDEO_DIR, VIDEO_PATH, VIDEO_CACHE_DIR, VIDEO_CACHE_ROOT, tempDir, TEMP_DIR, compressDir,
            uploadDir, UPLOAD_DIR, UPLOAD_ALBUM_PATH, SAVE_DIR, DOWNLOAD_DIR, SVGA_PATH, CACHE_PATH, mediaDir,
            modelDir, resourceDir;

    static {
        setRoot(AppContexts.get());
    }

    public static AppPaths getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        setRoot(context);
    }

    private static synchronized void setRoot(Context context) {
        File root = null;
        if (context != null) {
            root = context.getExternalFilesDir(null);
            if (root == null) root = context.getFilesDir();
        }
        if (root == null) root = new File(System.getProperty("java.io.tmpdir"), "obdario");
        rootDir = root.getAbsolutePath();
        cacheDir = CACHE_PATH = dir("cache");
        imageDir = IMAGE_DIR = picDir = dir("image");
        photoDir = imageDir + "/";
        imageCachePath = dir("cache/image");
        thumbnailDir = dir("image/thumb");
        audioDir = audioPath = dir("audio");
        audioCacheDir = PATH_AUDIO_CACHE = dir("cache/audio");
        voiceDir = voiceDirectory = VOICE_DIR = VOICE_PATH = soundDir = dir("voice");
        videoDir = VIDEO_DIR = VIDEO_PATH = dir("video");
        VIDEO_CACHE_DIR = VIDEO_CACHE_ROOT = dir("cache/video");
        tempDir = TEMP_DIR = dir("temp");
        compressDir = dir("temp/compress");
        uploadDir = UPLOAD_DIR = UPLOAD_ALBUM_PATH = dir("upload");
        SAVE_DIR = dir("save");
        DOWNLOAD_DIR = dir("download") + "/";
        SVGA_PATH = dir("svga") + "/";
        mediaDir = dir("media");
        modelDir = dir("model");
        resourceDir = dir("resource") + "/";
    }

    private static String dir(String name) {
        File f = new File(rootDir, name);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getVideoCacheDir() {
        return VIDEO_CACHE_DIR;
    }

    public String getVideoDir() {
        return videoDir;
    }

    /** A file name for a URL: the MD5 of the URL plus its extension. */
    public String getImageName(String url) {
        if (url == null) return "";
        String ext = "";
        String path = Uri.parse(url).getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 5) ext = path.substring(dot);
        }
        return md5(url.getBytes()) + ext;
    }

    /** The last part of a URL's path, without its extension. */
    public String getFileName(String url) {
        if (url == null) return "";
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null) path = url;
        int dot = path.lastIndexOf('.');
        return dot > 0 ? path.substring(0, dot) : path;
    }

    /** The size in bytes of a file or content Uri; 0 when it cannot be read. */
    public long getFileSize(Uri uri) {
        if (uri == null) return 0;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? 0 : new File(uri.getPath()).length();
        }
        Context context = AppContexts.get();
        if (context == null) return 0;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getLong(0);
        } catch (RuntimeException ignored) {
        }
        return 0;
    }

    public boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    /** Deletes a file, or a folder with everything in it. */
    public boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** The MD5 of a file's bytes (hex), or "" when it cannot be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return String.valueOf(java.util.Arrays.hashCode(data));
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Saves the bitmap as JPEG into dir/name; answers the file's path, or null on failure. */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        if (bitmap == null) return null;
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String writeBitmap(String dir, String name, Bitmap bitmap) {
        return saveBitmap(dir, name, bitmap);
    }
}
