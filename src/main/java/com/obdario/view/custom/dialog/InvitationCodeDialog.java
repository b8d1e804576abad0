package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.view.VerifyCodeView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class InvitationCodeDialog extends BaseDialog {

    private View rootView16;
    private TextView btnOk;

    private LinearLayout llWechat;
    private LinearLayout llQq;

    private OnDialogClickListener<InvitionCodeConfigModel> clickListener;


    private TextView tvTitle;
    private ImageView ivBg;
    private InvitionCodeConfigModel configModel;

    private VerifyCodeView verifyCodeView;


    public InvitationCodeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The transparent background is set before the content view is attached so only the
        // inflated layout is visible.
        if (null != window)
            window.setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated without a parent, so the layout params are given explicitly in
        // setContentView().
        rootView16 = LayoutInflater.from(context).inflate(R.layout.invite_code_dialog, null);
        setContentView(rootView16, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        loadInviteImage();
    }

    private void loadInviteImage() {
        if (null != configModel)
            ImageLoader2.getInstance().displayImage(context, configModel.getImg_url(), ivBg);
    }


    private void initViews() {

        tvTitle = (TextView) rootView16.findViewById(com.rensavio.im.R.id.tv_title);
        ivBg = (ImageView) rootView16.findViewById(R.id.iv_bg);
        btnOk = (TextView) rootView16.findViewById(com.xinmei.android.R.id.tv_ok);
        btnOk.setOnClickListener(this);
        llWechat = (LinearLayout) rootView16.findViewById(R.id.ll_wechat);
        llWechat.setOnClickListener(this);
        llQq = (LinearLayout) rootView16.findViewById(R.id.ll_qq);
        llQq.setOnClickListener(this);
        verifyCodeView = rootView16.findViewById(R.id.verifyCodeView);
        // The OK button follows the code input: enabled when the input is complete, disabled when
        // it is not.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete() {
                btnOk.setEnabled(true);
            }

            @Override
            public void onInputIncomplete() {
                btnOk.setEnabled(false);
            }
        });
    }

    int getDialogWidth() {
        // The dialog is the screen width minus 32dp, so 16dp is left on each side.
        return getScreenWidth() - dpToPx(32);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (null != clickListener) {
            if (null == configModel) configModel = new InvitionCodeConfigModel();
            configModel.setCode(verifyCodeView.getEditContent());
            clickListener.onDialogClick(v, configModel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setConfigModel(InvitionCodeConfigModel configModel) {
        this.configModel = configModel;
        loadInviteImage();
    }


    public void setClickListener(OnDialogClickListener<InvitionCodeConfigModel> clickListener) {
        this.clickListener = clickListener;
    }


    public void setItems(ArrayList<ListDialogBinder.ListDialogBean> items) {
    }


    public interface OnDialogClickListener<T> {

        void onDialogClick(View v, T dialogDataModel);


    }
}
