/*
 * A confirmation dialog whose close icon and OK button both dismiss it. The content view is
 * inflated in the constructor but attached and wired only in onCreate, so the click listeners
 * exist only after the dialog is first created.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

public class AboutMeSubmitDialog extends BaseDialog implements View.OnClickListener {
    View contentView;
    private ImageView closeView;
    private TextView okView;

    public AboutMeSubmitDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // A transparent window background lets the layout's own shape show through.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_about_me_success, null);
    }

    private void initViews() {
        closeView = contentView.findViewById(com.rensavio.im.R.id.iv_close);
        closeView.setOnClickListener(this);
        okView = contentView.findViewById(com.xinmei.android.R.id.tv_ok);
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to the same dismiss, so the two buttons behave the same.
        int id = view.getId();
        if (id == com.rensavio.im.R.id.iv_close) {
            dismiss();
        } else if (id == com.xinmei.android.R.id.tv_ok)
            dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first argument is the width, taken from getMaxContentHeight; -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getMaxContentHeight(), -2));
        // initViews looks up children of contentView, which was inflated in the constructor and
        // attached just above.
        initViews();
        afterInit();
    }

    private void afterInit() {

    }
}
