package com.rensavio.obdario.commonlibrary.view;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A list binder with an item click listener typed by its item.
 */
public abstract class BaseItemViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    protected BaseBinder.ItemClickListener<T> onItemClickListener;

    public void setOnItemClickListener(BaseBinder.ItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
