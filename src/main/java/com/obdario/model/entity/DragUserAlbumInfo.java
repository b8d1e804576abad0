package com.obdario.model.entity;

import com.obdario.nearby.model.bean.ImageViewInfo;

/**
 * An album cell of the sortable album grid; {@code m_IsAdd} marks the "add photo" cell.
 */
public class DragUserAlbumInfo extends UserAlbumInfo {
    public boolean m_IsAdd;
    /** Where the cell's image sits on screen, for the enlarge animation. */
    private ImageViewInfo imageViewInfo;

    public ImageViewInfo getImageViewInfo() {
        return imageViewInfo;
    }

    public void setImageViewInfo(ImageViewInfo imageViewInfo) {
        this.imageViewInfo = imageViewInfo;
    }
}
