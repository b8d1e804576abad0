/*
 * Shows a centred 300 dp wide dialog with a title, description, icon and share label taken from a
 * ShareInfo, plus share and close controls. The caller fills a ShareInfo, sets an OnShareListener
 * if needed and calls showShareInfo, which copies the values into the views and shows the dialog.
 * The share row calls onShare and then dismisses. The close icon dismisses first and then calls
 * cancel.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.obdario.R;
import com.obdario.common.util.DensityUtil;

/**
 * 图片保存成功提示框
 */
public class ShareImageVideoDialog extends Dialog implements View.OnClickListener {

    /**
     * Plain value holder; the dialog reads only its title, desc, shareText and iconRes.
     */
    public static class ShareInfo {
        /** 标题 */
        private String title;
        /** 描述 */
        private String desc;
        /** 分享文字 */
        private String shareText;
        /** 图标资源 */
        private @DrawableRes
        int iconRes;

        private int code;


        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareText() {
            return shareText;
        }

        public String getTitle() {
            return title;
        }

        public int getCode() {
            return code;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

    }

    /**最外层的窗口*/
    private Window window  = null;

    /** 标题 */
    private TextView titleText;
    /** 描述 */
    private TextView descText;
    /** 图标 */
    private ImageView shareIcon;
    /** 分享文字 */
    private TextView shareText;
    /** 关闭按钮 */
    private ImageView closeView;

    /** 分享按钮 */
    private LinearLayout shareLayout;

    public interface OnShareListener{
        void onShare();
        void cancel();
    }

    /**
     * Public, so it can be set directly as well as through setListener; it is null-checked on
     * every click.
     */
    public OnShareListener listener;

    public ShareImageVideoDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.save_succ_dialog_layout, null);

        initView(view);
        setCancelable(true);

        // The content fills the window, and the window itself is then sized below.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);

        // A fixed width of 300 dp (600 px at density 2) with a height that wraps the content.
        window.setLayout(DensityUtil.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View view) {
        titleText = view.findViewById(R.id.tv_save_title);
        descText = view.findViewById(R.id.tv_save_desc);
        shareText = view.findViewById(R.id.tv_share);
        shareLayout = view.findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        shareIcon = view.findViewById(R.id.iv_share);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    /**
     * 设置content里面的内容并显示弹窗
     */
    public void showShareInfo(ShareInfo shareInfo){
        // With a null ShareInfo the views keep whatever text they had before, but the dialog is
        // still shown.
        if (shareInfo!=null){
            // A null or empty title becomes an empty string; the next two lines do the same for
            // the description and the share text.
            titleText.setText(TextUtils.isEmpty(shareInfo.getTitle()) ? "": shareInfo.getTitle());
            descText.setText(TextUtils.isEmpty(shareInfo.getDesc()) ? "" : shareInfo.getDesc());
            shareText.setText(!TextUtils.isEmpty(shareInfo.getShareText()) ? shareInfo.getShareText() : "");
            // iconRes is passed on without a check, and its value is 0 if setIconRes was never
            // called.
            shareIcon.setImageResource(shareInfo.getIconRes());
        }
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Here the listener is called before the dialog closes; the close branch does it in
            // the opposite order.
            case R.id.ll_share:
                if (listener != null){
                    listener.onShare();
                }
                dismiss();
                break;
            // Closing with the back key, which setCancelable allows, does not come through here,
            // so cancel is not reported in that case.
            case R.id.iv_close:
                dismiss();
                if (listener != null){
                    listener.cancel();
                }
                break;
        }
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }
}
