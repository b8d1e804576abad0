package com.obdario.common.dialog;

import android.content.Context;
import android.view.View;

/** The leave popup that only asks to confirm leaving (quit popup of type "other"). */
public class ExitGuideEnsureDialog extends ExitGuideDialog {
    private OnItemClickListener listener;

    public ExitGuideEnsureDialog(Context context) {
        super(context);
        imageView.setVisibility(View.GONE);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.OnItemClick(v, quitPopup);
        } else {
            dismiss();
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, Object data);
    }
}
