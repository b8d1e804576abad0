/*
 * A dialog showing guidance for a self-introduction, with a title, a description and an optional
 * sample picture. The layout is inflated and attached in the constructor, so setTitle, setDesc and
 * showSample work right after construction. showSample shows the picture and its hint only when
 * the app config has an avatar-upload popup with a non-empty image URL. Otherwise those two views
 * keep the visibility set in the layout.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 自我介绍样图
 */
public class KXQIntroduceSampleDialog extends BaseDialog {
    private TextView titleView;
    private TextView descView;
    private ImageView sampleView;
    private TextView  picHintView;

    public KXQIntroduceSampleDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }

    public KXQIntroduceSampleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View rootView = View.inflate(context, R.layout.kxq_dialog_introduce_sample, null);
        setContentView(rootView);
        titleView = rootView.findViewById(R.id.dialog_title_tv);
        descView = rootView.findViewById(R.id.dialog_desc_tv);
        sampleView = rootView.findViewById(R.id.sample_iv);
        picHintView = rootView.findViewById(R.id.pic_hint_tv);
        // The OK button only dismisses the dialog.
        rootView.findViewById(com.xinmei.android.R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
    }

    public void showSample() {
        if (sampleView == null) {
            return;
        }
        // A null config, a null popup or an empty image URL each return before the sample and hint
        // views are made visible.
        if(ApplicationBase.getConfig()!=null){
        if (ApplicationBase.getConfig().getUpload_avatar_popup() == null
                || TextUtils.isEmpty(ApplicationBase.getConfig().getUpload_avatar_popup().getImg_url())) {
            return;
        }
        sampleView.setVisibility(View.VISIBLE);
        picHintView.setVisibility(View.VISIBLE);
        // The URL is read again from the config, which was checked just above.
        ImageLoader2.getInstance().displayImage(context, ApplicationBase.getConfig().getUpload_avatar_popup().getImg_url(), sampleView);
        }
    }
}
