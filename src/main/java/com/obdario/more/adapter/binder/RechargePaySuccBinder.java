/*
 * Binds one description row of the recharge result page. Title and subtitle are rendered from HTML
 * strings, and an image is loaded from the row's URL into the icon view. Null fields become empty
 * strings before use.
 */
package com.obdario.more.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.DescListBean;

/**
 * 充值结果页View
 *
 */
public class RechargePaySuccBinder extends BaseBinder<DescListBean, RechargePaySuccBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Views are looked up once here and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.rensavio.im.R.id.tv_name);
            subtitleView = itemView.findViewById(com.xinmei.android.R.id.tv_coin_value);
            iconView = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
        }

    }

    /**
     * All three views are set on every bind, so a recycled row shows only the current bean's
     * content.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, DescListBean bean) {
        holder.titleView.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getTitle())));
        holder.subtitleView.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getSubtitle())));
        ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getImg_url()), holder.iconView);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_recharge_pay_succ, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
