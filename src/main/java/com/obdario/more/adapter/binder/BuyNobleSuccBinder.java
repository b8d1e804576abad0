/*
 * Binds NobleRight items into binder_buy_noble_succ rows. Each row shows the item's image through
 * ImageLoader2, its name, and its description parsed as HTML. Each of these fields goes through
 * emptyIfNull before use, so a null field becomes an empty string.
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
import com.obdario.more.entity.NobleRight;

public class BuyNobleSuccBinder extends BaseBinder<NobleRight, BuyNobleSuccBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(ViewHolder holder, NobleRight item) {
        // A null URL becomes an empty string so the loader never gets null.
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(item.getImg_url()), holder.iconView);
        holder.titleView.setText(StringUtils.emptyIfNull(item.getName()));
        // The description is parsed as HTML, so any markup in it shows as styled text and not as
        // literal tags.
        holder.descView.setText(Html.fromHtml(StringUtils.emptyIfNull(item.getDescription())));
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_buy_noble_succ, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Holds the icon, title and description views, found once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView, descView;


        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            titleView = itemView.findViewById(com.rensavio.im.R.id.tv_title);
            descView = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
        }
    }
}
