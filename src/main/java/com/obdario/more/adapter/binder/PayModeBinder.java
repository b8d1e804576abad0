/*
 * Shows the recharge pay modes as rows, each with an icon, a text and a mark for the selected
 * mode. A row click passes its RechargePayTypeItemBean to onItemClickListener. The binder never
 * changes selectedPayMode itself, so the caller has to set it and refresh the list to move the
 * mark.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.RechargePayTypeItemBean;

import org.jetbrains.annotations.NotNull;

public class PayModeBinder extends BaseBinder<RechargePayTypeItemBean, PayModeBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Compared with each item's pay_mode during binding; it starts as "wxpay", so that mode is
     * marked before any choice is made, and null marks no row.
     */
    public String selectedPayMode = "wxpay";

    @Override
    protected void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @NonNull @NotNull RechargePayTypeItemBean item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        holder.iconView.setImageResource(item.getResId());
        holder.typeView.setText(StringUtils.emptyIfNull(item.getText()));
        // Only "wxpay" and "alipay" set a text color; any other mode keeps the view's current text
        // color.
        if ("wxpay".equals(item.getPay_mode())) {
            holder.typeView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_09bb07));
        } else if ("alipay".equals(item.getPay_mode())) {
            holder.typeView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_1688ff));
        }
        // Example: with selectedPayMode "alipay", the row whose pay_mode is "alipay" shows the
        // mark and every other row hides it.
        holder.selectedView.setVisibility(StringUtils.emptyIfNull(selectedPayMode).equals(item.getPay_mode()) ? View.VISIBLE : View.GONE);

    }

    @Override
    @NonNull
    @NotNull
    protected ViewHolder onCreateViewHolder(@NonNull @NotNull LayoutInflater inflater, @NonNull @NotNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_recharge_pay_mode, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView, selectedView;
        private TextView typeView;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_type);
            typeView = itemView.findViewById(R.id.tv_type);
            selectedView = itemView.findViewById(R.id.iv_selected);
        }
    }

    @Override
    public void onClick(View v) {
        // The instanceof check ignores views without a bean tag, and with no listener set the
        // click does nothing.
        if (v.getTag() instanceof RechargePayTypeItemBean) {
            RechargePayTypeItemBean item = (RechargePayTypeItemBean) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        }
    }
}
