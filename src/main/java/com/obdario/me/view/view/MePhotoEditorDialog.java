/*
 * Provides a centered photo-tips dialog that shows a preview image, HTML-formatted tips text, an
 * optional close icon and an OK button. attachActivity inflates the layout and wires the buttons,
 * and the setters fill the views it found, so they have to be called after it. Close logs an
 * analytics event and dismisses the dialog. OK logs an event and reports to the base class
 * listener, leaving dismissal to that listener.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.obdario.R;
import com.obdario.control.tools.AnalyticsUtil;

/**
 * 照片编辑提示对话框
 */
public class MePhotoEditorDialog extends CommonDialog {

    public static final String TAG2         = "MePhotoEditorDialog";
    private             String imageUrl;
    private             String tips;
    private ImageView previewImage;
    private ImageView closeImage;
    private TextView tipsText;

    // 定义自定义对话框样式
    public MePhotoEditorDialog(Context context, int theme) {
        super(context, theme);
    }

    public MePhotoEditorDialog(Context context) {
        super(context);
    }

    public MePhotoEditorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Loads straight into previewImage, which exists only after attachActivity has inflated
     * rootView.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        ImageLoader2.getInstance().loadImage(context2, imageUrl, previewImage);
    }

    public String getTips() {
        return tips;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Both show and dismiss go through the base class helpers with the same rootView, so the close
     * button's dismiss() takes this path as well.
     */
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
        // The margin is the content width minus the fixed tips width; for example, 1080 - 900
        // passes 180 to setMargin.
        setMargin((int) (contentWidth - context.getResources().getDimension(R.dimen.me_photo_tips_dialog_width)));
        this.setCanceledOnTouchOutside(false);
        rootView = View.inflate(context, R.layout.me_dialog_photo_editor_tips, null);
        previewImage = rootView.findViewById(R.id.imageView);

        tipsText = rootView.findViewById(R.id.textViewTips);
        closeImage = rootView.findViewById(R.id.imageViewClose);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_PHOTO_TIPS_CLOSE);
                dismiss();
            }
        });
        // OK does not dismiss the dialog. It calls onAction(0, 0) on the listener when one is set,
        // and a null listener leaves the dialog open with only the event logged.
        rootView.findViewById(R.id.textViewOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_PHOTO_TIPS_OK);
                if (listener != null) {
                    listener.onAction(0, 0);
                }
            }
        });
    }

    public void setTips(String tips) {
        this.tips = tips;
        // Null or empty tips keep whatever text is already shown, while a non-empty value is
        // logged and rendered as HTML.
        if (StringUtils.isNotEmpty(tips)) {
            Logger.log("MePhotoEditorDialog", "TIPS:" + tips);

            tipsText.setText(Html.fromHtml(tips));
        }
    }

    public void setCloseVisible(String isShowClose) {
        // Only the exact string "1" shows the close icon; null or any other value removes it from
        // layout with GONE.
        if ("1".equals(isShowClose)) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
    }
}
