/*
 * Draws one payment option tile and reports taps to the item click listener. The tile shows as
 * selected when its pay mode equals the binder-wide selectedPayMode field. The owning selector
 * sets selectedPayMode and then refreshes the adapter, so the field must change before the redraw
 * for the highlight to move.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.RechargePayTypeItemBean;

/**
 * 充值类型
 *
 */
public class RechargePayTypeItemBinder extends BaseBinder<RechargePayTypeItemBean, RechargePayTypeItemBinder.ViewHolder> implements View.OnClickListener {
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        ImageView iconView;
        TextView titleView;
        TextView cornerLabel;
        View payTypeView;

        ViewHolder(View itemView) {
            super(itemView);
            payTypeView = itemView.findViewById(R.id.view_pay_type);
            container = itemView.findViewById(R.id.cl_pay_type);
            container.setOnClickListener(RechargePayTypeItemBinder.this);
            iconView = itemView.findViewById(R.id.iv_pay_type);
            titleView = itemView.findViewById(R.id.tv_pay_type);
            cornerLabel = itemView.findViewById(R.id.tv_label);
        }

    }

    /**
     * Shared by every tile this binder draws. It defaults to "wxpay" until the parent bind copies
     * in the saved choice, and it is compared null-safely below.
     */
    public String selectedPayMode = "wxpay";

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeItemBean bean) {
        holder.container.setTag(bean);
        // Hidden first so a recycled tile loses any old corner mark; it is shown again below only
        // when this bean has one.
        holder.cornerLabel.setVisibility(View.GONE);
        holder.titleView.setText(StringUtils.emptyIfNull(bean.getText()));

        // Generic selected or unselected background; for wxpay and alipay it is replaced further
        // down with mode-specific shapes.
        holder.payTypeView.setBackgroundResource(StringUtils.emptyIfNull(selectedPayMode).equals(bean.getPay_mode()) ?
                R.drawable.shape_recharge_corner_selcted_bg :
                R.drawable.shape_recharge_corner_bg);

        // Selected tiles use resId and other tiles use defResId.
        holder.iconView.setImageResource(StringUtils.emptyIfNull(selectedPayMode).equals(bean.getPay_mode()) ? bean.getResId() : bean.getDefResId());

        if (!StringUtils.isEmpty(bean.getCorner_mark())) {
            holder.cornerLabel.setVisibility(View.VISIBLE);
            holder.cornerLabel.setText(bean.getCorner_mark());
            // Marks of up to two characters get one background and longer marks another: "5%" uses
            // recharge_label_bg1, while "HOT" uses recharge_label_bg2.
            if (bean.getCorner_mark().length() <= 2) {
                holder.cornerLabel.setBackgroundResource(R.drawable.recharge_label_bg1);
            } else {
                holder.cornerLabel.setBackgroundResource(R.drawable.recharge_label_bg2);
            }
        }

        // wxpay and alipay each get their own selected background and title color; unselected
        // tiles of either mode share the neutral background and title color.
        if ("wxpay".equals(bean.getPay_mode())) {
            holder.payTypeView.setBackgroundResource(StringUtils.emptyIfNull(selectedPayMode).equals(bean.getPay_mode()) ?
                    R.drawable.kxq_shape_a4e9a4_radius_8_bg_e2ffe2 :
                    R.drawable.kxq_shape_eaeaea_radius_8_bg_white);
            holder.titleView.setTextColor(StringUtils.emptyIfNull(selectedPayMode).equals(bean.getPay_mode()) ?
                    holder.itemView.getResources().getColor(R.color.common_c_09bb07) :
                    holder.itemView.getResources().getColor(R.color.common_c_969ba7));
        } else if ("alipay".equals(bean.getPay_mode())) {
            holder.payTypeView.setBackgroundResource(StringUtils.emptyIfNull(selectedPayMode).equals(bean.getPay_mode()) ?
                    R.drawable.kxq_shape_91c5ff_radius_8_bg_dbecff :
                    R.drawable.kxq_shape_eaeaea_radius_8_bg_white);
            holder.titleView.setTextColor(StringUtils.emptyIfNull(selectedPayMode).equals(bean.getPay_mode()) ?
                    holder.itemView.getResources().getColor(R.color.common_c_1688ff) :
                    holder.itemView.getResources().getColor(R.color.common_c_969ba7));
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_item_recharge_pay_type, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onClick(View v) {
        // The tapped bean comes from the container's tag; the listener installed by the parent
        // selector receives it and moves the selection.
        switch (v.getId()) {
            case R.id.cl_pay_type:
                RechargePayTypeItemBean rechargePayTypeItemBean = (RechargePayTypeItemBean) v.getTag();
                if (onItemClickListener != null) {
                    this.onItemClickListener.OnItemClick(v, rechargePayTypeItemBean);
                }
                break;
            default:
                break;
        }
    }
}
