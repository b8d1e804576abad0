/*
 * Base adapter for a list of items of type D. onBindViewHolder stores each row's item and position
 * as view tags under two reserved ids, attaches this adapter as the click and long-click handler,
 * and then delegates drawing to onBindItem. The handlers read those tags back and forward them to
 * the optional item click and long-click listeners, so subclasses only inflate rows with
 * getItemView and fill them in.
 */
package com.obdario.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * RecyclerView适配器基类
 */
public abstract class SimpleRecyclerAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<D> items;
    private OnItemClickListener<D> itemClickListener;// 条目点击事件
    private OnItemLongClickListener<D> itemLongClickListener;// 条目长按事件

    public SimpleRecyclerAdapter(Context context, List<D> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the reference without notifying; the caller must call a notify method for the list
     * to redraw.
     */
    public void setItems(List<D> items) {
        this.items = items;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public D getItem(int position) {
        if (items == null) return null;
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Uses the context given at construction and passes false, so the RecyclerView itself attaches
     * the row.
     */
    protected View getItemView(int resId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(resId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull VH holder, int position) {
        D data = items.get(position);
        // These two reserved tag ids are what onClick and onLongClick rely on; a subclass that
        // overwrites them breaks both handlers.
        holder.itemView.setTag(R.id.simple_item_data, data);
        holder.itemView.setTag(R.id.simple_item_position, position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);

        onBindItem(holder, data, position);
    }

    protected abstract void onBindItem(@NonNull @NotNull VH holder, D data, int position);

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        try {
            if (v.getTag(R.id.simple_item_data) == null || v.getTag(R.id.simple_item_position) == null) {
                return;
            }
            D data = (D) v.getTag(R.id.simple_item_data);
            // The position is the one recorded at the last bind of this view, not one looked up
            // now.
            int position = (int) v.getTag(R.id.simple_item_position);

            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("不要使用R.id.simple_item_data和R.id.simple_item_position作为Key");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            if (v.getTag(R.id.simple_item_data) == null || v.getTag(R.id.simple_item_position) == null) {
                return false;
            }

            D data = (D) v.getTag(R.id.simple_item_data);
            int position = (int) v.getTag(R.id.simple_item_position);

            // The event is consumed, returning true, only when a long-click listener exists.
            // Otherwise false lets the system treat it as unhandled.
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, position, data);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("不要使用R.id.simple_item_data和R.id.simple_item_position作为Key");
        }
        return false;
    }

    public List<D> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener<D> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<D> listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener<D> {
        void onItemClick(View view, int position, D data);
    }

    /**
     * 长按事件
     */
    public interface OnItemLongClickListener<D> {
        void onItemLongClick(View view, int position, D data);
    }
}
