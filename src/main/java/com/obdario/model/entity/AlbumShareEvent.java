package com.obdario.model.entity;

/**
 * Tells the album screens that a photo was shared: its position and the kind of share.
 */
public class AlbumShareEvent {
    private final int position;
    private final int type;

    public AlbumShareEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
