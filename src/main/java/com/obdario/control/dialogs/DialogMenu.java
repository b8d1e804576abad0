package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * A screen's pop-up menu dialog; the screen closes it when it goes away.
 */
public class DialogMenu extends Dialog {

    public DialogMenu(Context context) {
        super(context);
    }
}
