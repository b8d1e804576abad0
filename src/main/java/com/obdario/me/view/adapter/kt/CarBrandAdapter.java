package com.obdario.me.view.adapter.kt;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.me.model.bean.CarBrandData;

import java.util.List;

/**
 * The car brands of the car verification: one row per brand (its first letter and name).
 */
public class CarBrandAdapter extends BaseQuickAdapter<CarBrandData, BaseViewHolder> {

    public CarBrandAdapter(List<CarBrandData> data) {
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
    protected void convert(BaseViewHolder helper, CarBrandData item) {
        String letter = item.getLetter() == null ? "" : item.getLetter() + "  ";
        ((TextView) helper.itemView).setText(letter + (item.getName() == null ? "" : item.getName()));
    }
}
