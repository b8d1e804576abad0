package com.obdario.dynamic.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.List;

/**
 * Places near the user to pick for a dynamic: name and address per row.
 */
public class DynamicPositionSelectAdapter extends BaseQuickAdapter<DynamicPositionEntity, BaseViewHolder> {

    public DynamicPositionSelectAdapter(int layoutResId, List<DynamicPositionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicPositionEntity item) {
        ViewGroup row = (ViewGroup) helper.itemView;
        if (row.getChildCount() < 2) {
            row.removeAllViews();
            row.addView(new TextView(row.getContext()));
            row.addView(new TextView(row.getContext()));
        }
        ((TextView) row.getChildAt(0)).setText(item.getName());
        ((TextView) row.getChildAt(1)).setText(item.getAddress());
    }
}
