package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.PayListDataBean;
import com.obdario.pay.model.RechargePayTypeVerBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The pay types of the recharge popup, one under the other: each offered mode (of pay_modes) with its
 * name and instant reduction; the chosen one (selected_pay) is marked and tapping another chooses it.
 */
public class RechargePayTypeVerBinder extends ItemViewBinder<RechargePayTypeVerBean, RechargePayTypeVerBinder.ViewHolder> {

    /** Told the pay type chosen ("alipay", "wxpay"). */
    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(String selectedPay);
    }

    private OnPayTypeSelectedListener listener;

    public void setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RechargePayTypeVerBean item) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        layout.removeAllViews();
        TextView title = new TextView(layout.getContext());
        title.setPadding(24, 16, 24, 8);
        title.setText(item.getTitle() == null ? "" : item.getTitle());
        layout.addView(title);
        String modes = item.getPay_modes() == null ? "" : item.getPay_modes();
        for (String mode : modes.split(",")) {
            final String type = mode.trim();
            if (type.isEmpty()) {
                continue;
            }
            PayListDataBean detail = null;
            if (item.getPay_list() != null) {
                detail = "alipay".equals(type) ? item.getPay_list().getAlipay() : "wxpay".equals(type) ? item.getPay_list().getWxpay() : null;
            }
            TextView row = new TextView(layout.getContext());
            row.setPadding(24, 20, 24, 20);
            String name = detail != null && detail.getName() != null ? detail.getName() : ("alipay".equals(type) ? "支付宝" : "wxpay".equals(type) ? "微信支付" : type);
            String reduction = detail != null && detail.getImmediate_reduction() != null ? "  " + detail.getImmediate_reduction() : "";
            row.setText(name + reduction);
            row.setSelected(type.equals(item.getSelected_pay()));
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPayTypeSelected(type);
                }
            });
            layout.addView(row);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LinearLayout itemView) {
            super(itemView);
        }
    }
}
