package com.obdario.user.model;

import com.obdario.model.entity.UserAlbumInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's photos: the album entries in display order.
 */
public class UserPhotos implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<UserAlbumInfo> albumInfos = new ArrayList<>();

    public List<UserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(List<UserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }
}
