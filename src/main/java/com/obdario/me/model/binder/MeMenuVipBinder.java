/*
 * Shows a KXQMenuVipBean as a clickable card with a background image and a title. Each bind loads
 * the icon into vip_bg, sets title_tv from the bean text, and stores the bean as the tag of
 * rel_vip_root. The binder itself is the click listener and passes that tagged bean to
 * onItemClickListener.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.me.model.KXQMenuVipBean;

public class MeMenuVipBinder extends BaseBinder<KXQMenuVipBean, MeMenuVipBinder.ViewHolder> implements View.OnClickListener{

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.kxq_adapter_me_menu_vip, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        // Tags are refreshed on each bind, so a reused holder reports its current bean. With no
        // listener set, the click is ignored.
        if (v.getId() == R.id.rel_vip_root) {
            if (onItemClickListener != null){
                KXQMenuVipBean item = (KXQMenuVipBean) v.getTag();
                onItemClickListener.OnItemClick(v, item);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull KXQMenuVipBean item) {
        holder.rel_vip_root.setTag(item);

        ImageLoader2.getInstance().loadImage(holder.vip_bg.getContext(),item.getIcon(),holder.vip_bg);
        holder.title_tv.setText(item.getText());

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_vip_root;
        public ImageView vip_bg;
        public TextView title_tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rel_vip_root = itemView.findViewById(R.id.rel_vip_root);
            // Attached once per holder in the constructor. Binding only updates the tag, image and
            // title.
            rel_vip_root.setOnClickListener(MeMenuVipBinder.this);
            vip_bg = itemView.findViewById(R.id.vip_bg);
            title_tv = itemView.findViewById(R.id.title_tv);
        }
    }
}
