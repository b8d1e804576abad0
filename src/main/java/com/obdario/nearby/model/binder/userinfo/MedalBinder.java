package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One medal icon of a profile's medal row: the lit image for an owned medal, else the plain one.
 */
public class MedalBinder extends ItemViewBinder<MedalEntity, MedalBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView icon = new ImageView(parent.getContext());
        int size = (int) (28 * parent.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewHolder(icon);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity medal) {
        boolean owned = "1".equals(medal.getIs_own()) || "1".equals(medal.getIslitup());
        String image = owned && medal.getImage_lighten() != null && !medal.getImage_lighten().isEmpty()
                ? medal.getImage_lighten() : medal.getImage();
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), image, (ImageView) holder.itemView, 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
