package com.obdario.common.dialog;

import android.content.Context;

/**
 * The leave popup for unread messages: the sender's picture and the text of the quit popup;
 * tapping the picture or the stay button (tv_ok) opens the chat through the listener.
 */
public class ExitGuideMessageDialog extends ExitGuideDialog {

    public ExitGuideMessageDialog(Context context) {
        super(context);
    }
}
