/*
 * Shows search history strings, one per row, writing each into search_text_tv and registering
 * delete_iv as a child click, so the list's child-click listener receives taps on it.
 */
package com.obdario.nearby.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class KXQSearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public KXQSearchHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.search_text_tv,item);
        helper.addOnClickListener(R.id.delete_iv);
    }
}
