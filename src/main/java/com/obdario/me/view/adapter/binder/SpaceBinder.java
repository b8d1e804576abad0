/*
 * Renders a blank spacer row in a multitype RecyclerView list. Its height and background colour
 * come from an AdapterSpaceBean, so spacing between items is set by data. onCreateViewHolder
 * inflates the spacer layout and the holder keeps its space_view. onBindViewHolder resizes and
 * recolours that view on each bind.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.AdapterSpaceBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 占位View用于调整Item间距
 */
public class SpaceBinder extends ItemViewBinder<AdapterSpaceBean, SpaceBinder.SpaceViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull SpaceViewHolder holder, @NonNull AdapterSpaceBean item) {

        // The cast needs space_view's parent in kxq_adapter_space to be a RelativeLayout; any
        // other parent type throws ClassCastException. The height is in pixels, as with any
        // LayoutParams.
        RelativeLayout.LayoutParams spaceLp = (RelativeLayout.LayoutParams) holder.spaceView.getLayoutParams();
        spaceLp.height = item.getHeight();
        // Setting the params back requests a layout pass, so the new height takes effect.
        holder.spaceView.setLayoutParams(spaceLp);

        int color = item.getColor();
        // A color of 0 is treated as unset and is replaced with translucent_background. A fully
        // transparent 0x00000000 therefore cannot be requested this way.
        if (item.getColor() == 0) {
            color = ContextCompat.getColor(holder.spaceView.getContext(), R.color.translucent_background);
        }
        holder.spaceView.setBackgroundColor(color);
    }

    @NonNull
    @Override
    protected SpaceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.kxq_adapter_space, parent, false);
        return new SpaceViewHolder(view);
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {

        View spaceView;

        public SpaceViewHolder(@NonNull View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space_view);
        }
    }
}
