/*
 * Asks the user to pick man or woman by tapping one of two avatars and reports the choice through
 * OnItemClickListener. The layout is inflated in the constructor, but the views are looked up and
 * the default choice applied only in onCreate, so the select methods depend on onCreate having
 * run. Tapping an avatar highlights it, reports it and dismisses. The ensure button reports the
 * current choice, man by default. The close icon dismisses without reporting.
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

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

/**
 * 性别选择弹窗
 */
public class SexSelectDialog extends BaseDialog {

    private static final String TAG = "SexSelectDialog";

    private ImageView closeView;
    private CircleImageView manView;
    private CircleImageView womanView;
    private TextView manText;
    private TextView womanText;
    private TextView ensureText;

    /**
     * onCreate sets this to man again through selectDefaultSex, so the dialog always opens with
     * man selected.
     */
    private String selectedSex = UserInfo.MAN;
    private OnItemClickListener listener;
    private View contentView;

    public SexSelectDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // window comes from BaseDialog and is null-checked; the transparent background leaves only
        // the inflated layout visible.
        if (window!=null)
            window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);
        // Inflated with no parent; its width and height are given in onCreate through
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.sex_select_dialog, null);
    }

    private void selectDefaultSex() {
        selectMan();
    }


    private void initViews() {
        closeView = contentView.findViewById(R.id.iv_close);
        // Clicks go to this dialog's onClick, which dispatches on the view id.
        closeView.setOnClickListener(this);
        manView = contentView.findViewById(R.id.image_view_man);
        manView.setOnClickListener(this);
        womanView = contentView.findViewById(R.id.image_view_woman);
        womanView.setOnClickListener(this);
        manText = contentView.findViewById(R.id.tv_man);
        womanText = contentView.findViewById(R.id.tv_woman);
        ensureText = contentView.findViewById(R.id.tv_ensure);
        ensureText.setOnClickListener(this);
    }

    /**
     * Sets the man avatar and label to their highlighted look and the woman ones to the plain grey
     * look; selectWoman does the reverse. The colours are read through the application context.
     */
    private void selectMan() {
        selectedSex = UserInfo.MAN;
        manView.setImageResource(R.drawable.register_gender_man_h);
        manText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_2f4bf3));
        womanView.setImageResource(R.drawable.register_gender_woman_n);
        womanText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_999999));
    }

    private void selectWoman() {
        selectedSex = UserInfo.WOMAN;
        manView.setImageResource(R.drawable.register_gender_man_n);
        manText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_999999));
        womanView.setImageResource(R.drawable.register_gender_woman_h);
        womanText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_aa6dff));
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The content width is the screen width less dpToPx(60); if that returns 180, a
     * 1080-pixel-wide screen gives 900.
     */
    int getContentWidth() {
        return getScreenWidth() - dpToPx(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.image_view_man:
                selectMan();
                if (listener != null){
                    // The listener gets the clicked view and the sex string that selectMan has
                    // just stored.
                    listener.OnItemClick(v, selectedSex);
                }
                dismiss();
                break;
            case R.id.image_view_woman:
                selectWoman();
                if (listener != null){
                    listener.OnItemClick(v, selectedSex);
                }
                dismiss();
                break;
            // Reports the current choice without changing it, then closes.
            case R.id.tv_ensure:
                if (listener != null){
                    listener.OnItemClick(v, selectedSex);
                }
                dismiss();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from getContentWidth and the height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews has to run before selectDefaultSex, because selectMan uses the avatar and text
        // views it looks up.
        initViews();
        selectDefaultSex();
    }

    /**
     * Generic in the data type, but setListener takes the raw type, so the dialog passes its
     * String without a type check.
     */
    public interface OnItemClickListener<T>{
        void OnItemClick(View view, T data);
    }
}
