/*
 * Shows a one-button tips dialog whose title, description and button label come from a
 * OneBtnTipsBean. The layout is inflated in the constructor, but its views are looked up and
 * filled only in onCreate, so setBean must be called before the dialog is first shown for its text
 * to appear. A tap on the button goes to BaseDialog's click handling first and then to the
 * registered listener, together with the bean.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.OneBtnTipsBean;

public class OneBtnTipsDialog extends BaseDialog {

    private static final String TAG = OneBtnTipsDialog.class.getSimpleName();

    private View contentView;
    private TextView titleView;
    private TextView descView;
    private TextView okView;

    private OneBtnTipsBean bean;
    private ItemClickListener listener4;

    public OneBtnTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent here; onCreate attaches it with a width from getMaxContentHeight
        // and a wrapping height.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn_tips, null);
    }

    private void bindData(){
        // With no bean, the layout's own text stays, and null bean fields are turned into empty
        // strings by nullToEmpty.
        if (bean != null){
            titleView.setText(StringUtils.nullToEmpty(bean.getTitle()));
            descView.setText(StringUtils.nullToEmpty(bean.getContent()));
            okView.setText(StringUtils.nullToEmpty(bean.getBtnContent()));
        }
    }

    private void initViews(){
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_desc);
        okView = contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
    }

    public void setBean(OneBtnTipsBean bean){
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener4 != null){
            // The listener is raw-typed, so the bean reaches it as whatever type the caller
            // declared, and it is null if setBean was never called.
            listener4.OnItemClick(v, bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getMaxContentHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    public interface ItemClickListener<T> {
        void OnItemClick(View v, T t);
    }

    public void setListener(ItemClickListener listener4) {
        this.listener4 = listener4;
    }

}
