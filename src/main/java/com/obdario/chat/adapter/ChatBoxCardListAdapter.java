package com.obdario.chat.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * The cards of a chat box message, one text row each. A card given as an object shows its
 * "title" (or "content"), any other card its text.
 */
public class ChatBoxCardListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    @SuppressWarnings("unchecked")
    public ChatBoxCardListAdapter(List cards) {
        super(cards);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(text);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        Object shown = item;
        if (item instanceof Map) {
            Map card = (Map) item;
            shown = card.get("title") != null ? card.get("title") : card.get("content");
        }
        ((TextView) helper.itemView).setText(shown == null ? "" : String.valueOf(shown));
    }
}
