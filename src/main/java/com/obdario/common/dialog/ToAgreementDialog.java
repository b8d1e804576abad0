/*
 * Shows an agreement prompt with a single yes button whose tap goes to an AgreementListener. The
 * constructor sets the content and only then looks up the views through the dialog. A tap on yes
 * reports true and leaves the dialog open, so the caller has to close it.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.R;

/**
 * 同意协议提示弹窗
 */
public class ToAgreementDialog extends android.app.Dialog implements View.OnClickListener {


    private TextView contentText;
    private TextView yesText;

    private AgreementListener listener;

    private Window window;

    public ToAgreementDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toagreement_dialog, null);

        // The back key can close it, but a touch outside the window cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);

        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This must follow setContentView, because the dialog's findViewById searches the content
        // set there and would return null before it.
        initViews();
    }


    private void initViews() {

        contentText = findViewById(R.id.tv_content);
        yesText = findViewById(R.id.tv_yes);

        yesText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null){
                    // The value is always true, and nothing here dismisses the dialog.
                    listener.onAgreementDialogClick(true);
                }
                break;

        }
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public interface AgreementListener{
        void onAgreementDialogClick(boolean isCancel);
    }
}
