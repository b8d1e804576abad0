package com.obdario.live.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over item adapters: each position's BaseItemAdapter makes and binds its
 * own view.
 */
public class MyRecycleAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private final List<BaseItemAdapter> items;

    public MyRecycleAdapter(Context context, List<BaseItemAdapter> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The position stands for the view type, so each item builds its own view.
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return items.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        items.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
