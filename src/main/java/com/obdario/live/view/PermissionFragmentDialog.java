package com.obdario.live.view;

/**
 * The permission explanation dialog: title, text and OK/cancel; OK calls ok(), cancel cancel().
 */
public class PermissionFragmentDialog extends LiveTipsFragmentDialog {

    public interface ButtonListener {
        void ok();

        void cancel();
    }

    public interface OnDialogClickListener {
        void ok();

        void cancel();
    }

    public void setListener(ButtonListener listener) {
        setAnyListener(listener);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setAnyListener(listener);
    }

    public void setCancelOnTouchOutside(boolean cancelable) {
        setCancelableOnOutside(cancelable);
    }

    /** Whether the back key closes the dialog. */
    public void setCancelOnBack(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    protected void onOkClicked(String text) {
        Object l = getListener();
        if (l instanceof ButtonListener) ((ButtonListener) l).ok();
        else if (l instanceof OnDialogClickListener) ((OnDialogClickListener) l).ok();
    }

    @Override
    protected void onCancelClicked() {
        Object l = getListener();
        if (l instanceof ButtonListener) ((ButtonListener) l).cancel();
        else if (l instanceof OnDialogClickListener) ((OnDialogClickListener) l).cancel();
    }
}
