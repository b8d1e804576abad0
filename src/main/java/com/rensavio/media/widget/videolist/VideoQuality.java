package com.rensavio.media.widget.videolist;

/**
 * Definitions of a video stream as the player names them on its tracks. PLAY is the one the
 * app plays (the original upload, "OD"); the players size the picture by that track.
 */
public enum VideoQuality {
    PLAY("OD");

    private final String value;

    VideoQuality(String value) {
        this.value = value;
    }

    /** The player's definition name. */
    public String getValue() {
        return value;
    }
}
