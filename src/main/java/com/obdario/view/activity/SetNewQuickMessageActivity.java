package com.obdario.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdario.callback.ResultListener;
import com.obdario.chat.asynctask.QuickMessageSendTask;
import com.obdario.common.util.DensityUtil;
import com.obdario.view.BaseActivity;

import java.util.Map;

/**
 * Writes a new quick message (a phrase to send in chats) and saves it: saveQuickMessage with
 * type "1" (add), no id, and the text. The answer (result code 1) closes the screen when saved.
 */
public class SetNewQuickMessageActivity extends BaseActivity implements ResultListener {
    static final int MAX_LENGTH = 50;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = DensityUtil.dip2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        input = new EditText(this);
        input.setHint("输入常用语（最多" + MAX_LENGTH + "字）");
        input.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(MAX_LENGTH)});
        root.addView(input);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        new QuickMessageSendTask(this).execute("1", "", text);
    }

    @Override
    public void onTaskResult(int tag, Map<String, Object> result) {
        if (tag != 1 || result == null) return;
        Object content = result.get("content");
        if (content != null && !TextUtils.isEmpty(content.toString())) {
            Toast.makeText(this, content.toString(), Toast.LENGTH_SHORT).show();
        }
        if (Boolean.TRUE.equals(result.get("result"))) finish();
    }
}
