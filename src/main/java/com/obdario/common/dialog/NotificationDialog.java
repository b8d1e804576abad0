/*
 * Asks the user to turn on notifications, using the image and message from the open_push_window
 * entry of ApplicationBase's config. Unlike the other dialogs here, it extends android.app.Dialog
 * directly and does all of its setup in the constructor: inflate, find views, fill them, then set
 * the layout as full-size content. The confirm row calls NotificationUtils.initPush before
 * dismissing, while the close icon only dismisses.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

public class NotificationDialog extends Dialog implements View.OnClickListener {

    private ImageView closeView;
    private LinearLayout ensureLayout;
    private TextView descView;
    private ImageView imageView;
    private Window window;

    public NotificationDialog(Context context) {
        super(context, R.style.common_dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.notification_dialog, null);
        initView(layout);
        // Must follow initView, which assigns the image and text views this method writes into.
        loadPushWindow();
        // The back key closes the dialog, outside touches do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // MATCH_PARENT in both directions so the layout fills the dialog window.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void loadPushWindow() {
        // With no open_push_window in the config, the image and message keep what the layout
        // defines; the config is fetched again on each call.
        if (ApplicationBase.getConfig().getOpen_push_window() != null) {
            ImageLoader2.getInstance()
                    .displayImage(getContext(), StringUtils.emptyIfNull(ApplicationBase.getConfig().getOpen_push_window().getImg_url()), imageView);
            descView.setText(StringUtils.emptyIfNull(ApplicationBase.getConfig().getOpen_push_window().getMsg()));
        }

    }

    private void initView(View layout) {
        descView = (TextView) layout.findViewById(com.rensavio.im.R.id.tv_desc);
        imageView = (ImageView) layout.findViewById(R.id.iv_notificatioin);
        ensureLayout = (LinearLayout) layout.findViewById(R.id.ll_ensure);
        ensureLayout.setOnClickListener(this);
        closeView = (ImageView) layout.findViewById(com.rensavio.im.R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.rensavio.im.R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_ensure:
                // initPush receives the dialog's context and runs before the dialog is dismissed.
                NotificationUtils.initPush(getContext());
                dismiss();
                break;
        }
    }
}
