package com.obdario.live.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdario.callback.ResultListener;
import com.obdario.live.asynctask.LiveInfoRequestTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * The anchor's screen after ending a live (extras "roomid", "live_type"): the live's figures as the
 * server summed them up (length, viewers, gold received).
 */
public class LiveEndingActivity extends FragmentActivity implements ResultListener {
    private static final int REQUEST_INFO = 12;

    private TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("直播已结束");
        title.setTextSize(20);
        root.addView(title);
        summary = new TextView(this);
        root.addView(summary);
        TextView close = new TextView(this);
        close.setText("关闭");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
        String roomId = getIntent().getStringExtra("roomid");
        if (roomId != null && !roomId.isEmpty()) {
            new LiveInfoRequestTask(this).execute(roomId);
        }
    }

    @Override
    public void onStart2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onProgress(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onFailure2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        if (tag != REQUEST_INFO || isFinishing()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(String.valueOf(paramsMap.get("resultStr")));
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("errno", -1) != 0 || data == null) {
                return;
            }
            long seconds = data.optLong("duration");
            summary.setText(String.format("直播时长 %02d:%02d:%02d\n观看人数 %s\n收到钻石 %s",
                    seconds / 3600, seconds / 60 % 60, seconds % 60,
                    data.optString("usernum", "0"), data.optString("gold", "0")));
        } catch (Exception e) {
            // an unreadable answer leaves the summary empty
        }
    }
}
