package com.obdario.common.dialog;

/** Helpers of the app's dialogs: the "new" marks menu entries (DialogMenuItem.newTipType) can carry. */
public class CustomzieHelp {

    /** Which feature a "new" mark belongs to; NONE: no mark. */
    public enum AppNewTipType {
        NONE
    }

    /** Whether an entry with this mark shows it: every mark but NONE does. */
    public static boolean shouldShowNewTip(AppNewTipType type) {
        return type != null && type != AppNewTipType.NONE;
    }
}
