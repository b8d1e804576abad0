/*
 * Binds one VipInfoBean.RightsBean to a list row that shows an icon loaded from the item's image
 * URL, plus its name and description. onCreateViewHolder inflates kxq_binder_vip_right, and the
 * ViewHolder looks up the three child views once. onBindViewHolder writes into those cached views
 * each time the row is bound or reused.
 */
package com.obdario.me.view.adapter.binder;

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
import com.obdario.me.model.bean.VipInfoBean;

public class KXQVipRightBinder extends BaseBinder<VipInfoBean.RightsBean, KXQVipRightBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "KXQVipRightBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VipInfoBean.RightsBean vipInfoDataBean) {
        // The image is requested on every bind, so a recycled row's ImageView is pointed at the
        // new item's URL. The row's context is taken from the item view at bind time.
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.safeString(vipInfoDataBean.getImg_url()), holder.iconView, 0);

        // Name and description pass through StringUtils.safeString, as the URL does, before
        // reaching the views.
        holder.nameView.setText(StringUtils.safeString(vipInfoDataBean.getName()));
        holder.descView.setText(StringUtils.safeString(vipInfoDataBean.getDescription()));

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.kxq_binder_vip_right, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView descView;

        /**
         * Caching the views here avoids a findViewById call on each bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_vip_right);
            nameView = (TextView) itemView.findViewById(R.id.tv_vip_right);
            descView = (TextView) itemView.findViewById(R.id.tv_vip_right_desc);
        }
    }
}
