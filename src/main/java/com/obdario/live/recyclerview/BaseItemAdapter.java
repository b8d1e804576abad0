package com.obdario.live.recyclerview;

import android.view.ViewGroup;

/**
 * One item of a MyRecycleAdapter: it holds its data and makes and binds its own view.
 */
public abstract class BaseItemAdapter<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The item's view type (see ItemViewType). */
    public abstract int getViewType();

    public abstract MyViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(MyViewHolder viewHolder);
}
