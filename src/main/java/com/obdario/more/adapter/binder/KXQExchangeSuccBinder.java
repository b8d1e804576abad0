/*
 * Binds the label and value lines of an exchange result into binder_exchange_succ rows. The label
 * and value are parsed as HTML. The extra value line and the icon are shown only when their
 * strings are non-empty, and are hidden otherwise.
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
import com.obdario.more.entity.KXQExchangeBean;

public class KXQExchangeSuccBinder extends BaseBinder<KXQExchangeBean.ListBean, KXQExchangeSuccBinder.ViewHolder> implements View.OnClickListener {

    public KXQExchangeSuccBinder() {

    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, KXQExchangeBean.ListBean item) {
        holder.nameView.setText(Html.fromHtml(StringUtils.emptyIfNull(item.getLabel())));
        holder.valueView.setText(Html.fromHtml(StringUtils.emptyIfNull(item.getValue())));
        // Visibility is set on both branches because RecyclerView reuses holders: a row that
        // showed an expand line must hide it when its next item has none.
        if(StringUtils.isNotEmpty(item.getValue_expand())){
            holder.expandView.setVisibility(View.VISIBLE);
            holder.expandView.setText(Html.fromHtml(StringUtils.emptyIfNull(item.getValue_expand())));
        }else{
            holder.expandView.setVisibility(View.GONE);
        }

        // The icon follows the same rule, so a reused row does not keep an icon from an earlier
        // item.
        if(StringUtils.isNotEmpty(item.getIcon())){
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(item.getIcon()), holder.iconView);
        }else{
            holder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_exchange_succ, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to the binder that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, valueView, expandView;
        ImageView iconView;


        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.rensavio.im.R.id.tv_name);
            // This id comes from a different R class than the ones used for the other views, so
            // the inflated layout must contain a view with that id.
            valueView = itemView.findViewById(com.xinmei.android.R.id.tv_coin_value);
            expandView = itemView.findViewById(R.id.tv_coin_value_expand);
            iconView = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
        }
    }
}
