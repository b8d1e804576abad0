package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's photos: the album entries in display order.
 */
public class UserPhotos implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    /**
     * Callers build the list as album entries of either type; its items are DragUserAlbumInfo.
     * An ArrayList is kept as it is (later changes to it show here), another list is copied.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAlbumInfos(List<? extends UserAlbumInfo> albumInfos) {
        if (albumInfos instanceof ArrayList) {
            this.albumInfos = (ArrayList) albumInfos;
        } else {
            this.albumInfos = albumInfos == null ? null : new ArrayList(albumInfos);
        }
    }
}
