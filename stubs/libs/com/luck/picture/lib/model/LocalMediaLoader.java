// Stand-in for PictureSelector 2.x (com.luck.picture.lib.model): reads the device's pictures and
// videos from the MediaStore, newest first, grouped by folder.
package com.luck.picture.lib.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalMediaLoader {
    private LocalMediaLoader() {
    }

    /** All media of the kind (ofImage, ofVideo or ofAll), newest first. Blocking: call off the main thread. */
    public static List<LocalMedia> load(Context context, int mimeType) {
        List<LocalMedia> out = new ArrayList<>();
        if (mimeType != PictureMimeType.ofVideo()) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PictureMimeType.ofImage(), out);
        }
        if (mimeType == PictureMimeType.ofVideo() || mimeType == PictureMimeType.ofAll()) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PictureMimeType.ofVideo(), out);
        }
        return out;
    }

    /** The media as folders: first "all" with everything, then one per directory. */
    public static List<LocalMediaFolder> loadFolders(Context context, int mimeType) {
        List<LocalMedia> all = load(context, mimeType);
        LocalMediaFolder allFolder = new LocalMediaFolder(mimeType == PictureMimeType.ofVideo() ? "所有视频" : "相机胶卷");
        allFolder.getImages().addAll(all);
        Map<String, LocalMediaFolder> byDir = new LinkedHashMap<>();
        for (LocalMedia m : all) {
            File parent = new File(m.getPath()).getParentFile();
            String name = parent == null ? "/" : parent.getName();
            LocalMediaFolder f = byDir.get(name);
            if (f == null) {
                f = new LocalMediaFolder(name);
                byDir.put(name, f);
            }
            f.getImages().add(m);
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        folders.add(allFolder);
        folders.addAll(byDir.values());
        return folders;
    }

    private static void query(Context context, Uri uri, int kind, List<LocalMedia> out) {
        boolean video = kind == PictureMimeType.ofVideo();
        String[] cols = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor c = context.getContentResolver().query(uri, cols, MediaStore.MediaColumns.SIZE + ">0", null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path == null) {
                    continue;
                }
                String type = c.getString(1);
                if (type == null) {
                    type = PictureMimeType.fileToType(path);
                }
                long duration = video ? c.getLong(4) : 0;
                out.add(new LocalMedia(path, duration, kind, type, c.getInt(2), c.getInt(3)));
            }
        } catch (RuntimeException e) {
            // no readable media store (permission missing): nothing to list
        }
    }
}
