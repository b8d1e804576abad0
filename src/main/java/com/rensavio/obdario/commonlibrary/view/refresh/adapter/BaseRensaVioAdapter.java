/*
 * Provides a base RecyclerView adapter that holds a list of items, a context, optional click and
 * long-click listeners, and an optional header view. When a header view is set, it takes adapter
 * position 0. getItemCount then reports one extra row, and getRealPosition moves layout positions
 * back by one so they index into data. Subclasses supply the view holders and the binding, and
 * addData appends items and redraws the whole list.
 */
package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRensaVioAdapter<T, VH extends BaseRensaVioViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    protected List<T> data;
    protected Context context;
    protected OnItemClickListener onItemClickListener;//item点击监听
    protected OnItemLongClickListener onItemLongClickListener;//item长点击监听
    protected View headerView;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    /**
     * A null list is replaced with a new empty ArrayList, so data is never null afterwards. A
     * non-null list is kept by reference, so the caller and the adapter share it.
     */
    public BaseRensaVioAdapter(List<T> data, Context context) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data = data;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return headerView == null ? data.size() : data.size() + 1;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 根据viewHodler获取真实的position(主要是解决添加header后的问题)
     */
    public int getRealPosition(BaseRensaVioViewHolder viewHodler) {
        int position = viewHodler.getLayoutPosition();
        // Example: with a header, layout position 3 maps to data index 2, and the header itself
        // maps to -1.
        return headerView == null ? position : position - 1;
    }

    public void addData(List<T> data) {
        // Null or empty input is ignored and triggers no refresh.
        if (ListUtils.isNotEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
}
