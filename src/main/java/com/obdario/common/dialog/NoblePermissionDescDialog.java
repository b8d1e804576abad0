/*
 * Shows a NobleRight entry as a modal card: a title between two decoration images, a remote center
 * image, a description and one button. The layout is inflated in the constructor. onCreate
 * attaches it at 305 dp wide, finds the views and fills them from the NobleRight passed to
 * setRightInfo, so that call must come before the first show. Outside touches and the back key are
 * both ignored, which leaves the button as the user's only way to close the dialog.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.NobleRight;

public class NoblePermissionDescDialog extends BaseDialog implements View.OnClickListener {
    private ImageView centerImage;
    private ImageView leftImage;
    private ImageView rightImage;
    View contentView;
    private TextView descView;
    private TextView okView;
    private TextView titleView;

    /**
     * Kept apart from BaseDialog's context and used only for the image load; when it is null the
     * center image is not loaded.
     */
    private Context dialogContext;

    private NobleRight rightInfo;
    private Window dialogWindow;


    public NoblePermissionDescDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        dialogContext = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.noble_permission_desc_dialog, null);
    }

    private void bindData() {
        if (rightInfo != null) {
            String title = StringUtils.emptyIfNull(rightInfo.getDesc_title());
            titleView.setText(title);
            // title decorations are sized by title length
            if (title.length() <= 4) {
                // A 4-character title gets set 1, a 5- or 6-character title set 2, and anything
                // longer, such as 7 characters, set 3; length counts UTF-16 chars, and a
                // zero-length title also gets set 1.
                leftImage.setImageResource(R.drawable.noble_top_title_left_1);
                rightImage.setImageResource(R.drawable.noble_top_title_right_1);
            } else if (title.length() <= 6) {
                leftImage.setImageResource(R.drawable.noble_top_title_left_2);
                rightImage.setImageResource(R.drawable.noble_top_title_right_2);
            } else {
                leftImage.setImageResource(R.drawable.noble_top_title_left_3);
                rightImage.setImageResource(R.drawable.noble_top_title_right_3);
            }

            descView.setText(StringUtils.emptyIfNull(rightInfo.getDesc_text()));
            okView.setText(StringUtils.emptyIfNull(rightInfo.getDesc_button()));
            if (dialogContext != null) {
                ImageLoader2.getInstance().displayImage(dialogContext,
                        StringUtils.emptyIfNull(rightInfo.getDesc_img()),
                        centerImage, 0);
            }
        }
    }

    private void initViews() {
        leftImage = (ImageView) contentView.findViewById(R.id.iv_title_left);
        rightImage = (ImageView) contentView.findViewById(R.id.iv_title_right);
        titleView = (TextView) contentView.findViewById(com.rensavio.im.R.id.tv_title);
        centerImage = (ImageView) contentView.findViewById(R.id.iv_center);
        descView = (TextView) contentView.findViewById(com.rensavio.im.R.id.tv_desc);
        okView = (TextView) contentView.findViewById(com.xinmei.android.R.id.tv_ok);

        // Only the OK button is clickable, and its tap is handled by this class's onClick, which
        // does not call BaseDialog.onClick.
        okView.setOnClickListener(this);
    }

    public void setRightInfo(NobleRight rightInfo) {
        this.rightInfo = rightInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.xinmei.android.R.id.tv_ok:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 305 dp is converted to pixels with the application context, so the card has the same
        // physical width on every screen density.
        int width = DensityUtil.dip2px(ApplicationBase.appContext, 305.0F);
        super.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Views are looked up only after the content is set, and bindData relies on them being
        // found.
        initViews();
        bindData();
    }

    // the back key does not close this dialog
    @Override
    public void onBackPressed() {
    }
}
