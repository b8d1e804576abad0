/*
 * Callback pair for a dialog: one method for cancel, one for confirm.
 */
package com.rensavio.obdario.commonlibrary.constant.permission;

public interface DialogListener {
    void cancel();
    void ok();
}
