package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * The popup that asks a user who leaves the app to stay: the server's picture and text (quit
 * popup), a leave button (tv_cancel) and a stay button (tv_ok); the listener hears each click.
 */
public class ExitGuideDialog extends Dialog implements View.OnClickListener {
    protected AfterBean.QuitPopup quitPopup;
    protected BaseBinder.ItemClickListener<AfterBean.QuitPopup> itemClickListener;
    protected final ImageView imageView;
    protected final TextView descView;
    protected final TextView cancelView;
    protected final TextView okView;

    public ExitGuideDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 30);
        imageView = new ImageView(context);
        imageView.setId(R.id.iv_avatar);
        imageView.setOnClickListener(this);
        root.addView(imageView, new LinearLayout.LayoutParams(240, 240));
        descView = new TextView(context);
        descView.setGravity(Gravity.CENTER);
        descView.setPadding(0, 24, 0, 24);
        root.addView(descView);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = button(context, R.id.tv_cancel, "离开");
        okView = button(context, R.id.tv_ok, "留下");
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(okView, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private TextView button(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setOnClickListener(this);
        return view;
    }

    public void setQuitPopup(AfterBean.QuitPopup quitPopup) {
        this.quitPopup = quitPopup;
        if (quitPopup == null) {
            return;
        }
        if (!TextUtils.isEmpty(quitPopup.getDesc())) {
            descView.setText(quitPopup.getDesc());
        }
        if (!TextUtils.isEmpty(quitPopup.getLeft_button())) {
            cancelView.setText(quitPopup.getLeft_button());
        }
        if (!TextUtils.isEmpty(quitPopup.getRight_button())) {
            okView.setText(quitPopup.getRight_button());
        }
        if (!TextUtils.isEmpty(quitPopup.getImg_url())) {
            Glide.with(getContext()).load(quitPopup.getImg_url()).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(BaseBinder.ItemClickListener<AfterBean.QuitPopup> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(v, quitPopup);
        } else {
            dismiss();
        }
    }
}
