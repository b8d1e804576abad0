/*
 * A centered dialog on a transparent window showing one image and a close button; tapping the
 * image opens the stored link, if any, and tapping either view dismisses it. The style string
 * picks one of two layouts. showContent, called after construction, supplies the image to load and
 * the link to open.
 */
package com.obdario.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

public class ReplayPointsTipDialog extends BaseDialog {

    private ImageView contentImage;
    private ImageView closeButton;
    private String style;
    private String actionUrl;

    public ReplayPointsTipDialog(@NonNull Context context,String style) {
        super(context, R.style.commonMyDialog2);
        this.style = style;

        if(window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Only "2" selects the type-two layout; any other value, null included, falls back to type
        // one.
        if("2".equals(style)){
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_replay_points_tips_type_two, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_replay_points_tips_type_one, null);
        }
        contentImage = rootView.findViewById(R.id.content_iv);
        if("2".equals(style)){
            ViewGroup.LayoutParams params = contentImage.getLayoutParams();
            // Stretches the image to the screen width less a 40 dp margin converted by
            // DensityUtil, and lets the height wrap the content.
            params.width = ApplicationBase.screenWidth - DensityUtil.dpToPx(context,40.0F);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentImage.setLayoutParams(params);

        }
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionUrl is read at tap time, so a link set by showContent after the dialog is
                // built still applies.
                if(StringUtils.isNotEmpty(actionUrl)){
                    LinkOpener.open(actionUrl, ReplayPointsTipDialog.this.context);
                }
                dismiss();
            }
        });


        closeButton = rootView.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The root view is sized to the full screen as reported by the base dialog.
        setContentView(rootView, new ViewGroup.LayoutParams(getScreenWidth(), getScreenHeight()));

    }


    public void showContent(String imageUrl,String url){
        this.actionUrl = url;
        if(contentImage != null){
            if(StringUtils.isNotEmpty(imageUrl)) {
                // With an empty image URL nothing is loaded, and the image keeps what its layout
                // gives it.
                ImageLoader2.getInstance().loadImage(contentImage.getContext(), imageUrl, contentImage, 0);
            }
        }
    }

}
