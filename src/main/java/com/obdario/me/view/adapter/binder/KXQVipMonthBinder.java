/*
 * Binds a VipInfoDataBean to one card row in a RecyclerView list, showing its title, price and
 * subtitle and styling it by whether the item is selected. onCreateViewHolder inflates
 * kxq_binder_vip_month, and the ViewHolder caches the child views and makes this binder the root
 * layout's click listener. Each bind writes the text, stores the bean as the root's tag and picks
 * one of two styles. A tap on the root reads that tag and reports the view and bean to
 * onItemClickListener, if set.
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

public class KXQVipMonthBinder extends BaseBinder<VipInfoDataBean, KXQVipMonthBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "KXQVipMonthBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VipInfoDataBean vipInfoDataBean) {

        holder.titleView.setText(StringUtils.safeString(vipInfoDataBean.getTitle()));
        holder.priceView.setText(StringUtils.safeString(vipInfoDataBean.getPrice()));
        holder.subtitleView.setText(StringUtils.safeString(vipInfoDataBean.getSubtitle()));
        // onClick depends on this tag, and rebinding overwrites it, so a reused row never reports
        // a stale item.
        holder.rootLayout.setTag(vipInfoDataBean);
        // The value must equal "1" exactly to be selected; a null value simply falls to the else
        // branch. In the selected case the card gets a stroked background and the price and
        // subtitle switch to the highlight colour. Each branch sets all four properties, so no
        // styling carries over from a previous item.
        if ("1".equals(vipInfoDataBean.getSelected())) {
            holder.divider.setBackgroundResource(R.drawable.kxq_shape_stroke_fcad1b_8_bg);
            holder.titleView.setBackgroundResource(R.drawable.kxq_ff67ec_ffcc33_top_leftright_radius_8_bg);
            holder.priceView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_fcad1b));
            holder.subtitleView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_fcad1b));
        } else {
            holder.priceView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_1a1a1a));
            holder.subtitleView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_1a1a1a));
            holder.divider.setBackgroundResource(R.drawable.common_shape_white_radius_8_bg);
            holder.titleView.setBackgroundResource(R.drawable.kxq_ccc5b8_top_leftright_radius_8_bg);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the root layout is wired to this listener in the holder, so this check passes for
        // every row tap.
        if (v.getId() == R.id.cl_vip_month_root) {
            VipInfoDataBean vipInfoBean = (VipInfoDataBean) v.getTag();
            // With no listener registered the tap is ignored.
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, vipInfoBean);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.kxq_binder_vip_month, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The class is non-static so it can hand KXQVipMonthBinder.this to setOnClickListener.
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
            rootLayout.setOnClickListener(KXQVipMonthBinder.this);
            divider = (View) itemView.findViewById(R.id.view_vip_month);
            titleView = (TextView) itemView.findViewById(R.id.tv_vip_month);
            priceView = (TextView) itemView.findViewById(R.id.tv_money);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_vip_month_desc);
        }
    }
}
