package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.contract.QuickMessageContract;
import com.obdario.chat.contract.QuickMessagePresenter;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/** Adds a quick reply: the text typed is saved (status "1") and the dialog closes on success; an empty text is not saved. */
public class AddQuickMessageDialog extends BaseDialog implements QuickMessageContract.QuickMessageView {
    private final EditText input;
    private QuickMessageContract.QuickMessageActions presenter;

    public AddQuickMessageDialog(Context context) {
        super(context);
        new QuickMessagePresenter(this);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setHint("输入常用语");
        TextView save = new TextView(context);
        save.setText("保存");
        save.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtils.show("请输入内容");
                return;
            }
            presenter.submitQuickMessage("1", text, "");
        });
        root.addView(input);
        root.addView(save);
        rootView = root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    @Override
    public void setPresenter(QuickMessageContract.QuickMessageActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSendSuccess() {
        dismiss();
    }

    @Override
    public void showError(ErrorItem error) {
        ToastUtils.show(error == null ? "保存失败" : error.getMessage());
    }
}
