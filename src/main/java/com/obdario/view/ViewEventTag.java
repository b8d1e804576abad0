package com.obdario.view;

/** Names of the pages that Container_Activity can host (see ViewEventDispatcher). */
public final class ViewEventTag {
    /** A user's photo album (View_UserAlbumManager). */
    public static final String View_UserPhoto = "View_UserPhoto";

    private ViewEventTag() {
    }
}
