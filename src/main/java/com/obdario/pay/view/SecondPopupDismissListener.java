package com.obdario.pay.view;

import android.content.DialogInterface;

/**
 * Closes the recharge dialog once the "are you sure" popup shown on leaving it is closed.
 */
class SecondPopupDismissListener implements DialogInterface.OnDismissListener {

    private final RechargeFragmentDialogCommon dialog;

    SecondPopupDismissListener(RechargeFragmentDialogCommon dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface popup) {
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
    }
}
