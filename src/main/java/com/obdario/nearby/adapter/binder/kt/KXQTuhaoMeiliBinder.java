package com.obdario.nearby.adapter.binder.kt;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.nearby.entity.KXQTuhaoCharmBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One level range of the wealth / charm level page: its badge image and its name.
 */
public class KXQTuhaoMeiliBinder extends ItemViewBinder<KXQTuhaoCharmBean.InfoBean.AreaBean, KXQTuhaoMeiliBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull KXQTuhaoCharmBean.InfoBean.AreaBean area) {
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), area.getImg(), holder.image, 0);
        holder.name.setText(area.getName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(LinearLayout row) {
            super(row);
            image = new ImageView(row.getContext());
            name = new TextView(row.getContext());
            row.addView(image);
            row.addView(name);
        }
    }
}
