/*
 * Shows a centered confirm dialog whose title, description and two button labels come from a
 * KXQCommon1Title1Desc2BtnBean, and whose buttons can each carry a link tag in that bean. The
 * layout is inflated in the constructor; onCreate then attaches it, looks up the views and fills
 * them in that order, so the bean has to be set before the first show. A tap notifies the dialog
 * listener first. Only then, if the bean holds a non-empty tag for that button, the dialog is
 * dismissed and the tag is opened through LinkOpener.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;

import java.io.Serializable;

/**
 * Dialog with a title, a description and cancel / confirm buttons.
 */
public class KXQCommon1Title1Desc2BtnDialog extends BaseDialog {

    private TextView titleView;
    private TextView descView;
    private TextView cancelView;
    private TextView okView;
    /**
     * Read both by bindData for the labels and by onClick for the tags, so replacing it after show
     * changes what the buttons do but not the text already drawn.
     */
    private KXQCommon1Title1Desc2BtnBean bean;
    private View contentView;

    private INordeTiaSeivice moduleService;

    public KXQCommon1Title1Desc2BtnDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Touching outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);

        moduleService = (INordeTiaSeivice) ARouter.getInstance().build(
                "/app/NordeTiaServiceImple").navigation();

        contentView = LayoutInflater.from(context).inflate(R.layout.kxq_dialog_common_1title_1desc_2btn, null);
    }

    private void bindData() {
        if (bean != null) {
            titleView.setText(StringUtils.emptyIfNull(bean.getTitle()));
            descView.setText(StringUtils.emptyIfNull(bean.getDesc()));
            cancelView.setText(StringUtils.emptyIfNull(bean.getCancel()));
            okView.setText(StringUtils.emptyIfNull(bean.getOk()));
        }
    }

    /**
     * Only the two buttons get click listeners; title and description are display only.
     */
    private void initViews() {

        titleView   = contentView.findViewById(com.rensavio.im.R.id.tv_title);
        descView    = contentView.findViewById(com.rensavio.im.R.id.tv_desc);

        cancelView  = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        okView      = contentView.findViewById(com.xinmei.android.R.id.tv_ok);
        okView.setOnClickListener(this);
    }

    public void setBean(KXQCommon1Title1Desc2BtnBean bean) {
        this.bean = bean;
    }

    int getDialogWidth() {
        int dialogWidth = getMaxContentHeight();
        return dialogWidth;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Cancel sends onAction(-1) and OK sends onAction(-1, null), each after
            // BaseDialog.onClick has seen the tap.
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onAction(-1);
                }
                // "webview://close" only closes the dialog, any other tag is opened as a link
                if (bean != null && !StringUtils.isEmpty(bean.getCancelTag())) {
                    dismiss();
                    if (!"webview://close".equals(bean.getCancelTag())) {
                        LinkOpener.open(bean.getCancelTag(), context);
                    }
                }
                break;
            case com.xinmei.android.R.id.tv_ok:
                if (listener != null) {
                    listener.onAction(-1, null);
                }
                if (bean != null && !StringUtils.isEmpty(bean.getOkTag())) {
                    dismiss();
                    LinkOpener.open(bean.getOkTag(), context);
                }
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
     * Both tags default to empty strings, so a bean that never sets them leaves each button's tap
     * to the listener alone.
     */
    public static class KXQCommon1Title1Desc2BtnBean implements Serializable {
        private String title    = "";
        private String desc     = "";

        private String cancel   = "";
        private String cancelTag= "";

        private String ok       = "";
        private String okTag    = "";

        public String getCancel() {
            return cancel;
        }

        public String getCancelTag() {
            return cancelTag;
        }

        public String getDesc() {
            return desc;
        }

        public String getOk() {
            return ok;
        }

        public String getOkTag() {
            return okTag;
        }

        public String getTitle() {
            return title;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }

        public void setCancelTag(String cancelTag) {
            this.cancelTag = cancelTag;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setOk(String ok) {
            this.ok = ok;
        }

        public void setOkTag(String okTag) {
            this.okTag = okTag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
