package com.obdario.control.util;

/**
 * Choices of the app's own dialogs: which buttons a dialog has, which one was picked, and which
 * icon it shows.
 */
public class SystemEnum {

    /** The buttons a dialog offers. */
    public enum DialogType {
        ok, ok_cancel
    }

    /** The button the user picked. */
    public enum DialogPick {
        ok, cancel
    }

    /** The icon shown with a message. */
    public enum DialogsIco {
        General, Logo, Error
    }
}
