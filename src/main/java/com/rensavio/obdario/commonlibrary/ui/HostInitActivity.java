package com.rensavio.obdario.commonlibrary.ui;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;

/**
 * Sets the server host the app talks to: the domain ("baseUrl") and the reserve domain
 * ("reserve_baseUrl") kept in the user preferences. An empty field keeps the stored value.
 */
public class HostInitActivity extends BaseCommonActivity {

    private EditText domainInput;
    private EditText reserveInput;

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(this);
        label.setText("服务器域名");
        root.addView(label);
        domainInput = new EditText(this);
        domainInput.setSingleLine(true);
        root.addView(domainInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView reserveLabel = new TextView(this);
        reserveLabel.setText("备用域名");
        root.addView(reserveLabel);
        reserveInput = new EditText(this);
        reserveInput.setSingleLine(true);
        root.addView(reserveInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
    }

    @Override
    protected void initDatas() {
        domainInput.setText(PreferenceHelper.getInstance().getUserString("baseUrl", ""));
        reserveInput.setText(PreferenceHelper.getInstance().getUserString("reserve_baseUrl", ""));
    }

    private void save() {
        String domain = domainInput.getText().toString().trim();
        String reserve = reserveInput.getText().toString().trim();
        if (!domain.isEmpty()) {
            PreferenceHelper.getInstance().putUserString("baseUrl", domain);
        }
        if (!reserve.isEmpty()) {
            PreferenceHelper.getInstance().putUserString("reserve_baseUrl", reserve);
        }
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
        finish();
    }
}
