package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.user.model.UserInfo;

/**
 * 模拟首页的退出挽留弹窗. Every button (tv_ok 完善资料, tv_bottom 去登录, tv_cancel 离开) is reported
 * to the listener, which decides what happens and when to dismiss. The text names the gender the
 * guest would meet: the opposite of setGender's value ("1" man, "2" woman).
 */
public class FakeExitDialog extends BaseDialog {

    private View contentView;
    private OnItemClickListener listener;
    private String gender;

    public FakeExitDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.fake_exit_dialog, null);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getMaxContentHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView contentText = contentView.findViewById(R.id.tv_content);
        if (UserInfo.MAN.equals(gender)) {
            contentText.setText("附近还有很多女生在等你，完善资料就能和她们聊天");
        } else if (UserInfo.WOMAN.equals(gender)) {
            contentText.setText("附近还有很多男生在等你，完善资料就能和他们聊天");
        }
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        contentView.findViewById(R.id.tv_bottom).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener != null) {
            listener.OnItemClick(v, gender);
        } else {
            dismiss();
        }
    }

    public interface OnItemClickListener<T> {
        void OnItemClick(View view, T data);
    }
}
