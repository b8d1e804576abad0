/*
 * Shows a full-screen dialog with a tip text, an avatar and two buttons taken from a DialogButton.
 * The constructor inflates the layout and wires the background taps, onCreate sizes the content to
 * the screen, and showButtons fills the views. Each button click goes through dialogClick, which
 * opens the button's tag as a link unless the tag is empty or a close tag, and then dismisses the
 * dialog. When showButtons returns false, the buttons keep their layout text and have no click
 * handlers.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.link.LinkOpener;
import com.obdario.control.init.ApplicationBase;

public class AVOfflineDialog extends BaseDialog {

    private TextView tvTips;
    private TextView tvCancel;
    private TextView tvConfirm;
    private ImageView ivAvatar;

    private View contentView;
    private View cardView;

    public AVOfflineDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The window comes from BaseDialog and may be null, hence the guard. A transparent
        // background leaves only the inflated layout visible.
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The layout is inflated with a null parent, so its root layout params are dropped.
        // onCreate supplies the full screen size instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audiovideo_offline, null);
        initViews();
    }

    /**
     * An empty tag, or one starting with the close prefix, only dismisses. Any other tag is opened
     * by LinkOpener first. dismiss runs in every case.
     */
    private void dialogClick(String tag) {
        if (StringUtils.isNotEmpty(tag) && !tag.startsWith("obdario://close")){
            // 跳转
            LinkOpener.open(tag, context);
        }
        dismiss();
    }

    private void initViews() {
        tvTips = contentView.findViewById(R.id.tv_tips);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvConfirm =contentView.findViewById(R.id.tv_ok);
        ivAvatar = contentView.findViewById(R.id.iv_avatar);
        cardView = contentView.findViewById(R.id.cardView);
        // A tap on the area outside the card dismisses the dialog. The card's empty listener
        // consumes its own taps so they never reach contentView.
        contentView.setOnClickListener(
                (v)-> dismiss()
        );
        cardView.setOnClickListener(v -> {
            //防止滑动时 透传到底层背景中
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView,new ViewGroup.LayoutParams(
                ApplicationBase.screenWidth, ApplicationBase.screenHeight));
    }

    public boolean showButtons(DialogButton data, String avatarUrl) {

        // At least two entries are required. Only the first two are used: the first goes to the
        // cancel view and the second to the confirm view, and any extra entries are ignored.
        if (data == null || data.getButton().size() < 2){
            return false;
        }
        DialogButton first = data.getButton().get(0);
        DialogButton next = data.getButton().get(1);
        tvCancel.setText(first.getText());
        tvCancel.setOnClickListener(v -> dialogClick(first.getTag()));
        tvConfirm.setText(next.getText());
        tvConfirm.setOnClickListener(v -> dialogClick(next.getTag()));
        tvTips.setText(data.getContent());
        ImageLoader2.getInstance().loadImage(context, avatarUrl, ivAvatar);
        return true;
    }
}
