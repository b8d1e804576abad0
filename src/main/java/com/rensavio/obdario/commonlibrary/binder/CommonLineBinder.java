/*
 * Binds LineBean items to the fixed item_line layout in a multitype RecyclerView list; the row
 * carries no per-item data, so only view creation does any work.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.LineBean;

import me.drakeet.multitype.ItemViewBinder;

public class CommonLineBinder extends ItemViewBinder<LineBean, CommonLineBinder.ViewHolder> {
    private static final String TAG = "CommonSpaceBinder";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_line, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Left empty because every line row looks the same, so nothing from the LineBean is copied
     * into the view.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LineBean item) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
