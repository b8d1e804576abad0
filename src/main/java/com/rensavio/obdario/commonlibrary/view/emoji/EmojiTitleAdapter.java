/*
 * Binds title rows of RensaVioEmojiData in a multitype list: onCreateViewHolder inflates the title
 * layout into a TitleViewHolder, and onBindViewHolder writes the data's title and picks white or
 * dark text from the useWhiteText flag, which setUseWhiteText changes for later binds.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.R;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiTitleAdapter extends ItemViewBinder<RensaVioEmojiData, EmojiTitleAdapter.TitleViewHolder> implements View.OnClickListener {
    
    /**
     * Starts true, so titles are white until setUseWhiteText(false) is called; the flag is read on
     * each bind, so rows already bound keep their color until they are bound again.
     */
    private boolean useWhiteText = true;
    
    public void setUseWhiteText(boolean value) {
        useWhiteText = value;
    }
    
    @Override
    protected void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull RensaVioEmojiData emojiData) {
        if (StringUtils.isNotEmpty(emojiData.getTitle())) {
            holder.titleView.setText(emojiData.getTitle());
        }
        // Both branches set a color, so a recycled holder never keeps the color of the row it
        // showed before.
        if (useWhiteText) {
            holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.common_white));
        } else {
            holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.common_c_1a1a1a));
        }
    }

    @Override
    @NonNull
    protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.common_item_emoji_title, viewGroup, false);
        return new TitleViewHolder(view);
    }
    
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout rootView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textViewTitle);
            rootView = itemView.findViewById(R.id.rootView);
        }
    }
    
    @Override
    public void onClick(View v) {

    }
}
