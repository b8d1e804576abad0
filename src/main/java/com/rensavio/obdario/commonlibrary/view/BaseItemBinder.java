package com.rensavio.obdario.commonlibrary.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list binder of BaseBinder's kind; its listener types are BaseBinder's item click listener.
 */
public abstract class BaseItemBinder<T, VH extends RecyclerView.ViewHolder> extends BaseBinder<T, VH> {

    public interface ItemClickListener<T> extends BaseBinder.ItemClickListener<T> {
    }

    public interface OnItemClickListener<T> extends BaseBinder.ItemClickListener<T> {
    }
}
