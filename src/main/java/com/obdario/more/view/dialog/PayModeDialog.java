package com.obdario.more.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;

/**
 * Bottom dialog that asks how to pay for the chosen coin product: one row per pay mode of the
 * product (else of the page), the page's selected mode marked; a tap tells the listener and closes.
 */
public class PayModeDialog extends Dialog {

    public interface PayModeListener {
        void onPayModeSelected(String selected);
    }

    private PayModeListener listener;

    public PayModeDialog(Context context, ProductListDataBean product, RechargePayTypeBean payType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * d);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setText(text(product == null ? null : product.getTitle()) + " " + text(product == null ? null : product.getPrice_text()));
        root.addView(title);

        String modes = product == null ? null : product.getPay_modes();
        if (modes == null || modes.trim().isEmpty()) {
            modes = payType == null ? null : payType.getPay_modes();
        }
        String selected = payType == null ? null : payType.getSelected_pay();
        if (modes != null) {
            for (String mode : modes.split(",")) {
                final String m = mode.trim();
                if (m.isEmpty()) {
                    continue;
                }
                TextView row = new TextView(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setTextSize(15);
                row.setText(name(m) + (m.equals(selected) ? "  ✓" : ""));
                row.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onPayModeSelected(m);
                    }
                });
                root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
            }
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(PayModeListener listener) {
        this.listener = listener;
    }

    private static String name(String mode) {
        if ("wxpay".equals(mode)) {
            return "微信支付";
        }
        if ("alipay".equals(mode)) {
            return "支付宝支付";
        }
        return mode;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
