package com.obdario.me.view.activity.kt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.request.kt.KXQAuthAvatarRequest;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.obdario.view.BaseObdaRioActivity;

import org.json.JSONObject;

/**
 * Avatar verification: asks the server to check that the user's avatar shows the user as a real
 * person. The server's answer (accepted for review, or why not) is shown; on acceptance the screen
 * closes.
 */
public class KXQAuthAvatarActivity extends BaseObdaRioActivity {

    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 80, 40, 40);
        stateView = new TextView(this);
        stateView.setTextSize(16);
        stateView.setText("头像认证：确认头像为本人真实照片");
        root.addView(stateView);
        TextView submit = new TextView(this);
        submit.setTextSize(16);
        submit.setPadding(0, 60, 0, 0);
        submit.setText("提交认证");
        submit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                ToastUtils.show("请先上传头像");
                return;
            }
            new SubmitTask().execute();
        });
        root.addView(submit);
        setContentView(root);
    }

    /** Sends the avatar verification request; answers errno and content. */
    private class SubmitTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... voids) {
            HttpConnector.StringResult result = NetApi.authAvatar(new KXQAuthAvatarRequest());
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
            stateView.setText(result[1]);
            if ("0".equals(result[0])) {
                ToastUtils.show(TextUtils.isEmpty(result[1]) ? "认证已提交" : result[1]);
                finish();
            }
        }
    }
}
