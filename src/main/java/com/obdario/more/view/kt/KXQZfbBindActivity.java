package com.obdario.more.view.kt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.obdario.view.BaseObdaRioActivity;

import org.json.JSONObject;

/**
 * Binding the Alipay account that exchanged money is paid to: the account and the holder's real
 * name go to the server; once it is bound the screen closes with RESULT_OK.
 */
public class KXQZfbBindActivity extends BaseObdaRioActivity {

    private EditText accountInput;
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 60, 40, 40);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("绑定支付宝");
        root.addView(title);
        accountInput = new EditText(this);
        accountInput.setHint("支付宝账号");
        root.addView(accountInput);
        nameInput = new EditText(this);
        nameInput.setHint("真实姓名");
        root.addView(nameInput);
        TextView submit = new TextView(this);
        submit.setTextSize(16);
        submit.setPadding(0, 40, 0, 0);
        submit.setText("确认绑定");
        submit.setOnClickListener(v -> submit());
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        final String account = accountInput.getText().toString().trim();
        final String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名");
            return;
        }
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                HttpConnector.StringResult result = NetApi.call("payment", "/bindalipay.php", "account", account, "name", name);
                if (!result.success || result.code != 200 || TextUtils.isEmpty(result.body)) {
                    return new String[]{"-1", "网络异常，请检查网络"};
                }
                try {
                    JSONObject json = new JSONObject(result.body);
                    return new String[]{String.valueOf(json.optInt("errno", -1)), json.optString("content")};
                } catch (Exception e) {
                    return new String[]{"-1", "网络异常，请检查网络"};
                }
            }

            @Override
            protected void onPostExecute(String[] result) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show(TextUtils.isEmpty(result[1]) ? ("0".equals(result[0]) ? "绑定成功" : "绑定失败") : result[1]);
                if ("0".equals(result[0])) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.execute();
    }
}
