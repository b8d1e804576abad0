/*
 * Shows a centered dialog that fills a title, a description, two button labels and an Alipay
 * account line from a KXQBindZhifubaoBean. Taps go either to the dialog listener or to
 * KXQZfbBindActivity. The layout is inflated once in the constructor, but its views are looked up
 * and filled only in onCreate, which Android runs on the first show, so setBean must be called
 * before show for the text to appear. Clicks arrive through onClick, which first passes the view
 * to BaseDialog.onClick and then switches on the tapped id.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.more.view.kt.KXQZfbBindActivity;

import java.io.Serializable;

/**
 * Shows the bound Alipay account and offers to change it.
 */
public class KXQBindZhifubaoDialog extends BaseDialog {

    private TextView titleView;
    private TextView descView;
    private TextView desc2View;
    private TextView cancelView;
    private TextView okView;
    private TextView descBtnView;
    private ImageView closeView;
    /**
     * Read only by bindData during onCreate, so a bean set after the dialog has first been shown
     * is not drawn; left null, every label keeps its layout text.
     */
    private KXQBindZhifubaoBean bean;
    private View contentView;

    private INordeTiaSeivice moduleService;

    public KXQBindZhifubaoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Touching outside the window does not close the dialog; the close icon and the change
        // button are the exits this class handles itself.
        setCanceledOnTouchOutside(false);

        moduleService = (INordeTiaSeivice) ARouter.getInstance().build(
                "/app/NordeTiaServiceImple").navigation();

        // Inflated without a parent so that onCreate can attach it with its own width and a
        // wrap-content height.
        contentView = LayoutInflater.from(context).inflate(R.layout.kxq_dialog_bind_zhifubao, null);
    }

    private void bindData() {
        if (bean != null) {
            titleView.setText(StringUtils.emptyIfNull(bean.getTitle()));
            descView.setText(StringUtils.emptyIfNull(bean.getDesc()));
            cancelView.setText(StringUtils.emptyIfNull(bean.getCancel()));
            okView.setText(StringUtils.emptyIfNull(bean.getOk()));

            // Name and address are appended straight after the label with no separator, so addname
            // "A" and address "B" show as the label followed by "AB"; unlike the other bean fields
            // these two start as null.
            String display = "支付宝账号："+StringUtils.emptyIfNull(bean.getAddname())+StringUtils.emptyIfNull(bean.getAddress());
            desc2View.setText(display);
            descBtnView.setText("更换");
        }
    }

    /**
     * Must run after setContentView in onCreate and before bindData, which writes into every view
     * found here.
     */
    private void initViews() {

        closeView   = contentView.findViewById(com.rensavio.im.R.id.iv_close);
        closeView.setOnClickListener(this);

        titleView   = contentView.findViewById(com.rensavio.im.R.id.tv_title);
        descView    = contentView.findViewById(com.rensavio.im.R.id.tv_desc);
        desc2View   = contentView.findViewById(R.id.tv_desc2);

        descBtnView   = contentView.findViewById(R.id.tv_desc_btn);
        descBtnView.setOnClickListener(this);

        cancelView  = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        okView      = contentView.findViewById(com.xinmei.android.R.id.tv_ok);
        okView.setOnClickListener(this);
    }

    public void setBean(KXQBindZhifubaoBean bean) {
        this.bean = bean;
    }

    int getDialogWidth() {
        int dialogWidth = getMaxContentHeight();
        return dialogWidth;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cancel calls the one-argument onAction and OK the two-argument one, both with -1, so a
        // listener tells the buttons apart by which method fires; neither case dismisses the
        // dialog in this switch.
        switch (v.getId()) {
            case com.rensavio.im.R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onAction(-1);
                }
                break;
            case com.xinmei.android.R.id.tv_ok:
                if (listener != null) {
                    listener.onAction(-1, null);
                }
                break;
            case R.id.tv_desc_btn:
                // The dialog is dismissed before the bind screen is started, so it is already
                // closing when the new activity comes up.
                dismiss();
                Intent intent = new Intent(context,KXQZfbBindActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from getDialogWidth and the height wraps the content.
        super.setContentView(contentView,
                new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    /**
     * Carries the dialog text; title, desc, cancel and ok default to empty strings while addname
     * and address default to null, and being Serializable it can travel in an Intent or Bundle.
     */
    public static class KXQBindZhifubaoBean implements Serializable {
        private String title    = "";
        private String desc     = "";
        private String cancel   = "";
        private String ok       = "";
        private String addname;
        private String address;

        public String getAddname() {
            return addname;
        }

        public void setAddname(String addname) {
            this.addname = addname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCancel() {
            return cancel;
        }

        public String getDesc() {
            return desc;
        }

        public String getOk() {
            return ok;
        }

        public String getTitle() {
            return title;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setOk(String ok) {
            this.ok = ok;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
