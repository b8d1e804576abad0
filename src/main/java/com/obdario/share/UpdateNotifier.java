package com.obdario.share;

import com.obdario.control.init.AppPrefs;

/**
 * The "new" marks the app shows: a new version is out (showUpdate / setEnabled), the user has shared
 * the app (setShareFlag), the profile's pictures were updated (setUpdated). Kept in the user's
 * preferences so every screen reads the same state.
 */
public class UpdateNotifier {

    public static final String KEY_UPDATE = "notifier_update";
    public static final String KEY_SHARED = "notifier_shared";
    public static final String KEY_UPDATED = "notifier_updated";

    /** Shows (true) or clears the new-version mark. */
    public void showUpdate(boolean show) {
        AppPrefs.commitUserString(KEY_UPDATE, show ? "1" : "0");
    }

    /** Whether the new-version mark is on at all (false when no newer version exists). */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            showUpdate(false);
        }
    }

    public void setShareFlag(boolean shared) {
        AppPrefs.commitUserString(KEY_SHARED, shared ? "1" : "0");
    }

    public void setUpdated(boolean updated) {
        AppPrefs.commitUserString(KEY_UPDATED, updated ? "1" : "0");
    }
}
