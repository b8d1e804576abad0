package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.RechargePayTypeBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The pay types of the recharge dialogs side by side: each offered mode (of pay_modes); the chosen one
 * (selected_pay) is marked and tapping another chooses it.
 */
public class CommonRechargePayTypeBinder extends ItemViewBinder<RechargePayTypeBean, CommonRechargePayTypeBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final RechargePayTypeBean item) {
        final LinearLayout layout = (LinearLayout) holder.itemView;
        layout.removeAllViews();
        String modes = item.getPay_modes() == null ? "" : item.getPay_modes();
        for (String mode : modes.split(",")) {
            final String type = mode.trim();
            if (type.isEmpty()) {
                continue;
            }
            TextView cell = new TextView(layout.getContext());
            cell.setPadding(24, 20, 24, 20);
            cell.setText("alipay".equals(type) ? "支付宝" : "wxpay".equals(type) ? "微信支付" : type);
            cell.setSelected(type.equals(item.getSelected_pay()));
            cell.setOnClickListener(v -> {
                item.setSelected_pay(type);
                getAdapter().notifyDataSetChanged();
            });
            layout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LinearLayout itemView) {
            super(itemView);
        }
    }
}
