package com.obdario.model.entity;

/**
 * An album cell of the sortable album grid; {@code m_IsAdd} marks the "add photo" cell.
 */
public class DragUserAlbumInfo extends UserAlbumInfo {
    public boolean m_IsAdd;
}
