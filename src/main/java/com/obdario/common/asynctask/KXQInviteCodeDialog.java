package com.obdario.common.asynctask;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.entity.SetInviteBean;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Asks for a friend's invite code and submits it. An accepted code clears "isinvite" and reports
 * onAction(1, code); closing the dialog reports onAction(-1).
 */
public class KXQInviteCodeDialog extends BaseDialog {

    private final EditText input;

    public KXQInviteCodeDialog(@NonNull Context context) {
        super(context);
        int pad = DensityUtils.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("填写好友邀请码");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("请输入邀请码");
        layout.addView(input);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(this);
        layout.addView(submit);
        setContentView(layout);
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onAction(-1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        final String code = input.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入邀请码");
            return;
        }
        new SetInviteTask(code, new TaskCallback<SetInviteBean>() {
            @Override
            public void onSuccess(SetInviteBean bean) {
                if (ApplicationBase.sharedPreferences != null) {
                    ApplicationBase.sharedPreferences.edit().putInt("isinvite", 0).apply();
                }
                if (listener != null) {
                    listener.onAction(1, code);
                } else {
                    dismiss();
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                ToastUtils.show(errorItem.getMessage());
            }
        }).executeTask();
    }
}
