package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.DensityUtil;
import com.obdario.model.entity.VisitorEntity;
import com.rensavio.android.sdk.image.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/** A visitor's avatar in the overlapping avatar row of the "who visited me" teaser. */
public class VisitorMeBinder extends ItemViewBinder<VisitorEntity, VisitorMeBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView avatar = new ImageView(parent.getContext());
        int size = DensityUtil.dip2px(parent.getContext(), 30);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(avatar);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VisitorEntity item) {
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), item.getAvatar(), holder.avatar);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        ViewHolder(ImageView avatar) {
            super(avatar);
            this.avatar = avatar;
        }
    }
}
