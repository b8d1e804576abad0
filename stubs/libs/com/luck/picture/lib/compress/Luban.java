// Stand-in for PictureSelector 2.x (com.luck.picture.lib.compress): image compression. Files up to
// ignoreBy KB are returned as they are; larger ones are scaled down (longest side at most 1280 px)
// and written as JPEG into the target directory.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private final List<String> paths = new ArrayList<>();
    private String targetDir;
    private int ignoreKb = 100;

    private Luban(Context context) {
        File cache = context == null ? null : context.getCacheDir();
        targetDir = cache == null ? PictureFileUtils.getCacheDir().getPath() : new File(cache, "luban").getPath();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban setTargetDir(String dir) {
        if (dir != null) {
            targetDir = dir;
        }
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    /** Compresses every loaded file (blocking) and returns the results in load order. */
    public List<File> get() throws IOException {
        List<File> out = new ArrayList<>();
        for (String p : paths) {
            out.add(compress(new File(p)));
        }
        return out;
    }

    private File compress(File src) throws IOException {
        if (src.length() <= ignoreKb * 1024L) {
            return src;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), o);
        int longest = Math.max(o.outWidth, o.outHeight);
        if (longest <= 0) {
            return src;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (longest / (o.inSampleSize * 2) >= MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        Bitmap bmp = BitmapFactory.decodeFile(src.getPath(), o);
        if (bmp == null) {
            return src;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bmp.getWidth(), bmp.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale),
                    Math.round(bmp.getHeight() * scale), true);
            if (scaled != bmp) {
                bmp.recycle();
            }
            bmp = scaled;
        }
        File dir = new File(targetDir);
        dir.mkdirs();
        File dst = new File(dir, System.currentTimeMillis() + "_" + Math.abs(src.getPath().hashCode()) + ".jpg");
        try (OutputStream os = new FileOutputStream(dst)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bmp.recycle();
        }
        return dst;
    }
}
