/*
 * Binds a VipInfoDataBean to one card row in a RecyclerView list. The card shows the item's title,
 * price and subtitle, and is styled as selected or not selected. onCreateViewHolder inflates the
 * row, and the ViewHolder finds its views and registers this binder as the root layout's click
 * listener. onBindViewHolder then fills the views and stores the bean as the root's tag. On a tap,
 * onClick reads that tag back and passes the view and bean to the inherited onItemClickListener,
 * if one is set, so one binder instance handles clicks for every row it creates.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.me.model.bean.VipInfoDataBean;

public class KXQVipDialogMonthBinder extends BaseBinder<VipInfoDataBean, KXQVipDialogMonthBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "KXQVipMonthBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VipInfoDataBean vipInfoDataBean) {

        holder.titleView.setText(StringUtils.safeString(vipInfoDataBean.getTitle()));
        holder.priceView.setText(StringUtils.safeString(vipInfoDataBean.getPrice()));
        holder.subtitleView.setText(StringUtils.safeString(vipInfoDataBean.getSubtitle()));
        // The tag is what onClick later casts back to VipInfoDataBean. It is reset on every bind,
        // so a recycled row reports the item it now shows rather than an earlier one.
        holder.rootLayout.setTag(vipInfoDataBean);
        // Only the exact string "1" counts as selected, so null, "0" or "true" all take the else
        // branch. Both branches set the same four properties, so a recycled row never keeps the
        // styling of the item it showed before.
        if ("1".equals(vipInfoDataBean.getSelected())) {
            holder.divider.setBackgroundResource(R.drawable.kxq_vip_shape_shadow_8_bg_h);
            holder.titleView.setBackgroundResource(R.drawable.kxq_ff67ec_ffcc33_top_leftright_radius_8_bg);
            holder.priceView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_fcad1b));
            holder.subtitleView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_fcad1b));
        } else {
            holder.priceView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_1a1a1a));
            holder.subtitleView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_1a1a1a));
            holder.divider.setBackgroundResource(R.drawable.kxq_vip_shape_shadow_8_bg_n);
            holder.titleView.setBackgroundResource(R.drawable.kxq_ccc5b8_top_leftright_radius_8_bg);
        }

    }


    @Override
    public void onClick(View v) {
        // In rows built here only the root layout has this listener, so this id check matches
        // every click this binder gets from them.
        if (v.getId() == R.id.cl_vip_month_root) {
            VipInfoDataBean vipInfoBean = (VipInfoDataBean) v.getTag();
            // The listener may be unset, and then a tap does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, vipInfoBean);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.kxq_binder_vip_dialog_month, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The class is inner, not static, so its constructor can pass the enclosing binder as the
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        View divider;
        TextView titleView;
        TextView priceView;
        TextView subtitleView;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.cl_vip_month_root);
            // Registering once at creation, rather than on each bind, is enough because the
            // listener never changes and the per-item data travels through the tag.
            rootLayout.setOnClickListener(KXQVipDialogMonthBinder.this);
            divider = (View) itemView.findViewById(R.id.view_vip_month);
            titleView = (TextView) itemView.findViewById(R.id.tv_vip_month);
            priceView = (TextView) itemView.findViewById(R.id.tv_money);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_vip_month_desc);
        }
    }
}
