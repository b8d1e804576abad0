package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.live.entity.LiveCar;
import com.obdario.more.asynctask.OrderCommitTask;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.pay.alipay.AliPayHelper;
import com.obdario.view.BaseObdaRioActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * Choosing how to pay for a product (coins, VIP, nobility, a mount: "carInfo"): shows the product ("goldcoin") and its
 * price ("money"), offers the pay modes in "pay_type" (alipay, wxpay), commits the order for product
 * "id" and hands the order to Alipay or WeChat Pay. A payment made opens the success screen; a payment
 * not made leaves the order unpaid and says so.
 */
public class ChooseRechargeWayActivity extends BaseObdaRioActivity implements View.OnClickListener, ResultListener {

    private static final int ORDER = 1;
    private static final String ALIPAY = "alipay";
    private static final String WXPAY = "wxpay";

    private String productId;
    private String goldCoin;
    private String payMode;
    private TextView alipayView;
    private TextView wxpayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_recharge_way);
        Intent intent = getIntent();
        goldCoin = intent.getStringExtra("goldcoin");
        productId = intent.getStringExtra("id");
        String payModes = intent.getStringExtra("pay_type");
        String money = intent.getStringExtra("money");
        LiveCar car = (LiveCar) intent.getSerializableExtra("carInfo"); // a mount, from its detail screen
        if (car != null && TextUtils.isEmpty(productId)) {
            productId = car.getProduct_id();
            goldCoin = car.getTitle();
            payModes = car.getPay_modes();
            money = car.getPric();
        }
        ((TextView) findViewById(R.id.choose_recharge_title)).setText(goldCoin == null ? "" : goldCoin);
        ((TextView) findViewById(R.id.choose_recharge_price)).setText(money == null ? "" : money);
        alipayView = findViewById(R.id.choose_recharge_alipay);
        wxpayView = findViewById(R.id.choose_recharge_wxpay);
        alipayView.setOnClickListener(this);
        wxpayView.setOnClickListener(this);
        findViewById(R.id.choose_recharge_pay).setOnClickListener(this);
        PayModeSubText subText = (PayModeSubText) intent.getSerializableExtra("KEY_PAYMODE_SUBTEXT");
        if (subText != null) {
            alipayView.setText("支付宝  " + (subText.getAlipay() == null ? "" : subText.getAlipay()));
            wxpayView.setText("微信支付  " + (subText.getWxpay() == null ? "" : subText.getWxpay()));
        }
        // only the modes the product offers; all of them when it names none
        boolean offersAlipay = TextUtils.isEmpty(payModes) || payModes.contains(ALIPAY);
        boolean offersWxpay = TextUtils.isEmpty(payModes) || payModes.contains(WXPAY);
        alipayView.setVisibility(offersAlipay ? View.VISIBLE : View.GONE);
        wxpayView.setVisibility(offersWxpay ? View.VISIBLE : View.GONE);
        select(offersWxpay ? WXPAY : ALIPAY);
    }

    private void select(String mode) {
        payMode = mode;
        alipayView.setSelected(ALIPAY.equals(mode));
        wxpayView.setSelected(WXPAY.equals(mode));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.choose_recharge_alipay) {
            select(ALIPAY);
        } else if (id == R.id.choose_recharge_wxpay) {
            select(WXPAY);
        } else if (id == R.id.choose_recharge_pay) {
            if (TextUtils.isEmpty(productId)) {
                ToastUtils.show("商品信息有误");
                return;
            }
            showCustomizeDialog();
            new OrderCommitTask(this, ORDER).execute(productId, payMode, "");
        }
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        if (tag != ORDER) {
            return;
        }
        dismissCustomizeDialog();
        String response = (String) paramsMap.get("result");
        JSONObject data = null;
        try {
            JSONObject json = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response);
            if (json.optInt("errno", -1) != 0) {
                ToastUtils.show(TextUtils.isEmpty(json.optString("content")) ? "下单失败" : json.optString("content"));
                return;
            }
            data = json.optJSONObject("data");
        } catch (Exception e) {
            // a malformed answer is an order not made
        }
        if (data == null) {
            ToastUtils.show("下单失败");
            return;
        }
        if (ALIPAY.equals(payMode) && !TextUtils.isEmpty(data.optString("alipay_sign"))) {
            AliPayHelper.INSTANCE.payByAlipay(this, data.optString("alipay_sign"), new AliPayHelper.OnAliPayListener() {
                @Override
                public void onPaySuccess() {
                    openSuccessPage();
                }

                @Override
                public void onPayFailure(String resultStatus) {
                    ToastUtils.show("支付未完成");
                }
            });
        } else if (WXPAY.equals(payMode) && data.optJSONObject("wxpay_args") != null) {
            JSONObject args = data.optJSONObject("wxpay_args");
            IWXAPI api = WXAPIFactory.createWXAPI(this, args.optString("appid"), true);
            api.registerApp(args.optString("appid"));
            if (!api.isWXAppInstalled()) {
                ToastUtils.show("请先安装微信");
                return;
            }
            PayReq req = new PayReq();
            req.appId = args.optString("appid");
            req.partnerId = args.optString("partnerid");
            req.prepayId = args.optString("prepayid");
            req.packageValue = args.optString("package");
            req.nonceStr = args.optString("noncestr");
            req.timeStamp = args.optString("timestamp");
            req.sign = args.optString("sign");
            api.sendReq(req);
        } else {
            ToastUtils.show("暂不支持该支付方式");
        }
    }

    private void openSuccessPage() {
        Intent intent = new Intent(this, ChargeSuccessActivity.class);
        intent.putExtra("goldcoin", goldCoin);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onProgress(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onFailure2(int tag, Map<String, Object> paramsMap) {
        dismissCustomizeDialog();
        ToastUtils.show("网络异常，请检查网络");
    }
}
