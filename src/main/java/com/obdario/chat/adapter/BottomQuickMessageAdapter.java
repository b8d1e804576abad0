/*
 * Binds each quick message's content into an emoji-aware text view in a row whose layout resource
 * the caller chooses. BaseQuickAdapter owns the data list and recycling, and calls convert once
 * per bound row.
 */
package com.obdario.chat.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.QuickMessage;

import java.util.List;

public class BottomQuickMessageAdapter extends BaseQuickAdapter<QuickMessage, BaseViewHolder> {

    public BottomQuickMessageAdapter(int layoutResId, @Nullable List<QuickMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuickMessage item) {
        RensaVioEmojiTextView tv = helper.getView(R.id.quickTv);
        // The content goes through setRensaVioText rather than setText, so it passes through the
        // emoji view's own text-setting path.
        tv.setRensaVioText(item.getContent());
    }
}
