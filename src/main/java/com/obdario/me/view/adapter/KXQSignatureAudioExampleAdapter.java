package com.obdario.me.view.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The sample texts for recording a voice signature, one card each.
 */
public class KXQSignatureAudioExampleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public KXQSignatureAudioExampleAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView card = new TextView(parent.getContext());
        card.setPadding(36, 30, 36, 30);
        card.setTextSize(15);
        return new BaseViewHolder(card);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ((TextView) helper.itemView).setText(item);
    }
}
