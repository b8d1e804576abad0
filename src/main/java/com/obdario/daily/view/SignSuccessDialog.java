/*
 * Shows a centered popup for a successful sign result. The constructor styles the window, inflates
 * the layout and wires the buttons. onCreate then sets the content and fills it from the result's
 * popup info. The sign button dismisses the dialog and then opens the popup's tag through
 * LinkOpener, while the close button only dismisses. popupInfo is shared between bindData and the
 * sign button's listener, and it is assigned only in bindData, which runs from onCreate.
 */
package com.obdario.daily.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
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
import com.obdario.common.link.LinkOpener;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;

public class SignSuccessDialog extends BaseDialog {

    private TextView titleView;
    private TextView descView;
    private TextView signButton;
    private ImageView imageView;
    private ImageView closeButton;

    private SignSuccessResultBean successResult;
    private SignPopupInfoBean popupInfo;

    public SignSuccessDialog(@NonNull Context context, SignSuccessResultBean successResult) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The window gets a transparent background and centered gravity, so only the inflated
        // layout's own drawing shows.
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent; its size is supplied later by setContentView in onCreate.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null);

        this.successResult = successResult;
        initViews();
    }

    /**
     * Returns early if the result or its popup info is null, which leaves the layout's default
     * texts and image. The description is parsed as HTML only when it is non-empty.
     */
    private void bindData() {
        if (this.successResult == null) {
            return;
        }
        this.popupInfo = this.successResult.getPopup_info();
        if (this.popupInfo == null) {
            return;
        }
        ImageLoader2.getInstance().loadImage(getContext(), this.popupInfo.getImg_url_o(), imageView, -1);
        titleView.setText(this.popupInfo.getMessage());
        if (StringUtils.isNotEmpty(this.popupInfo.getDouble_desc())) {
            descView.setText(Html.fromHtml(this.popupInfo.getDouble_desc()));
        }
        signButton.setText(this.popupInfo.getTag_text());
    }

    protected void initViews() {
        imageView = rootView.findViewById(R.id.image);
        titleView = rootView.findViewById(R.id.textTitle);
        descView = rootView.findViewById(R.id.textViewDesc);
        signButton = rootView.findViewById(R.id.textViewSign);
        closeButton = rootView.findViewById(R.id.imageClose);
        // Dismisses first, then opens the link only when a context exists, bindData has set
        // popupInfo, and the tag is non-empty.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (context == null || popupInfo == null) {
                    return;
                }
                if (StringUtils.isNotEmpty(popupInfo.getTag())) {
                    LinkOpener.open(popupInfo.getTag(), context);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is given the screen width and full height, and the window itself is
        // then stretched to match parent in both directions.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindData();
    }

}
