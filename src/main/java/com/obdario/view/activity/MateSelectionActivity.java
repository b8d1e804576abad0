package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.model.binder.userinfo.KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean;
import com.obdario.view.BaseActivity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Edits the mate-selection requirements (the marriage_* fields) given under "key_mate_selection".
 * Saving posts them with setUserInfoMap; on success the edited bean is returned as the result.
 */
public class MateSelectionActivity extends BaseActivity {

    private static final String[][] FIELDS = {
            {"marriage_age", "年龄"}, {"marriage_height", "身高"}, {"marriage_education", "学历"},
            {"marriage_income", "月收入"}, {"marriage_marital", "婚姻状况"}, {"marriage_children", "子女情况"},
            {"marriage_province", "省份"}, {"marriage_city", "城市"}, {"marriage_smoke", "是否吸烟"},
            {"marriage_drink", "是否喝酒"}};

    private KXQUserInfoRequirementsBean bean;
    private final EditText[] inputs = new EditText[FIELDS.length];
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("key_mate_selection");
        bean = extra instanceof KXQUserInfoRequirementsBean ? (KXQUserInfoRequirementsBean) extra : new KXQUserInfoRequirementsBean();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        String[] values = values(bean);
        for (int i = 0; i < FIELDS.length; i++) {
            TextView title = new TextView(this);
            title.setText(FIELDS[i][1]);
            layout.addView(title);
            inputs[i] = new EditText(this);
            inputs[i].setSingleLine(true);
            inputs[i].setText(values[i] == null ? "" : values[i]);
            layout.addView(inputs[i]);
        }
        Button save = new Button(this);
        save.setText("保存");
        save.setGravity(Gravity.CENTER);
        save.setOnClickListener(v -> save());
        layout.addView(save);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    private static String[] values(KXQUserInfoRequirementsBean b) {
        return new String[]{b.getMarriage_age(), b.getMarriage_height(), b.getMarriage_education(),
                b.getMarriage_income(), b.getMarriage_marital(), b.getMarriage_children(),
                b.getMarriage_province(), b.getMarriage_city(), b.getMarriage_smoke(), b.getMarriage_drink()};
    }

    private void save() {
        final Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < FIELDS.length; i++) {
            map.put(FIELDS[i][0], inputs[i].getText().toString().trim());
        }
        AsyncTask.runOnPool(() -> {
            NetResult.NetResponse response = NetApi.setUserInfoMap(map);
            String message = null;
            boolean ok = false;
            if (response != null && response.success && !TextUtils.isEmpty(response.body)) {
                try {
                    JSONObject json = new JSONObject(response.body);
                    ok = json.optInt("errno", -1) == 0;
                    message = json.optString("content", null);
                } catch (Exception ignored) {
                }
            }
            final boolean saved = ok;
            final String text = message;
            handler.post(() -> onSaved(saved, text, map));
        });
    }

    private void onSaved(boolean saved, String message, Map<String, String> map) {
        if (isFinishing()) {
            return;
        }
        if (!saved) {
            showShortToast(TextUtils.isEmpty(message) ? "保存失败，请稍后再试" : message);
            return;
        }
        bean.setMarriage_age(map.get("marriage_age"));
        bean.setMarriage_height(map.get("marriage_height"));
        bean.setMarriage_education(map.get("marriage_education"));
        bean.setMarriage_income(map.get("marriage_income"));
        bean.setMarriage_marital(map.get("marriage_marital"));
        bean.setMarriage_children(map.get("marriage_children"));
        bean.setMarriage_province(map.get("marriage_province"));
        bean.setMarriage_city(map.get("marriage_city"));
        bean.setMarriage_smoke(map.get("marriage_smoke"));
        bean.setMarriage_drink(map.get("marriage_drink"));
        Intent data = new Intent();
        data.putExtra("key_mate_selection", bean);
        setResult(RESULT_OK, data);
        finish();
    }
}
