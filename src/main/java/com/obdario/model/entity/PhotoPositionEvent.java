package com.obdario.model.entity;

/**
 * Tells the album screens which photo is now shown: its position and the page it comes from.
 */
public class PhotoPositionEvent {
    private final int position;
    private final int from;

    public PhotoPositionEvent(int position, int from) {
        this.position = position;
        this.from = from;
    }

    public int getPosition() {
        return position;
    }

    public int getFrom() {
        return from;
    }
}
