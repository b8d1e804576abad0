package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's photos: the album entries in display order.
 */
public class UserPhotos implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<DragUserAlbumInfo> albumInfos = new ArrayList<>();

    public List<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(List<DragUserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }
}
