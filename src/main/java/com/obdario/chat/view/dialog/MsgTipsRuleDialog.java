package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/** Explains a chat tip: the tip itself, then the rule's title and lines; a tap closes it. */
public class MsgTipsRuleDialog extends BaseDialog {
    private final TextView tipsText;
    private final TextView titleText;
    private final TextView rulesText;

    public MsgTipsRuleDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        tipsText = new TextView(context);
        titleText = new TextView(context);
        rulesText = new TextView(context);
        root.addView(tipsText);
        root.addView(titleText);
        root.addView(rulesText);
        root.setOnClickListener(v -> dismiss());
        rootView = root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    public void setData(MsgTipsRuleBean.DataBean data, String tips) {
        tipsText.setText(tips == null ? "" : tips);
        titleText.setText(data == null || data.getTitle() == null ? "" : data.getTitle());
        StringBuilder rules = new StringBuilder();
        if (data != null && data.getContent() != null) {
            for (String line : data.getContent()) {
                rules.append(rules.length() > 0 ? "\n" : "").append(line);
            }
        }
        rulesText.setText(rules);
    }
}
