package com.obdario.model.entity;

/**
 * An album photo in the editable (drag to reorder) album grid. m_IsAdd marks the "add photo"
 * cell; flag 1 marks a photo changed locally and not yet saved.
 */
public class DragUserAlbumInfo extends UserAlbumInfo {
    private static final long serialVersionUID = 1L;

    public boolean m_IsAdd;
    public int flag;
}
