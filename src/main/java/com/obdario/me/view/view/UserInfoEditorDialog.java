/*
 * Provides a centered prompt asking the user to complete their profile, with a slogan, an action
 * button and an optional close icon. attachActivity inflates the layout and wires both buttons,
 * and setPopup then fills the views and stores the data the button reads. The action button
 * dismisses the dialog and, when the popup carries a tag, opens it through LinkOpener.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.link.LinkOpener;

/**
 * Class Note: 填写资料
 */
public class UserInfoEditorDialog extends CommonDialog {

    public static final String TAG3 = "UserInfoEditorDialog";
    private TextView sloganText;
    private TextView buttonText;
    private AfterBean.CompleteInfoPopup popup;
    private ImageView closeImage;

    // 定义自定义对话框样式
    public UserInfoEditorDialog(Context context, int theme) {
        super(context, theme);
    }

    public UserInfoEditorDialog(Context context) {
        super(context);
    }

    public UserInfoEditorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        this.showDialog(2, rootView);
    }

    @Override
    public void dismiss() {
        this.hideDialog(2, rootView);
    }

    @Override
    protected void attachActivity(Context context) {
        super.attachActivity(context);

        backgroundRes = R.color.translucent_background;
        window.getAttributes().gravity = Gravity.CENTER;
        // Computes the margin the same way as the photo-tips dialog, reusing its width dimension,
        // so both dialogs share one width.
        setMargin((int) (contentWidth - context.getResources().getDimension(R.dimen.me_photo_tips_dialog_width)));
        this.setCanceledOnTouchOutside(false);
        rootView = View.inflate(context, R.layout.me_dialog_user_info_editor_tips, null);

        sloganText = rootView.findViewById(com.xinmei.android.R.id.tv_message);
        buttonText = rootView.findViewById(R.id.btn_ok);
        // Dismisses the dialog first, then opens the popup's button tag only when a popup is set
        // and its tag is non-empty. The context here is the one captured from attachActivity's
        // parameter.
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (popup != null) {
                    if (StringUtils.isNotEmpty(popup.getButton_tag()) && context != null) {
                        LinkOpener.open(popup.getButton_tag(), context);
                    }
                }
            }
        });

        closeImage=rootView.findViewById(com.rensavio.im.R.id.iv_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Must be called after attachActivity, because the views are assigned there. A null popup is
     * still stored, which leaves the texts and close icon unchanged and makes the button only
     * dismiss.
     */
    public void setPopup(AfterBean.CompleteInfoPopup popup) {
        this.popup = popup;
        if (popup != null) {
            sloganText.setText(StringUtils.nullToEmpty(popup.getSlogan()));
            buttonText.setText(StringUtils.nullToEmpty(popup.getButton_text()));
            // Only the exact string "1" shows the close icon; any other value, including null,
            // hides it with GONE.
            if("1".equals(popup.getIs_close())){
                closeImage.setVisibility(View.VISIBLE);
            }else {
                closeImage.setVisibility(View.GONE);
            }
        }
    }
}
