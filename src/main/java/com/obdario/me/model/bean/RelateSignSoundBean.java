package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

/**
 * Answer of relating a voice signature: errno/content, and a dialog the server may ask to show.
 */
public class RelateSignSoundBean extends BaseBean {
    private DialogButton dialog;

    public DialogButton getDialog() {
        return dialog;
    }
}
