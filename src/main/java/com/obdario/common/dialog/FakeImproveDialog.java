package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * 模拟首页的完善资料弹窗: tells a guest that the mock home only opens after the profile is
 * completed. The ok button is reported to the listener (which leaves the dismissing to it); the
 * close icon only dismisses.
 */
public class FakeImproveDialog extends BaseDialog {

    private View contentView;
    private OnItemClickListener listener;

    public FakeImproveDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.fake_improve_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getMaxContentHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                listener.OnItemClick(v, null);
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    public interface OnItemClickListener<T> {
        void OnItemClick(View view, T data);
    }
}
