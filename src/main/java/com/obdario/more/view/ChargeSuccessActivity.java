package com.obdario.more.view;

import android.os.Bundle;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.CommonUtil;
import com.obdario.view.BaseObdaRioActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Shown after a payment was made: what was bought ("goldcoin") and the balance, fetched again from
 * the server and kept.
 */
public class ChargeSuccessActivity extends BaseObdaRioActivity implements ResultListener {

    private TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_success);
        String bought = getIntent().getStringExtra("goldcoin");
        ((TextView) findViewById(R.id.charge_success_text)).setText("充值成功" + (bought == null ? "" : "：" + bought));
        balanceView = findViewById(R.id.charge_success_balance);
        findViewById(R.id.charge_success_done).setOnClickListener(v -> finish());
        new GoldCoinTask(this, 0).executeTask("goldcoin");
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        JSONObject result = (JSONObject) paramsMap.get("result");
        if (result != null && result.has("goldcoin")) {
            String coins = result.optString("goldcoin");
            CommonUtil.saveGoldCoin(coins);
            balanceView.setText("当前余额：" + coins);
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
}
