package com.rensavio.obdario.commonlibrary.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a SpaceBean: a blank row of its height and margins, filled with its colour.
 */
public class CommonSpaceBinder extends ItemViewBinder<SpaceBean, CommonSpaceBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceBean item) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.height = item.getHeight();
        lp.leftMargin = item.getMarginLeft();
        lp.rightMargin = item.getMarginRight();
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setBackgroundColor(item.getColorRes() == 0 ? Color.TRANSPARENT
                : ContextCompat.getColor(holder.itemView.getContext(), item.getColorRes()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
