package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabAdapter;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;

/**
 * Tab strip built from BlogNotifyTabConf entries. The selected tab gets the tinted rounded
 * background and the others get white.
 */
public class NotifyTabAdapter extends TabAdapter<AfterBean.BlogNotifyTabConf, NotifyTabAdapter.NotifyTabViewHolder> {
    @Override
    public void onSelected(NotifyTabViewHolder holder, int position, AfterBean.BlogNotifyTabConf previousData) {
        holder.backgroundLayout.setBackgroundResource(R.drawable.shape_color_f4fafd_r_10);
    }

    @Override
    public void onUnselected(NotifyTabViewHolder holder, int position, AfterBean.BlogNotifyTabConf previousData) {
        holder.backgroundLayout.setBackgroundResource(R.drawable.white);
    }

    @Override
    public NotifyTabViewHolder onCreateViewHolder(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_notifcn, container, false);
        return new NotifyTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotifyTabViewHolder holder, int position, AfterBean.BlogNotifyTabConf data) {
        // Null data returns before binding, so a recycled holder keeps its previous title, icon
        // and badge.
        if (null == data) {
            return;
        }
        holder.titleText.setText(data.getName());
        ImageLoader2.getInstance().loadImage(holder.view.getContext(), TextUtil.nullToEmpty(data.getIcon()), holder.iconView, 0);
        // The badge is hidden at zero or below and capped above 99, e.g. 120 shows "99+" and 7
        // shows "7".
        if (data.getUnReadCount() > 0) {
            holder.unreadText.setVisibility(View.VISIBLE);
            String unreadStr = data.getUnReadCount() > 99 ? "99+" : String.valueOf(data.getUnReadCount());
            holder.unreadText.setText(unreadStr);
        } else {
            holder.unreadText.setVisibility(View.GONE);
        }
    }

    public static class NotifyTabViewHolder extends TabAdapter.ViewHolder {
        ConstraintLayout backgroundLayout;
        ImageView iconView;
        TextView titleText;
        TextView unreadText;

        /**
         * The layout must contain these ids. Title and icon ids come from the com.rensavio.im R
         * class, the others from the app's own.
         */
        public NotifyTabViewHolder(View itemView) {
            super(itemView);
            unreadText = itemView.findViewById(R.id.tv_unread);
            titleText = itemView.findViewById(com.rensavio.im.R.id.tv_title);
            iconView = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            backgroundLayout = itemView.findViewById(R.id.cl_bg);
        }
    }
}
