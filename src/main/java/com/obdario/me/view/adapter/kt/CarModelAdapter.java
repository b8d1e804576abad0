package com.obdario.me.view.adapter.kt;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The models of the chosen car brand: one row per model name.
 */
public class CarModelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CarModelAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(30, 24, 30, 24);
        row.setTextSize(15);
        return new BaseViewHolder(row);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ((TextView) helper.itemView).setText(item);
    }
}
