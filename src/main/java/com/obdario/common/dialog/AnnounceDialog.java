/*
 * Shows announcement text in a dialog that the user can close only with its confirm button, then
 * notifies the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.R;

/**
 * 公告对话框
 */
public class AnnounceDialog extends Dialog implements View.OnClickListener {

    private Window window;

    private TextView             descText, ensureText;
    private AnnounceListener     listener;

    public AnnounceDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.announce_dialog, null);
        initView(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View view){
        descText = view.findViewById(R.id.tv_announce_desc);
        ensureText = view.findViewById(com.xinmei.android.R.id.tv_ensure);
        ensureText.setOnClickListener(this);
    }

    /**
     * Sets the text and shows the dialog in one call; null or empty content is shown as an empty
     * string.
     */
    public void showAnnounce(String content) {
        descText.setText(TextUtils.isEmpty(content) ? "" : content);
        show();
    }

    @Override
    public void onBackPressed() {
       // Back presses are swallowed even though the dialog is cancelable, and outside touches are
       // off, so the confirm button is the user's only way to close it.
       return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.xinmei.android.R.id.tv_ensure:
                // Dismisses before calling onEnsure, so the listener runs after the dialog has
                // closed.
                dismiss();
                if(listener != null){
                    listener.onEnsure();
                }
                break;
            default:break;
        }
    }

    public void setListener(AnnounceListener listener) {
        this.listener = listener;
    }

    public interface AnnounceListener{
        void onEnsure();

        void cancel();
    }
}
