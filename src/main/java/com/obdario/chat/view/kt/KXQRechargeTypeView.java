package com.obdario.chat.view.kt;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.common.entity.KXQPayInfoBean;

/**
 * Choice of how to pay a product (kxqPayInfoBean: product id and price): Alipay (rechargeType 1) or
 * WeChat (2); the choice goes to onRecharge, a tap beside the panel to onRechargeTypeDismiss.
 */
public class KXQRechargeTypeView extends FrameLayout implements View.OnClickListener {
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_WXPAY = 2;

    public interface OnRechargeTypeListener {
        void onRechargeTypeDismiss(View view);

        void onRecharge(KXQRechargeTypeBean bean);
    }

    /** The panel (padding and background of the sheet). */
    public final LinearLayout cl_recharge_type_recharge;
    private final TextView price;
    private final TextView alipay;
    private final TextView wxpay;
    private KXQPayInfoBean kxqPayInfoBean;
    private OnRechargeTypeListener listener;

    public KXQRechargeTypeView(Context context) {
        super(context);
        setOnClickListener(this);
        cl_recharge_type_recharge = new LinearLayout(context);
        cl_recharge_type_recharge.setOrientation(LinearLayout.VERTICAL);
        cl_recharge_type_recharge.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        cl_recharge_type_recharge.setPadding(pad, pad, pad, pad);
        cl_recharge_type_recharge.setClickable(true);
        price = row(context, "");
        alipay = row(context, "支付宝支付");
        wxpay = row(context, "微信支付");
        alipay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
        addView(cl_recharge_type_recharge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    private TextView row(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(0, pad, 0, pad);
        cl_recharge_type_recharge.addView(t);
        return t;
    }

    public KXQPayInfoBean getKxqPayInfoBean() {
        return kxqPayInfoBean;
    }

    public void setKxqPayInfoBean(KXQPayInfoBean bean) {
        this.kxqPayInfoBean = bean;
    }

    public void setOnRechargeTypeListener(OnRechargeTypeListener listener) {
        this.listener = listener;
    }

    /** Shows the product's price. */
    public void refreshView() {
        String p = kxqPayInfoBean == null || kxqPayInfoBean.getPrice() == null ? "" : kxqPayInfoBean.getPrice();
        price.setText(p.isEmpty() ? "" : "支付金额：" + p + "元");
    }

    public void refresh() {
        refreshView();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == alipay || v == wxpay) {
            KXQRechargeTypeBean bean = new KXQRechargeTypeBean();
            bean.setKxqPayInfoBean(kxqPayInfoBean);
            bean.setRechargeType(v == alipay ? TYPE_ALIPAY : TYPE_WXPAY);
            listener.onRecharge(bean);
        } else if (v == this) {
            listener.onRechargeTypeDismiss(this);
        }
    }
}
