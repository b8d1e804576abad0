// Stand-in for PictureSelector 2.x (com.luck.picture.lib.observable): hands the full media list to the preview screen.
package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImagesObservable {
    private static final ImagesObservable INSTANCE = new ImagesObservable();
    private List<LocalMedia> medias = new ArrayList<>();

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    public synchronized void saveLocalMedia(List<LocalMedia> list) {
        medias = list == null ? new ArrayList<LocalMedia>() : new ArrayList<>(list);
    }

    public synchronized List<LocalMedia> readLocalMedias() {
        return new ArrayList<>(medias);
    }

    public synchronized void clearLocalMedia() {
        medias.clear();
    }
}
