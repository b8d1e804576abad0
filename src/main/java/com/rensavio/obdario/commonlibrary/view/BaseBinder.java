package com.rensavio.obdario.commonlibrary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Base of the list binders: an ItemViewBinder with an item click and an item long-click
 * listener that subclasses call from their views.
 */
public abstract class BaseBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    protected ItemClickListener onItemClickListener;
    protected LongItemClickListener onLongItemClickListener;

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongItemClickListener(LongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    public interface ItemClickListener<T> {
        void OnItemClick(View view, T data);
    }

    public interface LongItemClickListener<T> {
        void OnLongItemClick(View view, T data);
    }

    public interface OnLongItemClickListener<T> extends LongItemClickListener<T> {
    }
}
