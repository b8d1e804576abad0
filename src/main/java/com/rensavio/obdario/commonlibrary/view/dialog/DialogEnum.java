package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * Kinds of the common dialogs: which buttons they show, which one was pressed, which icon.
 */
public class DialogEnum {

    /** The button the user pressed. */
    public enum DialogPick {
        ok, cancel, retry
    }

    /** The buttons a dialog shows. */
    public enum DialogType {
        None, ok, cancel, ok_cancel, ok_cancel_retry
    }

    /** The icon a dialog shows. */
    public enum DialogsIco {
        None, Error, Warning, General, Logo
    }
}
