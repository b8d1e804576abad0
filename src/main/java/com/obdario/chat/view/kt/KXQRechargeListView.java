package com.obdario.chat.view.kt;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.entity.CallProductListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.List;

/**
 * The coin products one can buy during a call (payment./getcallproductlist.php: data.gold, data.list of
 * product id, price, price text, coins): a tap on a product goes to onShowRechargeType (to choose how to
 * pay), a tap beside the list to onRechargeListDismiss.
 */
public class KXQRechargeListView extends FrameLayout implements View.OnClickListener {

    public interface OnRechargeListener {
        void onShowRechargeType(CallProductDataBean bean);

        void onRechargeListDismiss(View view);
    }

    private final LinearLayout list;
    private final TextView gold;
    private OnRechargeListener listener;

    public KXQRechargeListView(Context context) {
        super(context);
        setOnClickListener(this);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setClickable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        gold = new TextView(context);
        list.addView(gold);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        load();
    }

    public void setOnRechargeListener(OnRechargeListener listener) {
        this.listener = listener;
    }

    private void load() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            CallProductListBean bean = null;
            try {
                NetResult.NetResponse r = NetApi.call("payment", "/getcallproductlist.php");
                if (r != null && r.success && r.body != null) {
                    bean = new Gson().fromJson(r.body, CallProductListBean.class);
                }
            } catch (RuntimeException ignored) {
            }
            final CallProductListBean result = bean;
            main.post(() -> show(result));
        }, "call-products").start();
    }

    private void show(CallProductListBean bean) {
        if (bean == null || bean.getData() == null) {
            gold.setText("获取充值信息失败");
            return;
        }
        gold.setText("余额：" + (bean.getData().getGold() == null ? "0" : bean.getData().getGold()) + "金币");
        List<CallProductDataBean> products = bean.getData().getList();
        if (products == null) {
            return;
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final CallProductDataBean p : products) {
            TextView row = new TextView(getContext());
            row.setText(p.getNum() + "金币    " + (p.getPrice_text() == null ? p.getPrice() + "元" : p.getPrice_text()));
            row.setTextSize(16);
            row.setPadding(0, pad, 0, pad);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShowRechargeType(p);
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this && listener != null) {
            listener.onRechargeListDismiss(this);
        }
    }
}
